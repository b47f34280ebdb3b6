// Stand-in: a library owner of session state (library internal).
package app.render;

public class SessionOwner {
    public SessionState state;
}
