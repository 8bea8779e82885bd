// Stand-in for rx.Observable of the shrunk RxJava 1 the app was built against: wraps an RxJava 1.3.8
// rx.Observable and hands each operator on to it.
package a;

import a.c.b_2;
import a.c.e;
import a.c.g;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

public final class e_2<T> {

    /**
     * OnSubscribe: a(Object) is handed the j that receives the items.
     */
    public interface a_2 extends Source {
        void a(Object subscriber);
    }

    /**
     * The type the static create a(...) takes, which only a_2 extends. It is not a functional
     * interface, so no lambda or method reference that a screen passes to a(...) can be taken for
     * create.
     */
    public interface Source {
    }

    final Observable<T> observable;

    public e_2(Observable<T> observable) {
        this.observable = observable;
    }

    // just
    public static <T> e_2<T> a(T value) {
        return new e_2<T>(Observable.just(value));
    }

    // create: each subscription calls onSubscribe.a with a j handing on to the subscriber
    @SuppressWarnings("rawtypes")
    public static e_2 a(Source onSubscribe) {
        final a_2 subscribe = (a_2) onSubscribe;
        return new e_2<Object>(Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscribe.a(new j<Object>(subscriber));
            }
        }));
    }

    // zip
    public static <T1, T2, T3, R> e_2<R> a(e_2<? extends T1> first, e_2<? extends T2> second,
                                           e_2<? extends T3> third,
                                           final g<? super T1, ? super T2, ? super T3, ? extends R> zipper) {
        return new e_2<R>(Observable.zip(first.observable, second.observable, third.observable,
                zipper::a));
    }

    // filter
    public e_2<T> a(final e<? super T, Boolean> predicate) {
        return new e_2<T>(observable.filter(predicate::a));
    }

    // map
    public <R> e_2<R> c(final e<? super T, ? extends R> func) {
        return new e_2<R>(observable.map(func::a));
    }

    // flatMap
    public <R> e_2<R> b(final e<? super T, ? extends e_2<? extends R>> func) {
        return new e_2<R>(observable.flatMap(value -> func.a(value).observable));
    }

    // doOnSubscribe
    public e_2<T> a(final a.c.a_2 action) {
        return new e_2<T>(observable.doOnSubscribe(action::a));
    }

    // observeOn
    public e_2<T> a(Scheduler scheduler) {
        return new e_2<T>(observable.observeOn(scheduler));
    }

    // subscribeOn
    public e_2<T> b(Scheduler scheduler) {
        return new e_2<T>(observable.subscribeOn(scheduler));
    }

    // delay
    public e_2<T> a(long delay, TimeUnit unit) {
        return new e_2<T>(observable.delay(delay, unit));
    }

    // throttleFirst
    public e_2<T> b(long windowDuration, TimeUnit unit) {
        return new e_2<T>(observable.throttleFirst(windowDuration, unit));
    }

    // subscribe(onNext): an error with no error action ends in RxJava's OnErrorNotImplementedException
    public k a(final b_2<? super T> onNext) {
        return new k(observable.subscribe(onNext::a));
    }

    // subscribe(onNext, onError)
    public k a(final b_2<? super T> onNext, final b_2<Throwable> onError) {
        return new k(observable.subscribe(onNext::a, onError::a));
    }
}
