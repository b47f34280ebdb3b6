// Stand-in: a camera result value (library internal).
package q2;

public class i_2 {
}
