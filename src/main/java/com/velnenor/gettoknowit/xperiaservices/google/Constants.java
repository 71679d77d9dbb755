package com.velnenor.gettoknowit.xperiaservices.google;

/**
 * Constants used in Google specific code.
 */
public final class Constants {

    private Constants() { }

    /**
     * Account type passed to PromotedApp.getAuthScopes to select the Google scopes.
     */
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

}
