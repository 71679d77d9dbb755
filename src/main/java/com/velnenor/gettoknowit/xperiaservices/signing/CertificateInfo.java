/*
 * Holds two fixed flags for a matched signing certificate: whether it is the XHS key, and whether
 * it is a live key rather than a test key.
 */
package com.velnenor.gettoknowit.xperiaservices.signing;

/**
 * Java class wrapper for the certificate information.
 *
 */
public class CertificateInfo {
    private final boolean mIsXhsCert;
    private final boolean mIsLive;

    public CertificateInfo(final boolean isXhsCert, final boolean isLive) {
        mIsXhsCert = isXhsCert;
        mIsLive    = isLive;
    }

    public boolean isXhsCert() {
        return mIsXhsCert;
    }

    public boolean isLive() {
        return mIsLive;
    }
}
