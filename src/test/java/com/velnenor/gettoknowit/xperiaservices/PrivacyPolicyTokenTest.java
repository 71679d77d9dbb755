/*
 * Robolectric tests of the accept button on PrivacyPolicyActivity: fetching a token from the fake
 * token service, broadcasting activation to the promoted app, and registering with a local
 * CustomerRegistrationServer. setUp resets the shared service's fields, routes binds for the
 * GetToken component to it, starts a new server and points CustomerRegThread at it through a
 * system property; tearDown undoes the last two. accept builds the activity for one promoted app
 * that wants the "email" scope for com.google accounts. It ticks the marketing opt-in when asked,
 * presses accept and idles until the activity finishes. The tests then read the recorded scopes,
 * broadcasts, result codes and registrations.
 */
package com.velnenor.gettoknowit.xperiaservices;

import static com.velnenor.gettoknowit.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.CheckBox;

import com.velnenor.crmserver.CustomerRegistrationServer;
import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.xperiaservices.crm.CustomerRegThread;
import com.velnenor.gettoknowit.xperiaservices.ui.PrivacyPolicyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServicesFlag.class,
        instrumentedPackages = "com.google.android.gms.common.internal")
public class PrivacyPolicyTokenTest {

    private Context mContext;
    /** One service for all tests: the library keeps its binding to it between tests. */
    private static final GoogleTokenServiceStandIn sTokenService =
            new GoogleTokenServiceStandIn();
    private CustomerRegistrationServer mCrm;

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        // The same service object serves every test, so its answer and recorded scopes are reset
        // here.
        sTokenService.mToken = "token-1";
        sTokenService.mError = null;
        sTokenService.mRecoveryIntent = null;
        sTokenService.mScopes.clear();
        // Any bindService to this component receives the fake binder directly.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "com.google.android.gms.auth.GetToken"),
                sTokenService);
        mCrm = new CustomerRegistrationServer();
        // The server URL is set before any activity runs and cleared in tearDown, so later tests
        // do not reach a stopped server.
        System.setProperty(CustomerRegThread.SERVER_URL_PROPERTY, mCrm.getUrl());
    }

    @After
    public void tearDown() {
        mCrm.stop();
        System.clearProperty(CustomerRegThread.SERVER_URL_PROPERTY);
    }

    private Activity accept(boolean optIn) {
        // The map asks for the scope "email" on com.google accounts, which reaches the token
        // service as "oauth2: email".
        PromotedApp app = new PromotedApp("com.velnenor.promoted", Uri.EMPTY, "Backup", 1,
                List.of("com.google"), Map.of("com.google", List.of("email")), List.of("wifi"),
                List.of("Wi-Fi"), List.of(), false, null, null, -1);
        ArrayList<PromotedApp> apps = new ArrayList<>(List.of(app));
        Intent intent = new Intent(mContext, PrivacyPolicyActivity.class)
                .putExtra("account-type", "com.google").putExtra("account-name", "ann@example.com")
                .putParcelableArrayListExtra("apps-to-activate", apps);
        Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent)
                .setup().get();
        if (optIn) {
            ((CheckBox) activity.findViewById(R.id.xperia_services_opt_in_comm_checkbox))
                    .setChecked(true);
        }
        activity.findViewById(R.id.xperia_services_accept_pp_button).performClick();
        // At most five idle rounds, stopping as soon as the activity finishes.
        for (int i = 0; i < 5 && !activity.isFinishing(); i++) {
            idle();
        }
        return activity;
    }

    @Test
    public void acceptGetsTheTokenActivatesTheAppsAndRegisters() throws Exception {
        Activity activity = accept(true);
        assertEquals(List.of("oauth2: email"), sTokenService.mScopes);
        // The first broadcast sent is the activation, addressed to the promoted app's package.
        Intent activation = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .get(0);
        assertEquals("com.velnenor.xperiaservices.intent.action.ACTION_ACTIVATE_SERVICE",
                activation.getAction());
        assertEquals("com.velnenor.promoted", activation.getPackage());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Registration completes off the main thread, so this polls up to 50 times 100 ms, about 5
        // seconds.
        for (int i = 0; i < 50 && mCrm.getRegistrations().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The server receives the fetched token as access_token, and "true" because the opt-in box
        // was ticked.
        assertEquals(Map.of("access_token", "token-1", "marketing_opt_in", "true"),
                mCrm.getRegistrations().get(0));
    }

    @Test
    public void networkAndPermanentFailuresReturnTheirResults() {
        sTokenService.mError = "NetworkError";
        Activity activity = accept(false);
        int network = shadowOf(activity).getResultCode();
        sTokenService.mError = "ServiceDisabled";
        activity = accept(false);
        int permanent = shadowOf(activity).getResultCode();
        // The two errors must yield two different result codes, neither of them RESULT_OK; the
        // exact codes are not pinned.
        assertTrue(network != Activity.RESULT_OK && permanent != Activity.RESULT_OK
                && network != permanent);
    }

    @Test
    public void recoverableAnswerStartsItsRecoveryIntent() {
        sTokenService.mError = "NeedPermission";
        // A recoverable error comes with the intent to start, and the activity must start it for a
        // result.
        sTokenService.mRecoveryIntent = new Intent("com.google.android.gms.auth.CONSENT");
        Activity activity = accept(false);
        assertEquals("com.google.android.gms.auth.CONSENT",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
    }
}
