// Stand-in: datatransport's BackendRegistry.
package g6;

public class e_2 {
}
