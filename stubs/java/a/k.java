// Stand-in for rx.Subscription of the shrunk RxJava 1 the app was built against; hands on to the
// RxJava 1.3.8 subscription.
package a;

import rx.Subscription;

public final class k {
    private final Subscription subscription;

    k(Subscription subscription) {
        this.subscription = subscription;
    }

    // unsubscribe
    public void c() {
        subscription.unsubscribe();
    }
}
