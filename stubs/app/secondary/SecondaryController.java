// Stand-in: a library controller with a request store (library internal).
package app.secondary;

import app.requests.RequestData;

import java.util.function.Function;

public class SecondaryController {
    public boolean active;
    public Function<RequestData, Object> store;
}
