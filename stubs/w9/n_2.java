// Stand-in: shrunk name of Flutter's MethodChannel.Result as the reply of an invokeMethod.
package w9;

public interface n_2 extends v9.q_2 {
}
