/*
 * Certificate data that answers two parcel transaction codes in d and compares equal only to other
 * CertData with the same hash and identical full bytes. The hash is computed once at construction
 * from exactly 25 bytes, then reused by hashCode, d and equals, while subclasses supply the full
 * bytes through getCertBytes.
 */
package billing.cert;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import binder.BinderHolder;
import check.Assertions;
import wrapper.CertWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertData extends com.google.android.gms.internal.play_billing.f_2 implements IInterface {
    public final int certHash;

    /**
     * Requires exactly 25 bytes; for any other length fail runs, and should it return, throw null
     * raises a NullPointerException, so no instance exists without a hash.
     */
    public CertData(byte[] bArr) {
        super("com.google.android.gms.common.internal.ICertData", 2);
        if (bArr.length != 25) {
            Assertions.fail();
            throw null;
        }
        this.certHash = Arrays.hashCode(bArr);
    }

    /**
     * ISO-8859-1 must be supported by every Java platform, so the checked exception cannot occur
     * and is rethrown as an AssertionError.
     */
    public static byte[] toLatin1Bytes(String str) {
        try {
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public abstract byte[] getCertBytes();

    @Override // com.google.android.gms.internal.play_billing.f_2
    public final boolean d(int i, Parcel parcel, Parcel parcel2) {
        // Code 1 replies with a binder wrapping the full certificate bytes, code 2 with the cached
        // hash, and any other code returns false.
        if (i == 1) {
            CertWrapper certWrapper = new CertWrapper(getCertBytes());
            parcel2.writeNoException();
            int i2 = BinderHolder.marker;
            parcel2.writeStrongBinder(certWrapper);
            return true;
        } else if (i != 2) {
            return false;
        } else {
            parcel2.writeNoException();
            parcel2.writeInt(this.certHash);
            return true;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof CertData)) {
            try {
                // Nothing here throws RemoteException; this keeps the handler below valid.
                if (false) {
                    throw (RemoteException) null;
                }
                CertData certData = (CertData) obj;
                // Unequal hashes reject at once. For ByteCertData, arrays sharing their first 25
                // bytes but differing later hash alike yet still compare unequal.
                if (certData.hashCode() != hashCode()) {
                    return false;
                }
                CertWrapper certWrapper = new CertWrapper(certData.getCertBytes());
                byte[] bArr = (byte[]) certWrapper.wrapped;
                byte[] certBytes = getCertBytes();
                return Arrays.equals(certBytes, bArr);
            } catch (RemoteException e) {
                Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.certHash;
    }
}
