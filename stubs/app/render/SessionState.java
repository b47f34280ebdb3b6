// Stand-in: the unnamed type of SessionOwner.state (library internal).
package app.render;

public class SessionState {
    public Object payload;
}
