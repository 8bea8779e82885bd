// Stand-in for rx.android.schedulers.AndroidSchedulers of the shrunk RxAndroid the app was built
// against; hands on to RxAndroid 1.2.1.
package a.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {

    // mainThread
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
