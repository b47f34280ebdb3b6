// Stand-in: datatransport's TransportContext (library internal).
package app.transport;

public class TransportContextInfo {
    public String backendName;
}
