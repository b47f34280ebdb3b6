// Stand-in: shrunk name of datatransport's SynchronizationGuard.CriticalSection; d() is execute().
package n6;

public interface b_2 {
    Object d();
}
