// Stand-in: shrunk name of Flutter's BinaryMessenger.BinaryReply; h(reply) is reply(reply).
package w9;

public interface c_2 {
    void h(Object reply);
}
