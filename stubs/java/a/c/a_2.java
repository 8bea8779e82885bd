// Stand-in for rx.functions.Action0 of the shrunk RxJava 1 the app was built against (the
// doOnSubscribe action of a.e_2).
package a.c;

public interface a_2 {
    void a();
}
