// Stand-in: shrunk name of media3's AnalyticsListener.EventTime.
package m2;

public class a_2 {
}
