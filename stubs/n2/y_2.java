// Stand-in: shrunk name of the ZSL ring buffer's eviction listener.
package n2;

public class y_2 {
}
