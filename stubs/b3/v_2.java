// Stand-in: shrunk name of media3's LoadEventInfo.
package b3;

public class v_2 {
}
