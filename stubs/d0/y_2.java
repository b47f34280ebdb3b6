// Stand-in: R8 name of a camera-pipe class (only its presence is checked).
package d0;

public class y_2 {
}
