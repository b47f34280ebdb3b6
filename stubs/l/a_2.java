// Stand-in: shrunk name of androidx.arch Function; apply_2 is apply.
package l;

public interface a_2 {
    Object apply_2(Object input);
}
