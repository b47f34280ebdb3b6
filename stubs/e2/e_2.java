// Stand-in: shrunk name of a media3 value a Player.Listener receives (t event).
package e2;

public class e_2 {
}
