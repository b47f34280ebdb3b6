// Stand-in: shrunk name of media3's ExoPlayerImpl.ComponentListener; a is its player.
package l2;

public class x_2 {
    public ExoPlayerImpl a;
}
