// Stand-in for rx.subscriptions.CompositeSubscription of the shrunk RxJava 1 the app was built
// against; hands on to the RxJava 1.3.8 CompositeSubscription.
package a.i;

import a.k;

import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public final class c {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    // add
    public void a(final k subscription) {
        subscriptions.add(Subscriptions.create(subscription::c));
    }

    // clear: unsubscribes every added subscription; later adds are kept as usual.
    public void a() {
        subscriptions.clear();
    }
}
