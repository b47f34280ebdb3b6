/*
 * Static helpers around newer graphics and media APIs. They read the display's four rounded
 * corners from window insets, find the font a paint resolves by shaping a single space, build
 * track-change metrics events, and defer a surface transaction to the next draw. Nothing is
 * cached. The font path runs shapeSpaceGlyphs first, then getGlyphsFont on its result, whose Font
 * can then seed createFontBuilder.
 */
package app.display;

import android.graphics.Paint;
import android.graphics.fonts.Font;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;
import android.media.metrics.TrackChangeEvent;
import android.view.AttachedSurfaceControl;
import android.view.RoundedCorner;
import android.view.SurfaceControl;
import android.view.WindowInsets;

public abstract class GraphicsFactories {

    public static RoundedCorner getBottomRightRoundedCorner(WindowInsets insets) {
        // Returns null when the display reports no rounded corner at this position; the other
        // three corner getters behave the same way.
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
    }

    public static RoundedCorner getBottomLeftRoundedCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
    }

    public static Font.Builder createFontBuilder(Font base) {
        return new Font.Builder(base);
    }

    public static Font getGlyphsFont(PositionedGlyphs glyphs) {
        // Index 0 is the first glyph, so for the single-space run from shapeSpaceGlyphs this is
        // the font the paint chose for that space.
        return glyphs.getFont(0);
    }

    public static PositionedGlyphs shapeSpaceGlyphs(Paint paint) {
        // Shapes the one-character run " " with text range 0 to 1 and context 0 to 1, at origin
        // 0,0 and left-to-right. The result carries the glyph and font the paint selects for a
        // space.
        return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint);
    }

    public static TrackChangeEvent.Builder createTrackChangeEventBuilder(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

    public static RoundedCorner getTopLeftRoundedCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    // ---- android.media.metrics.TrackChangeEvent$Builder ----

    public static void resetTrackState(TrackChangeEvent.Builder builder) {
        // TRACK_STATE_OFF marks the track as no longer playing in the event being built.
        builder.setTrackState(TrackChangeEvent.TRACK_STATE_OFF);
    }

    public static void applyVideoFrameRate(TrackChangeEvent.Builder builder, float frameRate) {
        builder.setVideoFrameRate(frameRate);
    }

    public static void applyDrawTransaction(AttachedSurfaceControl surfaceControl, SurfaceControl.Transaction transaction) {
        // The transaction is applied together with the next frame drawn for this surface, not at
        // once.
        surfaceControl.applyTransactionOnDraw(transaction);
    }

    public static RoundedCorner getTopRightRoundedCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

}
