// Stand-in: a coroutine-channel element (library internal).
package a0;

public class o_2 {
}
