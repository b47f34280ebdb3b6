// Stand-in: media3's AudioSink listener (library internal).
package app.audio;

public interface AudioListener {
}
