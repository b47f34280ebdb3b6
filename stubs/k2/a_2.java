// Stand-in: shrunk name of media3's CryptoInfo; i is the framework CryptoInfo.
package k2;

import android.media.MediaCodec;

public class a_2 {
    public MediaCodec.CryptoInfo i;
}
