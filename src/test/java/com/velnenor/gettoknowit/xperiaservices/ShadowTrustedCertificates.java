package com.velnenor.gettoknowit.xperiaservices;

import android.content.pm.PackageInfo;

import com.velnenor.gettoknowit.xperiaservices.signing.CertificateInfo;
import com.velnenor.gettoknowit.xperiaservices.signing.TrustedCertificates;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Test-only answer to the certificate lookup: this machine's packages carry no vendor signature,
 * so a test names which packages count as signed with which certificate.
 */
@Implements(TrustedCertificates.class)
public class ShadowTrustedCertificates {

    static final Map<String, CertificateInfo> SIGNED = new HashMap<>();

    @Implementation
    public CertificateInfo lookup(PackageInfo packageInfo) {
        return SIGNED.get(packageInfo.packageName);
    }
}
