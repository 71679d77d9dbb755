package com.velnenor.gettoknowit.xperiaservices.signing;

/**
 * Exception to be thrown when certificate check fails.
 *
 */
public class CertificateCheckFailure extends Exception {

    /**
     * Has only the default constructor, so it carries no message or cause.
     */
    private static final long serialVersionUID = 1L;
}
