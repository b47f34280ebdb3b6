// Stand-in: shrunk name of Flutter's MessageCodec (the code also takes it as PayloadCodec).
package w9;

public interface l_2 extends app.plugin.PayloadCodec {
}
