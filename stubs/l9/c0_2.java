// Stand-in: R8 name of a map class (kotlin MapBuilder-like).
package l9;

import java.util.HashMap;

public class c0_2 extends HashMap<Object, Object> {
}
