/*
 * Exposes one shared instance built with a new Runner and the main Looper; only the Runner is
 * kept.
 */
package app.sync;

import android.os.Looper;

import dispatch.Runner;

/**
 * 持有一个 Runner 的共享实例；构造时传入的 Looper 不被保存。
 */
public final class MainDispatcher {
  public static final MainDispatcher instance = new MainDispatcher(
      new Runner(),
      Looper.getMainLooper());

  public final Runner runner;

  public MainDispatcher(Runner runner, Looper looper) {
    this.runner = runner;
  }
}
