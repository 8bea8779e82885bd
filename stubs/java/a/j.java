// Stand-in for rx.Subscriber of the shrunk RxJava 1 the app was built against: the subscriber an
// e_2.a_2 (OnSubscribe) is handed; it hands each call on to the RxJava 1.3.8 subscriber.
package a;

import rx.Subscriber;

public final class j<T> {
    private final Subscriber<? super T> subscriber;

    j(Subscriber<? super T> subscriber) {
        this.subscriber = subscriber;
    }

    // onNext
    public void b(T value) {
        subscriber.onNext(value);
    }

    // onCompleted
    public void b() {
        subscriber.onCompleted();
    }

    // onError
    public void a(Throwable error) {
        subscriber.onError(error);
    }
}
