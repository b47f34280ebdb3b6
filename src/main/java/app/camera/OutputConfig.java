/*
 * Describes one camera output stream: format, size, rotation and surface id, plus optional dynamic
 * range, color space and AE, AWB and AF mode values, with a link to the session it belongs to. The
 * comparators and isSettled read these fields.
 */
package app.camera;

import android.util.Size;

import app.camera3.Strings;
import app.pipe.AeModeValue;
import app.pipe.AfModeValue;
import app.pipe.AwbModeValue;
import app.pipe.ColorSpaceValue;
import app.pipe.DynamicRangeValue;
import app.pipe.StreamSession;

public final class OutputConfig {
    public final int format;
    public final Size size;
    public final int rotation;
    public final String surfaceId;
    public final DynamicRangeValue dynamicRange;
    public final ColorSpaceValue colorSpace;
    public final AeModeValue aeModeValue;
    public final AwbModeValue awbModeValue;
    public final AfModeValue afModeValue;
    /**
     * The one mutable field; the constructor leaves it null.
     */
    public StreamSession sessionRef;

    public OutputConfig(int format, int rotation, Size size, String surfaceId, ColorSpaceValue colorSpace, DynamicRangeValue dynamicRange, AwbModeValue awbModeValue, AeModeValue aeModeValue, AfModeValue afModeValue) {
        // size and surfaceId are required, and a null for either throws NullPointerException here;
        // the other object arguments may be null.
        size.getClass();
        surfaceId.getClass();
        this.format = format;
        this.size = size;
        this.rotation = rotation;
        this.surfaceId = surfaceId;
        this.dynamicRange = dynamicRange;
        this.colorSpace = colorSpace;
        this.aeModeValue = aeModeValue;
        this.awbModeValue = awbModeValue;
        this.afModeValue = afModeValue;
    }

    /**
     * False only when the AE value is set and not 0, 1 or 3, and the AF value is set and not 0 or 1.
     */
    public final boolean isSettled() {
        AeModeValue ae = this.aeModeValue;
        // An AE value of null, 0, 1 or 3 counts as settled without looking at AF.
        if (ae != null && !AeModeValue.isSame(ae.value, 0L) && !AeModeValue.isSame(ae.value, 1L) && !AeModeValue.isSame(ae.value, 3L)) {
            AfModeValue af = this.afModeValue;
            return af == null || AfModeValue.isSame(af.value, 0L) || AfModeValue.isSame(af.value, 1L);
        }
        return true;
    }

    @Override
    public final String toString() {
        return Strings.join("Output-", this.format);
    }
}
