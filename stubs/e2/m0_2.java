// Stand-in: shrunk name of media3's Player.Listener (the events the analytics collector forwards).
package e2;

import java.util.List;

public interface m0_2 {
    void u(d0_2 metadata);

    void t(e_2 value);

    void E(g2.c_2 cues);

    void B(f0_2 metadata);

    void k(List cues);
}
