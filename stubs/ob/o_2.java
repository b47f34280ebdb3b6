// Stand-in: shrunk name of kotlinx.coroutines' ChannelResult helpers.
package ob;

public final class o_2 {
    public static void a(Object result) {
    }
}
