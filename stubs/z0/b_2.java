// Stand-in: R8 name of a registry entry.
package z0;

public class b_2 {
}
