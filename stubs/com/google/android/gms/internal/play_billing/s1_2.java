// Stand-in: R8-merged class; c is androidx.tracing Trace.truncatedTraceSectionLabel.
package com.google.android.gms.internal.play_billing;

public final class s1_2 {
    private s1_2() {
    }

    public static String c(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
