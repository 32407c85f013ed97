/*
 * Names the supported cipher algorithms, each holding a CipherSpec, and turns stored text labels
 * into constants, mapping two older labels onto their replacements.
 */
package unnamed;

public enum CipherAlgorithm
{
    RSA_ECB_OAEPwithSHA_256andMGF1Padding(new CipherSpec(9)),
    AES_GCM_NoPadding(new CipherSpec(10));

    public final CipherSpec spec;

    CipherAlgorithm(CipherSpec spec)
    {
        this.spec = spec;
    }

    // Older labels are mapped onto the algorithms that replaced them.
    public static CipherAlgorithm fromLabel(String label)
    {
        if ("AES_GCM_NoPadding_BIOMETRIC".equals(label))
        {
            return AES_GCM_NoPadding;
        }

        if ("RSA_ECB_PKCS1Padding".equals(label))
        {
            return RSA_ECB_OAEPwithSHA_256andMGF1Padding;
        }

        // Other labels must match a constant name exactly; an unknown label throws
        // IllegalArgumentException and null throws NullPointerException.
        return valueOf(label);
    }
}
