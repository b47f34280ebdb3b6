/*
 * Starts android.os.Trace sections, first cutting names that are too long and then passing them
 * through CompatSupport.
 */
package app.trace;

import android.os.Trace;

import compat.CompatSupport;

/**
 * Trace 区间工具：名称过长时截断后再开始 Trace 区间。
 */
public abstract class TraceSection implements AutoCloseable {

  public static String truncateName(String name) {
    // A 130-character name becomes 127 characters: its first 124 plus three dots.
    return name.length() < 124 ? name : name.substring(0, 124) + "...";
  }

  public static void beginSection(String name) {
    Trace.beginSection(CompatSupport.traceName(truncateName(name)));
  }

}
