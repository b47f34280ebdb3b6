// Stand-in: a camera preview source (library internal).
package q2;

public class c_2 {
}
