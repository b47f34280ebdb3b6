// Stand-in: shrunk name of Flutter's BinaryMessenger (the code also takes it as MessageSender).
package w9;

public interface f_2 extends app.plugin.MessageSender {
}
