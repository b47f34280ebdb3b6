/*
 * Maps each o0_2 constant's ordinal to a case number from 1 to 7, in order from DATE_INVALID to
 * UNKNOWN, so switches can use it. Ordinals of constants not listed here stay 0.
 */
package app.channel;

import app.channel.o0_2;

public abstract class CertificateErrorMapper {
    public static final int[] $SwitchMap$ja$o0_2 = new int[o0_2.values().length];

    static {
        // Each entry has its own try, so a constant missing from o0_2 skips only that entry and
        // does not fail class setup.
        try {
            $SwitchMap$ja$o0_2[o0_2.DATE_INVALID.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ja$o0_2[o0_2.EXPIRED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ja$o0_2[o0_2.ID_MISMATCH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ja$o0_2[o0_2.INVALID.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ja$o0_2[o0_2.NOT_YET_VALID.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ja$o0_2[o0_2.UNTRUSTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$ja$o0_2[o0_2.UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
