// Stand-in: the type of MainActivity.lifecycleHelper; nothing in the tree uses a member of it.
package lifecycle;

public class LifecycleHelper {
}
