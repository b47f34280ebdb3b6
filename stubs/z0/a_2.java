// Stand-in: R8 name of a registry key.
package z0;

public class a_2 {
}
