// Stand-in: shrunk name of androidx.lifecycle Observer.
package androidx.lifecycle;

public interface c0_2 {
}
