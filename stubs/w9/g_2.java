// Stand-in: shrunk name of Flutter's EventChannel.EventSink.
package w9;

public interface g_2 {
}
