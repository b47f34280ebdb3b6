/*
 * The static initializer builds a weak-keyed set when the class loads, then discards it.
 */
package app.sync;

import java.util.Collections;
import java.util.WeakHashMap;

/**
 * 类加载时创建一个基于 WeakHashMap 的集合，结果不保存。
 */
public abstract class WeakSetHolder {
    static {
        Collections.newSetFromMap(new WeakHashMap<>());
    }
}
