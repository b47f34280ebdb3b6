// Stand-in: a library request that completes a future with a list (library internal).
package app.core;

import app.completion.Completer;

public class ListRequest {
    public Completer future;
}
