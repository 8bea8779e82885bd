// Stand-in for rx.functions.Action1 of the shrunk RxJava 1 the app was built against (the onNext and
// onError actions of a.e_2's subscribe).
package a.c;

public interface b_2<T> {
    void a(T t);
}
