/*
 * Immutable value holding the AE, AF and AWB modes, the flash mode, the regions for each of AE, AF
 * and AWB, and the three lock flags, any of which may be null. Two instances are equal when all
 * ten fields are pairwise equal, with null matching only null. hashCode folds the same ten fields
 * in the same order.
 */
package app.camera;

import app.pipe.AeMode;
import app.pipe.AfMode;
import app.pipe.AwbMode;
import app.pipe.FlashMode;
import app.util.Equality;

import java.util.List;

public final class State3A {
    public final AeMode aeMode;
    public final AfMode afMode;
    public final AwbMode awbMode;
    public final FlashMode flashMode;
    public final List aeRegions;
    public final List afRegions;
    public final List awbRegions;
    public final Boolean aeLock;
    public final Boolean afLock;
    public final Boolean awbLock;

    public State3A(AeMode aeMode, AfMode afMode, AwbMode awbMode, FlashMode flashMode, List aeRegions, List afRegions, List awbRegions, Boolean aeLock, Boolean afLock, Boolean awbLock) {
        this.aeMode = aeMode;
        this.afMode = afMode;
        this.awbMode = awbMode;
        this.flashMode = flashMode;
        this.aeRegions = aeRegions;
        this.afRegions = afRegions;
        this.awbRegions = awbRegions;
        this.aeLock = aeLock;
        this.afLock = afLock;
        this.awbLock = awbLock;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof State3A)) {
            return false;
        }
        State3A state3A = (State3A) obj;
        // Fields are compared in declaration order, and the first difference returns false.
        if (!Equality.areEqual(this.aeMode, state3A.aeMode)) {
            return false;
        }
        if (!Equality.areEqual(this.afMode, state3A.afMode)) {
            return false;
        }
        if (!Equality.areEqual(this.awbMode, state3A.awbMode)) {
            return false;
        }
        if (!Equality.areEqual(this.flashMode, state3A.flashMode)) {
            return false;
        }
        if (!Equality.areEqual(this.aeRegions, state3A.aeRegions)) {
            return false;
        }
        if (!Equality.areEqual(this.afRegions, state3A.afRegions)) {
            return false;
        }
        if (!Equality.areEqual(this.awbRegions, state3A.awbRegions)) {
            return false;
        }
        if (!Equality.areEqual(this.aeLock, state3A.aeLock)) {
            return false;
        }
        if (!Equality.areEqual(this.afLock, state3A.afLock)) {
            return false;
        }
        return Equality.areEqual(this.awbLock, state3A.awbLock);
    }

    @Override
    public final int hashCode() {
        AeMode ae = this.aeMode;
        // Each mode contributes its int value, a null mode contributes 0, and the running sum is
        // multiplied by 31 before the next field is added.
        int hash = (ae == null ? 0 : Integer.hashCode(ae.value)) * 31;
        AfMode af = this.afMode;
        int hash2 = (hash + (af == null ? 0 : Integer.hashCode(af.value))) * 31;
        AwbMode awb = this.awbMode;
        int hash3 = (hash2 + (awb == null ? 0 : Integer.hashCode(awb.value))) * 31;
        FlashMode flash = this.flashMode;
        int hash4 = (hash3 + (flash == null ? 0 : Integer.hashCode(flash.value))) * 31;
        List list = this.aeRegions;
        // Region lists hash through List.hashCode, so equal lists with the same order give the
        // same contribution.
        int hash5 = (hash4 + (list == null ? 0 : list.hashCode())) * 31;
        List list2 = this.afRegions;
        int hash6 = (hash5 + (list2 == null ? 0 : list2.hashCode())) * 31;
        List list3 = this.awbRegions;
        int hash7 = (hash6 + (list3 == null ? 0 : list3.hashCode())) * 31;
        Boolean bool = this.aeLock;
        int hash8 = (hash7 + (bool == null ? 0 : bool.hashCode())) * 31;
        Boolean bool2 = this.afLock;
        int hash9 = (hash8 + (bool2 == null ? 0 : bool2.hashCode())) * 31;
        Boolean bool3 = this.awbLock;
        // The last field is added without a final multiply. With only awbLock set to TRUE, every
        // earlier term is 0 and the hash is 1231; with only aeMode set, to value v, the hash is v
        // times 31 to the ninth power, wrapped to int.
        return hash9 + (bool3 != null ? bool3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists all ten fields by name, printing null for any that are unset.
        return "State3A(aeMode=" + this.aeMode + ", afMode=" + this.afMode + ", awbMode=" + this.awbMode + ", flashMode=" + this.flashMode + ", aeRegions=" + this.aeRegions + ", afRegions=" + this.afRegions + ", awbRegions=" + this.awbRegions + ", aeLock=" + this.aeLock + ", afLock=" + this.afLock + ", awbLock=" + this.awbLock + ")";
    }
}
