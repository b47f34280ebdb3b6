// Stand-in: a library request applied to a controller's store (library internal).
package app.requests;

public class RequestData {
}
