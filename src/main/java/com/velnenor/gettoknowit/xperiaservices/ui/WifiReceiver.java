/*
 * Tracks Wi-Fi connectivity from broadcast intents and probes whether a connected network reaches
 * the internet, reporting results to an activity's Handler. onReceive stores the latest
 * NetworkInfo and SSID and cancels a probe that belongs to another network. It starts a
 * WiFiConnectionCheckerTask when connected, or reports WIFI_NOT_CONNECTED on disconnect. On an
 * unknown host the task leaves the status at WIFI_CHECKING_CONNECTION, so onPostExecute posts
 * MSG_RETRY_WIFI_CHECK, and a RETRY_ACTION intent restarts the probe once the previous task has
 * finished. Every status goes through sendWiFiConnectionStatus, which messages the handler only
 * when the value differs from the last one sent.
 */
package com.velnenor.gettoknowit.xperiaservices.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

public class WifiReceiver extends BroadcastReceiver {

    /**
     * Status codes held in mWiFiCurrentStatus and sent under WIFI_STATUS; WIFI_UNINITIALIZED only
     * seeds mLastSentWiFiStatus, so the first real status always differs from it and is sent.
     */
    public static final int WIFI_UNINITIALIZED = -1;
    public static final int WIFI_CHECKING_CONNECTION = 1;
    public static final int WIFI_NOT_CONNECTED = 2;
    public static final int WIFI_INTERNET_CONNECTED = 3;
    public static final int WIFI_CAPTIVE_PORTAL = 4;
    public static final int WIFI_NO_INTERNET = 5;

    /**
     * Message what values for mActivityHandler: 6 is posted with a delay as a retry prompt, 7
     * carries a status bundle.
     */
    public static final int MSG_RETRY_WIFI_CHECK = 6;
    public static final int MSG_WIFI_CONNECTION_STATE_CHANGED = 7;

    public static final String WIFI_STATUS = "wifi_status";

    public static final String RETRY_ACTION = "retry_wifi_check";
    private static final String CAPTIVE_PORTAL = "http://clients3.google.com/generate_204";

    private static final int SOCKET_TIMEOUT_MS = 10000;

    /**
     * Kept across broadcasts, so a broadcast without EXTRA_NETWORK_INFO still acts on the last
     * known state.
     */
    private NetworkInfo mCurrentNetworkInfo;
    private final Handler mActivityHandler;
    private int mWiFiCurrentStatus = WIFI_NOT_CONNECTED;
    private int mLastSentWiFiStatus = WIFI_UNINITIALIZED;

    private String mCurrentSSID;

    /**
     * Null when no probe is owned; cleared when a probe reports a final status or clearRunningTask
     * runs.
     */
    private WiFiConnectionCheckerTask mConnectionCheck;
    /**
     * Consecutive unknown-host failures, shared across successive probes; reset on each
     * network-state broadcast and on any final result.
     */
    private int mRetries;

    private final class WiFiConnectionCheckerTask extends AsyncTask<Void, Void, String> {
        String mTaskSSID;
        HttpURLConnection mUrlConnection = null;

        @Override
        protected void onPreExecute() {
            // The SSID snapshot is taken on the UI thread; reporting CHECKING also sets
            // mWiFiCurrentStatus, which doInBackground replaces only on a definite result.
            mTaskSSID = mCurrentSSID;
            sendWiFiConnectionStatus(WIFI_CHECKING_CONNECTION);
        }

        /**
         * Lets the UI thread tear down the connection of a probe it is cancelling, alongside
         * cancel(true).
         */
        public void disconnect() {
            if (mUrlConnection != null) {
                mUrlConnection.disconnect();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (isCancelled()) {
                    return mTaskSSID;
                }
                URL url = new URL(CAPTIVE_PORTAL);
                mUrlConnection = (HttpURLConnection) url.openConnection();
                // Redirects are not followed, so a portal's redirect is seen as its own non-204
                // code, e.g. 302 gives WIFI_CAPTIVE_PORTAL.
                mUrlConnection.setInstanceFollowRedirects(false);
                mUrlConnection.setConnectTimeout(SOCKET_TIMEOUT_MS);
                mUrlConnection.setReadTimeout(SOCKET_TIMEOUT_MS);
                mUrlConnection.setUseCaches(false);
                mUrlConnection.connect();
                // A 204 answer means direct internet access; anything else is a captive portal
                if (mUrlConnection.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT) {
                    mWiFiCurrentStatus = WIFI_INTERNET_CONNECTED;
                } else {
                    mWiFiCurrentStatus = WIFI_CAPTIVE_PORTAL;
                }
            } catch (UnknownHostException e) {

                // Status stays WIFI_CHECKING_CONNECTION so onPostExecute schedules a retry.
                // Failures seeing mRetries 0 to 9 increment it; the eleventh consecutive one sees
                // 10, reports WIFI_NO_INTERNET and resets the count.
                if (mRetries < 10) {
                    mRetries++;
                } else {
                    mRetries = 0;
                    mWiFiCurrentStatus = WIFI_NO_INTERNET;
                }
            } catch (IOException e) {
                // Any other I/O failure, including a timeout after SOCKET_TIMEOUT_MS, is final
                // with no retry.
                mWiFiCurrentStatus = WIFI_NO_INTERNET;
            } finally {
                if (mUrlConnection != null) {
                    mUrlConnection.disconnect();
                }
            }
            return mTaskSSID;
        }

        @Override
        protected void onPostExecute(String result) {

            // Still CHECKING means a retry was requested; the finished task stays in
            // mConnectionCheck so a later RETRY_ACTION finds it FINISHED and starts a fresh one.
            if (mWiFiCurrentStatus == WIFI_CHECKING_CONNECTION) {
                mActivityHandler.sendEmptyMessageDelayed(MSG_RETRY_WIFI_CHECK, 100);
            } else {
                mRetries = 0;
                sendWiFiConnectionStatus(mWiFiCurrentStatus);
                mConnectionCheck = null;
            }
        }
    }

    public WifiReceiver(Handler activityHandler) {
        mActivityHandler = activityHandler;
    }

    public int getWiFiConnectionStatus() {
        return mWiFiCurrentStatus;
    }

    /**
     * A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a cleared probe never
     * reports a status.
     */
    public void clearRunningTask() {
        if (mConnectionCheck != null) {
            mConnectionCheck.cancel(true);
            mConnectionCheck.disconnect();
            mConnectionCheck = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

            NetworkInfo changedNetworkInfo =
                    intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (changedNetworkInfo != null) {
                mCurrentNetworkInfo = changedNetworkInfo;
                mRetries = 0;
                if (mConnectionCheck != null) {
                    // A different SSID means the probe's result would describe the old network;
                    // the cancelled task stays referenced so the isCancelled check below replaces
                    // it.
                    if (!TextUtils.equals(changedNetworkInfo.getExtraInfo(), mCurrentSSID)) {
                        mConnectionCheck.cancel(true);
                        mConnectionCheck.disconnect();
                    }
                }

                mCurrentSSID = changedNetworkInfo.getExtraInfo();
            }
            if (mCurrentNetworkInfo != null) {
                if (mCurrentNetworkInfo.isConnected()) {
                    // A probe still running for this network goes on; one cancelled above for
                    // another network is replaced.
                    if (mConnectionCheck != null) {
                        if (mConnectionCheck.isCancelled()) {
                            checkConnection();
                        }
                    } else {
                        checkConnection();
                    }
                } else if (mCurrentNetworkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    clearRunningTask();
                    sendWiFiConnectionStatus(WIFI_NOT_CONNECTED);
                }
            }
        } else if (RETRY_ACTION.equals(action)) {

            if (mCurrentNetworkInfo != null) {
                if (mCurrentNetworkInfo.isConnected()) {
                    if (mConnectionCheck != null) {

                        // A probe still pending or running re-posts the retry prompt after 200 ms
                        // instead of starting a second task.
                        if (mConnectionCheck.getStatus() != AsyncTask.Status.FINISHED) {
                            mActivityHandler.sendEmptyMessageDelayed(
                                    MSG_RETRY_WIFI_CHECK, 200);
                        } else {
                            checkConnection();
                        }
                    } else {
                        checkConnection();
                    }
                }
            }
        }
    }

    /**
     * Each caller gets here only when mConnectionCheck is null, cancelled or finished, so
     * replacing the reference drops no probe whose result would be reported.
     */
    private void checkConnection() {

        mConnectionCheck = new WiFiConnectionCheckerTask();
        mConnectionCheck.execute();
    }

    private void sendWiFiConnectionStatus(int state) {
        mWiFiCurrentStatus = state;
        // Duplicates are suppressed: CHECKING then INTERNET_CONNECTED sends two messages, a
        // repeated INTERNET_CONNECTED sends none.
        if (mLastSentWiFiStatus != mWiFiCurrentStatus) {
            Bundle bundle = new Bundle();
            bundle.putInt(WIFI_STATUS, mWiFiCurrentStatus);
            Message msg = new Message();
            msg.what = MSG_WIFI_CONNECTION_STATE_CHANGED;
            msg.setData(bundle);
            msg.setTarget(mActivityHandler);
            msg.sendToTarget();
            mLastSentWiFiStatus = mWiFiCurrentStatus;
        }
    }

}
