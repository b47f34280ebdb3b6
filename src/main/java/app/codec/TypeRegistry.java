/*
 * Holds one static, raw HashMap shared across the program; this class puts no entries in it.
 */
package app.codec;

import java.util.HashMap;

public abstract class TypeRegistry {
    public static final HashMap entries = new HashMap();
}
