// Stand-in: shrunk name of OkHttp's RequestBody.
package app.internal;

public class d3_2 {
}
