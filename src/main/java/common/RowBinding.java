/*
 * Immutable holder of three views. IslandView.stepItems keeps one per upcoming colour, and its
 * label shows that colour's code, such as B3.
 */
package common;

import android.view.View;
import android.widget.TextView;

/**
 * One upcoming-colour row of the island: the row itself, its colour swatch and its code label.
 */
public final class RowBinding {
    public final View row;
    public final View swatch;
    public final TextView label;

    public RowBinding(View row, View swatch, TextView label) {
        this.row = row;
        this.swatch = swatch;
        this.label = label;
    }
}
