// Stand-in: a library controller with a request store (library internal).
package app.primary;

import app.requests.RequestData;

import java.util.function.Function;

public class PrimaryController {
    public boolean active;
    public Function<RequestData, Object> store;
}
