// Stand-in for rx.functions.Action1 under the shrunk name the app was built against: the app's
// action classes implement it as a(T), and RxJava 1.3.8 calls them through Action1's call(T).
package a.c;

import rx.functions.Action1;

public interface b_2<T> extends Action1<T> {
    void a(T t);

    @Override
    default void call(T t) {
        a(t);
    }
}
