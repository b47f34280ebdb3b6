// Stand-in: R8 name of a class holding a coroutine scope in e (DeferredTask kind 9 cancels it).
package app.signal;

public class s0_2 {
    public Object e;
}
