/*
 * Certificate data that keeps the full byte array and hashes only its first 25 bytes, zero-padded
 * when shorter.
 */
package billing.cert;

import java.util.Arrays;

public final class ByteCertData extends CertData {
    public final byte[] certBytes;

    public ByteCertData(byte[] bArr) {
        super(Arrays.copyOfRange(bArr, 0, 25));
        this.certBytes = bArr;
    }

    @Override
    public final byte[] getCertBytes() {
        return this.certBytes;
    }
}
