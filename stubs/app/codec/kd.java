// Stand-in: shrunk kotlin ListBuilder.build(); a returns the built list.
package app.codec;

public final class kd {
    private kd() {
    }

    public static oa.c_2 a(oa.c_2 builder) {
        return builder;
    }
}
