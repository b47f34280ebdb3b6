// Stand-in: a library future completer (library internal).
package app.completion;

public class Completer {
    public void complete(Object value) {
    }

    public void fail(Throwable error) {
    }
}
