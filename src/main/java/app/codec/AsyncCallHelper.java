/*
 * Runs block.L on a fresh c1.i_2 cross-linked with the returned c1.l_2; a non-null return replaces
 * builder.a, and an Exception goes to result.c rather than the caller.
 */
package app.codec;

public abstract class AsyncCallHelper {
    public static c1.l_2 invokeAsync(c1.j_2 block) {
        c1.i_2 builder = new c1.i_2();
        builder.c = new c1.o_2();
        c1.l_2 result = new c1.l_2(builder);
        builder.b = result;
        builder.a = block.getClass();
        try {
            Object value = block.L(builder);
            if (value != null) {
                builder.a = value;
            }
        } catch (Exception e) {
            result.c(e);
        }
        return result;
    }
}
