package com.velnenor.gettoknowit.xperiaservices.google;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;

import java.io.IOException;

/**
 * A wrapper interface for GoogleAuthUtil.getToken, that is public facing.
 */
public interface IAuthUtilsWrapper {

    /**
     * Gets an access token for Google from the GoogleAuthUtil original counterpart.
     * @param context The application context.
     * @param accountName The account name used to get a Google token for.
     * @param scopesString The scopes string, should start with "oauth2:".
     * @return The access token.
     * @throws GoogleAuthException If authentication problem occurs.
     * @throws IOException If network problem occurs.
     */
    public String getToken(Context context, String accountName, String scopesString)
            throws GoogleAuthException, IOException;

}
