// Stand-in: a coroutine-channel source (library internal).
package a0;

public class u_2 {
}
