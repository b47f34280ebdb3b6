// Stand-in: kotlinx-coroutines channel options passed with a sink (not stored).
package app.stream;

public class SinkOptions {
}
