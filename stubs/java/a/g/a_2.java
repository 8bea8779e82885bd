// Stand-in for rx.schedulers.Schedulers of the shrunk RxJava 1 the app was built against; hands on
// to RxJava 1.3.8's schedulers.
package a.g;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class a_2 {

    // computation
    public static Scheduler a() {
        return Schedulers.computation();
    }

    // io
    public static Scheduler b() {
        return Schedulers.io();
    }
}
