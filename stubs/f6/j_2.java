// Stand-in: shrunk name of datatransport's TransportContext.
package f6;

public class j_2 {
}
