// Stand-in: shrunk name of kotlinx.coroutines' ChannelResult.Failed.
package ob;

public class n_2 {
}
