/*
 * Identifies which known certificate an installed package was signed with. The public lookup takes
 * the first entry of the PackageInfo signatures array and hashes its bytes with SHA-1. It turns
 * the digest into an upper-case hex string and uses that string as the key into a static table,
 * which is filled once when the class loads. A match returns the flags stored for that key. An
 * unknown hash or an empty signatures array returns null, and a missing SHA-1 provider is reported
 * as CertificateCheckFailure.
 */
package com.velnenor.gettoknowit.xperiaservices.signing;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helper class for lookup the environment (Live, Test, Unknown) from an APK signature.
 *
 */
public class TrustedCertificates {

    //EApplication signing keys:
    private static final String SHA1_CERT_SONY_ERICSSON_E_APPLICATION_SIGNING_LIVE_864F_1 = "330DF1D4F77968C397FF53D444089BB46DC330F1";
    private static final String SHA1_CERT_SONY_ERICSSON_E_APPLICATION_SIGNING_TEST_DC70_1 = "9E18A094A301AE2A09631635538F5D0D10D43393";

    //EPlatform signing keys:
    private static final String SHA1_CERT_SONY_ERICSSON_E_PLATFORM_SIGNING_LIVE_864F_3    = "80D0156E14EFA9B2BE949ACC1791720CC58CB6E3";
    private static final String SHA1_CERT_SONY_ERICSSON_E_PLATFORM_SIGNING_TEST_DC70_3    = "176BABB1F2FCB7150877887596599D5730B168C0";

    //IA signing keys:
    private static final String SHA1_CERT_SONY_ERICSSON_IA_SIGNING_LIVE_A989_1            = "6D5C3554B9B301A17B437F98F917A9A44ADADFF9";
    private static final String SHA1_CERT_SONY_ERICSSON_IA_SIGNING_TEST_CD42_1             = "5985C78613CA8B0077004BCC183ABAE6A9B990A4";

    //XHS signing key:
    private static final String SHA1_CERT_XHS = "55765227E84178ECAB9BE2D437BA05283060D80E";

    /**
     * Keys are upper-case hex SHA-1 digests of the full certificate bytes. The table is written
     * only in the static block below, so later lookups only read it.
     */
    private static final Map<String, CertificateInfo> TRUSTED_CERTS = new HashMap<String, CertificateInfo>();

    static {
        TRUSTED_CERTS.put(SHA1_CERT_SONY_ERICSSON_IA_SIGNING_LIVE_A989_1,           new CertificateInfo(false, true));
        TRUSTED_CERTS.put(SHA1_CERT_SONY_ERICSSON_IA_SIGNING_TEST_CD42_1,            new CertificateInfo(false, false));

        TRUSTED_CERTS.put(SHA1_CERT_SONY_ERICSSON_E_APPLICATION_SIGNING_LIVE_864F_1,new CertificateInfo(false, true));
        TRUSTED_CERTS.put(SHA1_CERT_SONY_ERICSSON_E_APPLICATION_SIGNING_TEST_DC70_1,  new CertificateInfo(false, false));

        TRUSTED_CERTS.put(SHA1_CERT_SONY_ERICSSON_E_PLATFORM_SIGNING_LIVE_864F_3,    new CertificateInfo(false, true));
        TRUSTED_CERTS.put(SHA1_CERT_SONY_ERICSSON_E_PLATFORM_SIGNING_TEST_DC70_3,     new CertificateInfo(false, false));

        TRUSTED_CERTS.put(SHA1_CERT_XHS,                                             new CertificateInfo(true,  true));
    }

    /**
    * Tries to lookup the signature for the provided PackageInfo against the trusted certificate store.
     * @param packageInfo the PackageInfo containing the signature to look up.
    * @return information about the certificate or null if it can't be found.
     * @throws CertificateCheckFailure exception
     */
    public CertificateInfo lookup(final PackageInfo packageInfo) throws CertificateCheckFailure {
        CertificateInfo certInfo = null;
        try {
            final Signature[] signatures = packageInfo.signatures;
            // Only the first signature is hashed and any others are ignored. An empty array skips
            // the lookup and leaves the result null.
            if (signatures.length >= 1) {
                certInfo = lookup(signatures[0]);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateCheckFailure();
        }
        return certInfo;
    }

    private CertificateInfo lookup(final Signature sig) throws NoSuchAlgorithmException {
        final String sha1 = getSHA1AsHexStr(sig);
        return TRUSTED_CERTS.get(sha1);
    }

    private String getSHA1AsHexStr(final Signature sig) throws NoSuchAlgorithmException {
        final byte[] cert = sig.toByteArray();
        final MessageDigest md = MessageDigest.getInstance("SHA1");
        final byte[] publicKey = md.digest(cert);
        // Signum 1 makes the digest read as a positive number. toString(16) writes no leading
        // zeros, so a digest whose first byte is 0x0A yields 39 hex digits that begin with A.
        final String sha1 = new BigInteger(1, publicKey).toString(16);
        // Upper-casing matches the letter case used by the table keys.
        return sha1.toUpperCase(Locale.getDefault());
    }
}
