// Stand-in: a Flutter image decode request (library internal).
package j3;

public class z_2 {
}
