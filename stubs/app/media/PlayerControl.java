// Stand-in: media3's Player (library internal).
package app.media;

public interface PlayerControl {
}
