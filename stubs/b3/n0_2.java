// Stand-in: a media3 source (library internal).
package b3;

public class n0_2 {
}
