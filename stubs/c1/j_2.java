// Stand-in: shrunk name of CameraX's CallbackToFutureAdapter.Resolver; L is attachCompleter.
package c1;

public interface j_2 {
    Object L(i_2 completer);
}
