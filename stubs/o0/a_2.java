// Stand-in: shrunk name of Guava's AsyncFunction.
package o0;

public interface a_2 {
    v7.b_2 apply(Object input);
}
