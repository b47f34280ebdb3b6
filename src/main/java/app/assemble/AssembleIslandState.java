/*
 * Wraps a loosely typed map of session values plus an optional timer sample, and answers what the
 * island may show or allow. The typed getters turn a missing or wrongly typed entry into false, an
 * empty string or zero, so callers never handle null. canRunAction combines these values in a
 * fixed order of checks. Equality compares both fields, so an unchanged session compares equal to
 * the previous one.
 */
package app.assemble;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AssembleIslandState {
    public final Map values;
    public final Long timerSampleMs;

    public AssembleIslandState(Map values, Long timerSampleMs) {
        this.values = values;
        this.timerSampleMs = timerSampleMs;
    }

    /** Whether the given island action is currently available. */
    public final boolean canRunAction(long now, String action, boolean blocked) {
        // Check order matters: blocked or not-ready denies everything. undo and pause are decided
        // before the connection checks, so they stay usable while disconnected or busy. retry
        // needs only an error. The remaining actions need no error, an incomplete scope and a
        // numeric currentColorId.
        if (blocked || !getFlag("ready")) {
            return false;
        }
        if (action.equals("undo")) {
            // A missing undoUntil reads as 0, so undo is never available without it.
            return getFlag("canUndo") && now < getLong("undoUntil");
        }
        if (action.equals("pause")) {
            return !getFlag("isComplete");
        }
        if (!isDeviceConnected() || getFlag("reconnecting") || getFlag("busy")) {
            return false;
        }
        if (action.equals("retry")) {
            return getString("error").length() > 0;
        }
        if (getString("error").length() > 0 || getFlag("scopeComplete")) {
            return false;
        }
        Object obj = this.values.get("currentColorId");
        Number number = obj instanceof Number ? (Number) obj : null;
        if (number == null) {
            return false;
        }
        switch (action) {
            case "previous":
                return getFlag("canPrevious");
            case "complete":
                // E.g. currentTotal 10 and currentDone 7 leave 3 remaining, so complete is
                // allowed.
                return getRemaining() > 0L;
            case "next":
                return getLong("colorCount") > 1L;
            default:
                return false;
        }
    }

    public final boolean getFlag(String key) {
        // Only Boolean.TRUE counts; a string "true" or the number 1 reads as false.
        return Intrinsics.areEqual(this.values.get(key), Boolean.TRUE);
    }

    public final String getString(String key) {
        Object obj = this.values.get(key);
        String str = obj instanceof String ? (String) obj : null;
        return str == null ? "" : str;
    }

    public final long getLong(String key) {
        Object obj = this.values.get(key);
        Number numLongValue = obj instanceof Number ? (Number) obj : null;
        if (numLongValue != null) {
            return numLongValue.longValue();
        }
        return 0L;
    }

    public final boolean isDeviceConnected() {
        Object obj = this.values.get("deviceConnected");
        Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
        if (bool != null) {
            return bool.booleanValue();
        }
        // An explicit Boolean deviceConnected wins even when false; smartBoardConnected is
        // consulted only when that entry is absent or not a Boolean.
        return getFlag("smartBoardConnected");
    }

    public final long getRemaining() {
        long total = getLong("currentTotal");
        long done = getLong("currentDone");
        long remaining = total - done;
        // Clamped so that done exceeding total yields 0 rather than a negative count.
        if (remaining < 0) {
            return 0L;
        }
        return remaining;
    }

    public final String getDeviceLabel() {
        String str = getString("deviceLabel");
        return StringsKt.isBlank(str) ? "智能板" : str;
    }

    public final String getColorProgressText() {
        long colorCount = getLong("colorCount");
        if (colorCount < 0) {
            colorCount = 0;
        }
        long colorIndex = getLong("colorIndex");
        // E.g. colorIndex 3 and colorCount 5 give "3/5"; an index of 0 or 6 gives "--/5"; a
        // negative count gives "--/0".
        return ((1 <= colorIndex && colorIndex <= colorCount) ? String.valueOf(colorIndex) : "--") + '/' + colorCount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof AssembleIslandState) {
            AssembleIslandState other = (AssembleIslandState) o;
            return this.values.equals(other.values) && Intrinsics.areEqual(this.timerSampleMs, other.timerSampleMs);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.values.hashCode() * 31;
        Long sample = this.timerSampleMs;
        return result + (sample == null ? 0 : sample.hashCode());
    }

    @Override
    public final String toString() {
        return "AssembleIslandState(values=" + this.values + ", timerSampleMs=" + this.timerSampleMs + ")";
    }

}
