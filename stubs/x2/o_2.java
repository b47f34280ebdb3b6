// Stand-in: a flutter_secure_storage migration value (library internal).
package x2;

public class o_2 {
}
