// Stand-in: the type of MainActivity.eventChannel, a Flutter EventChannel under a shrunk name;
// nothing in the tree uses a member of it.
package channels;

public class EventChannelWrapper {
}
