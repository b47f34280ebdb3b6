/*
 * Holds a boolean and an int that are written to a Parcel as a safe-parcelable object, and
 * compares and hashes instances by those two values together.
 */
package app.internal;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.Equality;
import app.parcel.AbstractSafeParcelable;

import java.util.Arrays;

public final class FlagsParcelable extends AbstractSafeParcelable {
    /**
     * Android reads this static CREATOR field when it rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator<FlagsParcelable> CREATOR = new ParcelableCreator(7);
    public boolean flag;
    public int number;

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FlagsParcelable)) {
            return false;
        }
        FlagsParcelable flagsParcelable = (FlagsParcelable) obj;
        // Equal only when both number and flag match; an instance of any other class is never
        // equal.
        return this.number == flagsParcelable.number && Equality.areEqual(Boolean.valueOf(this.flag), Boolean.valueOf(flagsParcelable.flag));
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal instances get equal hashes.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.number), Boolean.valueOf(this.flag)});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelHelper.beginObject(parcel, 20293);
        // Field 2 carries number and field 3 carries flag, written as int 1 or 0. endObject closes
        // the object that beginObject opened, using the returned position start.
        ParcelHelper.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.number);
        ParcelHelper.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flag ? 1 : 0);
        ParcelHelper.endObject(parcel, start);
    }
}
