// Stand-in: R8 name of a class holding a coroutine scope in a.
package x;

public class t_2 {
    public Object a;
}
