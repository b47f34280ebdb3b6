// Stand-in: a library conversion of a host into a request (library internal).
package app.util;

import app.host.HostView;

public class Conversions {
    public static Object convert(HostView host) {
        return host;
    }
}
