/*
 * Holds one atomic reference that starts at null, for sharing a result.
 */
package app.flow;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 原子引用持有者，初始为 null。
 */
public final class ResultRef {
  public final AtomicReference ref = new AtomicReference(null);
}
