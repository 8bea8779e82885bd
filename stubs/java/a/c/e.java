// Stand-in for rx.functions.Func1 of the shrunk RxJava 1 the app was built against (filter, map and
// flatMap functions of a.e_2).
package a.c;

public interface e<T, R> {
    R a(T t);
}
