// Stand-in: camera-pipe entry that can undo a partial change.
package app.config;

public interface Rollbackable {
    void rollback();
}
