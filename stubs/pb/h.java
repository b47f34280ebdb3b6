// Stand-in: shrunk name of kotlinx.coroutines' FlowCollector.
package pb;

public interface h {
}
