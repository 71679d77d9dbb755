/*
 * Each run posts one form-encoded registration request and only logs the outcome. A 204 logs
 * success; any other status or an I/O failure logs a warning, with no retry and nothing returned
 * to the caller. The server address is read when run starts, so a property set before then takes
 * effect. Once a connection has been opened, it is disconnected at the end whatever happened.
 */
package com.velnenor.gettoknowit.xperiaservices.crm;

import android.content.Context;

import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.utils.Http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers the customer with the customer-registration server in the background: the Google
 * access token and the marketing opt-in are posted as a form, and the server answers 204.
 * The server address is the setting (system property) {@link #SERVER_URL_PROPERTY}.
 */
public class CustomerRegThread extends Thread {

    public static final String SERVER_URL_PROPERTY = "gettoknowit.crm.url";

    private static final String DEFAULT_SERVER_URL = "http://localhost:8089/customer";
    /**
     * Used for both connecting and reading the response, in milliseconds.
     */
    private static final int TIMEOUT_MS = 10000;

    private final Context mContext;
    private final String mAccessToken;
    private final boolean mMarketingOptIn;

    public CustomerRegThread(Context context, String accessToken, boolean marketingOptIn) {
        mContext = context;
        mAccessToken = accessToken;
        mMarketingOptIn = marketingOptIn;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            // With the property unset, DEFAULT_SERVER_URL is used.
            URL url = new URL(System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(Http.Method.POST);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = buildBody().getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // The body is written and its stream closed first; getResponseCode then completes the
            // exchange and waits for the server's answer.
            int status = connection.getResponseCode();
            if (status == Http.Status.SC_NO_CONTENT) {
                Logger.i("Customer registration sent for " + mContext.getPackageName());
            } else {
                Logger.w("Customer registration failed, status " + status);
            }
        } catch (IOException e) {
            Logger.w("Customer registration failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Only the token is URL-encoded, and the boolean is written as true or false; for example,
     * token "a b" with opt-in true gives access_token=a+b&marketing_opt_in=true.
     */
    private String buildBody() throws UnsupportedEncodingException {
        return "access_token=" + URLEncoder.encode(mAccessToken, "UTF-8")
                + "&marketing_opt_in=" + mMarketingOptIn;
    }
}
