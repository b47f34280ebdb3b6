/*
 * Fixed two-element array: CertStore.primary first, then CertStore.secondary.
 */
package billing.cert;

public abstract class KnownCertificates {
    public static final CertData[] knownCertificates = {
        CertStore.primary,
            CertStore.secondary
    };
}
