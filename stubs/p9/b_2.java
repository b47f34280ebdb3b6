// Stand-in: Flutter's image decoder header listener.
package p9;

import android.graphics.ImageDecoder;

public class b_2 implements ImageDecoder.OnHeaderDecodedListener {
    public b_2(Object owner) {
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
    }
}
