// Stand-in for rx.functions.Func3 of the shrunk RxJava 1 the app was built against (the zip function
// of a.e_2).
package a.c;

public interface g<T1, T2, T3, R> {
    R a(T1 t1, T2 t2, T3 t3);
}
