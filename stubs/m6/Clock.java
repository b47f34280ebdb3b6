// Stand-in: datatransport's Clock (its shrunk name is not in the tree); e() is getTime().
package m6;

public interface Clock {
    long e();
}
