/*
 * Robolectric tests that drive the promoted-services flow end to end: which installed apps are
 * offered, the services screen and its list adapter, the Wi-Fi probe, account choice, the privacy
 * policy screen and the activation broadcast. Trust is faked through
 * ShadowTrustedCertificates.SIGNED, a static map that setUp resets and that each test edits to
 * mark packages as signed. installPromotedApp must run before anything that lists apps, because it
 * registers the package, its activation receiver, its resources and its trust entry. Web checks
 * are answered by a throwaway loopback HttpServer reached through the http.proxyPort property,
 * which tearDown overwrites after every test.
 */
package com.velnenor.gettoknowit.xperiaservices;

import static com.velnenor.gettoknowit.AppTestSupport.click;
import static com.velnenor.gettoknowit.AppTestSupport.findByText;
import static com.velnenor.gettoknowit.AppTestSupport.idle;
import static com.velnenor.gettoknowit.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.cards.CardItem;
import com.velnenor.gettoknowit.checklist.CardSetFactory;
import com.velnenor.gettoknowit.utils.PreviousPhone;
import com.velnenor.gettoknowit.xperiaservices.signing.CertificateInfo;
import com.velnenor.gettoknowit.xperiaservices.ui.PrivacyPolicyActivity;
import com.velnenor.gettoknowit.xperiaservices.ui.PromotedAppAdapter;
import com.velnenor.gettoknowit.xperiaservices.ui.WifiReceiver;
import com.velnenor.gettoknowit.xperiaservices.ui.XperiaServicesActivity;
import com.velnenor.gettoknowit.xperiaservices.utils.ServicesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The instrumentedPackages entry lets the signing classes be instrumented, so the certificate
 * shadow replaces the real lookup inside them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTrustedCertificates.class,
        instrumentedPackages = "com.velnenor.gettoknowit.xperiaservices.signing")
public class ServicesJobsTest {

    /**
     * Package name shared by the fake install, the trust map, the receiver component and the
     * assertions on activated packages.
     */
    private static final String APP = "com.velnenor.promoted";
    /**
     * Intent action the fake app's receiver filters on; installPromotedApp registers it for that
     * receiver.
     */
    private static final String ACTIVATE =
            "com.velnenor.xperiaservices.intent.action.ACTION_ACTIVATE_SERVICE";
    private Context mContext;

    @Before
    public void setUp() {
        // Every test uses this one application context for package manager, preferences, accounts
        // and system services.
        mContext = RuntimeEnvironment.getApplication();
        // Clearing first stops trust entries added by an earlier test from leaking into this one,
        // since the map is static.
        ShadowTrustedCertificates.SIGNED.clear();
        // The host app's own package must be in the map; untrustedAppOnThisMachineGetsNoPromotions
        // removes this entry and expects no promoted apps at all.
        ShadowTrustedCertificates.SIGNED.put(mContext.getPackageName(),
                new CertificateInfo(false, true));
    }

    @After
    public void tearDown() {
        // Replaces any port that answerWith left in the property, so the next test does not send
        // requests to a server that has already been stopped.
        System.setProperty("http.proxyPort", "9");
    }

    /** Installs the promoted app: its activation receiver, meta-data and resources. */
    private PackageInfo installPromotedApp(boolean withDismissKeys) {
        // Meta-data values are resource ids resolved against the promoted.apk resources registered
        // below, except the two prio entries, which are plain integers.
        Bundle meta = new Bundle();
        meta.putInt("com.velnenor.xperiaservices.icon", 0x7f020000);
        meta.putInt("com.velnenor.xperiaservices.tagline", 0x7f030000);
        meta.putInt("com.velnenor.xperiaservices.declare_prio", 5);
        meta.putInt("com.velnenor.xperiaservices.account_types", 0x7f040000);
        meta.putInt("com.velnenor.xperiaservices.auth_scopes", 0x7f040002);
        meta.putInt("com.velnenor.xperiaservices.personal_data_used", 0x7f040003);
        meta.putInt("com.velnenor.xperiaservices.personal_data_labels", 0x7f040004);
        meta.putInt("com.velnenor.xperiaservices.personal_data_shared", 0x7f040005);
        // Only uncheckedAppWithDismissKeysShowsItsReminder asks for these keys; the other tests
        // install the app without a dismiss reminder.
        if (withDismissKeys) {
            meta.putInt("com.velnenor.xperiaservices.dismiss_title", 0x7f030001);
            meta.putInt("com.velnenor.xperiaservices.dismiss_message", 0x7f030002);
            meta.putInt("com.velnenor.xperiaservices.dismiss_prio", 1);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = APP;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = APP;
        info.applicationInfo.metaData = meta;
        ShadowPackageManager pm = shadowOf(mContext.getPackageManager());
        pm.installPackage(info);
        // The receiver plus its ACTIVATE filter make the package look like it can take an
        // activation broadcast.
        ComponentName receiver = new ComponentName(APP, APP + ".Activate");
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter(ACTIVATE));
        AssetManager assets = new AssetManager();
        // The test resource APK supplies the strings and arrays that the meta-data ids point to,
        // such as the tagline text checked in the tests.
        assets.addAssetPath(getClass().getResource("/promoted.apk").getPath());
        Resources own = mContext.getResources();
        // Registering Resources under APP makes resource lookups for that package resolve against
        // promoted.apk instead of failing.
        ShadowPackageManager.resources.put(APP,
                new Resources(assets, own.getDisplayMetrics(), own.getConfiguration()));
        ShadowTrustedCertificates.SIGNED.put(APP, new CertificateInfo(false, true));
        // Returned so a caller can later edit the installed meta-data bundle, as
        // promotedAppsNeedMetaDataAndTrust does.
        return info;
    }

    private Activity services() {
        // setup() runs the activity through create, start and resume; the idle after it drains
        // work that was posted during startup.
        Activity activity = Robolectric.buildActivity(XperiaServicesActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void promotedAppsNeedMetaDataAndTrust() {
        PackageInfo info = installPromotedApp(false);
        // Copied into a list so the first entry can be read by index.
        List<PromotedApp> apps = new ArrayList<>(ServicesUtils.getPromotedApps(mContext));
        assertEquals(1, apps.size());
        assertEquals("Back up your photos", apps.get(0).getTagLine());
        assertEquals(List.of("https://www.googleapis.com/auth/userinfo.email"),
                apps.get(0).getAuthScopes("com.google"));
        // The icon is expected as an android.resource URI built from the package name and the
        // drawable's entry name.
        assertEquals(Uri.parse("android.resource://" + APP + "/drawable/icon"),
                apps.get(0).getUriIcon());

        // Each of the three cases below removes one requirement and expects an empty result: no
        // trust entry for the app, no tagline key, then no trust entry for any package.
        ShadowTrustedCertificates.SIGNED.remove(APP);
        assertTrue(ServicesUtils.getPromotedApps(mContext).isEmpty());
        ShadowTrustedCertificates.SIGNED.put(APP, new CertificateInfo(false, true));
        // Edits the bundle held by the installed PackageInfo; trust is restored on the line above
        // so only the missing key can explain the empty result.
        info.applicationInfo.metaData.remove("com.velnenor.xperiaservices.tagline");
        assertTrue(ServicesUtils.getPromotedApps(mContext).isEmpty());
        ShadowTrustedCertificates.SIGNED.clear();
        assertTrue(ServicesUtils.getPromotedApps(mContext).isEmpty());
    }

    @Test
    public void servicesScreenListsAppsAndEnablesSignInWhileOneIsChecked() {
        installPromotedApp(false);
        Activity activity = services();
        ListView list = activity.findViewById(R.id.xperia_services_promoted_apps);
        assertTrue(visibleTexts(list).contains("Back up your photos"));
        CheckBox box = list.getChildAt(0).findViewById(R.id.xperia_services_checkbox);
        Button signIn = activity.findViewById(R.id.xperia_services_google_sign_in_button);
        // Apps start checked, so sign-in starts enabled; unchecking the only box disables it and
        // checking it again enables it.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(signIn.isEnabled());
        box.performClick();
        assertTrue(signIn.isEnabled());
        click(activity.findViewById(R.id.xperia_services_skip_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowRecycledWhileCheckboxesAreOffKeepsTheSelection() {
        installPromotedApp(false);
        PromotedApp app = ServicesUtils.getPromotedApps(mContext).iterator().next();
        // The same app is passed twice so row 0's view can be reused for row 1.
        PromotedAppAdapter adapter = new PromotedAppAdapter(LayoutInflater.from(mContext),
                List.of(app, app), List.of(1), null);
        // With checkboxes disabled, rebinding must not alter the checked set that the adapter
        // keeps.
        adapter.setCheckboxesEnabled(false);
        ListView parent = new ListView(mContext);
        View activatedRow = adapter.getView(0, null, parent);
        // Binding position 1 into row 0's view is a recycle; the view's box shows unchecked, yet
        // getCheckedApps still reports one app, so the selection is kept in the adapter and not in
        // the recycled view.
        adapter.getView(1, activatedRow, parent);
        assertFalse(((CheckBox) activatedRow.findViewById(R.id.xperia_services_checkbox))
                .isChecked());
        assertEquals(1, adapter.getCheckedApps().size());
    }

    @Test
    public void offlineSignInPromptsForWifi() {
        installPromotedApp(false);
        // No active network and Wi-Fi off is the offline case that makes sign-in ask for Wi-Fi
        // instead of proceeding.
        shadowOf((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Activity activity = services();
        activity.findViewById(R.id.xperia_services_google_sign_in_button).performClick();
        idle();
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(prompt.getWindow().getDecorView())
                .contains("Connect to Wi-Fi to sign in."));
        // The positive button is expected to switch Wi-Fi on and open Wi-Fi settings for a result,
        // then remove the dialog.
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(wifi.isWifiEnabled());
        assertEquals(Settings.ACTION_WIFI_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNoDialogLeft(activity);
    }

    /** The dialog's fragment and its back stack entry are gone. */
    private static void assertNoDialogLeft(Activity activity) {
        // Checks both the fragment tag and the back stack, because a dismissed dialog whose back
        // stack entry stays behind would still count as left over.
        assertNull(activity.getFragmentManager().findFragmentByTag("xperia_services_dialog"));
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    /** Answers every web request with the given status, through the proxy setting. */
    private static HttpServer answerWith(int answer) throws Exception {
        // Port 0 lets the system choose a free loopback port, which is then published through
        // http.proxyPort.
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // With HttpServer, length -1 sends no body, which suits 204, and 0 sends a chunked
            // body of unknown length for any other status.
            exchange.sendResponseHeaders(answer, answer == 204 ? -1 : 0);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    private static android.net.NetworkInfo connectedWifi() {
        android.net.NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        // The network name is wrapped in double quotes, and the toast in
        // signInBehindANetworkLoginAsksToLogInToIt shows it without them.
        info.setExtraInfo("\"HomeNet\"");
        return info;
    }

    /** A receiver whose posted statuses are added to statuses. */
    private static WifiReceiver receiver(List<Integer> statuses) {
        // Posted statuses arrive as messages on the main looper, so idle() must run before they
        // show up in the list.
        return new WifiReceiver(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == WifiReceiver.MSG_WIFI_CONNECTION_STATE_CHANGED) {
                statuses.add(msg.getData().getInt(WifiReceiver.WIFI_STATUS));
            }
            // Returning true marks every message as handled, including ones of other kinds that
            // are not recorded.
            return true;
        }));
    }

    private static Intent networkChanged(android.net.NetworkInfo info) {
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    private int probe(int answer) throws Exception {
        // With an answer of 0 no server starts, so the probe has nothing listening on the port
        // left in the property and must end in the no-internet status.
        HttpServer server = answer > 0 ? answerWith(answer) : null;
        try {
            WifiReceiver receiver = receiver(new ArrayList<>());
            receiver.onReceive(mContext, networkChanged(connectedWifi()));
            // Bounded wait: at most 20 idles while the status is still below 3, then one more idle
            // so any final posted update is processed before the status is read.
            for (int i = 0; i < 20 && receiver.getWiFiConnectionStatus() < 3; i++) {
                idle();
            }
            idle();
            return receiver.getWiFiConnectionStatus();
        } finally {
            if (server != null) {
                server.stop(0);
            }
        }
    }

    @Test
    public void wifiProbeDecidesConnectedCaptivePortalOrNoInternet() throws Exception {
        // Status 204 means a working connection, 200 means a page answered in its place (a captive
        // portal), and no answer means no internet.
        assertEquals(WifiReceiver.WIFI_INTERNET_CONNECTED, probe(204));
        assertEquals(WifiReceiver.WIFI_CAPTIVE_PORTAL, probe(200));
        assertEquals(WifiReceiver.WIFI_NO_INTERNET, probe(0));
    }

    @Test
    public void aNetworkChangeDuringAProbeStartsANewProbe() throws Exception {
        HttpServer server = answerWith(204);
        try {
            List<Integer> statuses = new ArrayList<>();
            WifiReceiver receiver = receiver(statuses);
            receiver.onReceive(mContext, networkChanged(connectedWifi()));
            // A second connected event, with no network name, arrives while the first probe is
            // still running.
            android.net.NetworkInfo unnamed = connectedWifi();
            unnamed.setExtraInfo(null);
            receiver.onReceive(mContext, networkChanged(unnamed));
            for (int i = 0; i < 20 && !statuses.contains(WifiReceiver.WIFI_INTERNET_CONNECTED);
                    i++) {
                idle();
            }
            // Exactly one checking status followed by one connected status must be posted, with
            // nothing from the interrupted first probe in between.
            assertEquals(List.of(WifiReceiver.WIFI_CHECKING_CONNECTION,
                    WifiReceiver.WIFI_INTERNET_CONNECTED), statuses);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void signInBehindANetworkLoginAsksToLogInToIt() throws Exception {
        installPromotedApp(false);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("\"HomeNet\"");
        shadowOf((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifiInfo);
        HttpServer portal = answerWith(200);
        try {
            Activity activity = services();
            // Sent as a real broadcast so the activity's own registered receiver starts the probe
            // against the portal server that answers 200.
            activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, connectedWifi()));
            // Each pass sleeps so real time passes for the HTTP exchange, drains the looper, then
            // taps sign-in until a toast appears or 20 passes are used up.
            for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                idle();
                activity.findViewById(R.id.xperia_services_google_sign_in_button).performClick();
            }
        } finally {
            portal.stop(0);
        }
        // The toast names the network without the quotes that were set on the SSID and on the
        // network info.
        assertEquals("Log in to HomeNet to connect", ShadowToast.getTextOfLatestToast());
    }

    private void addGoogleAccount(String name) {
        shadowOf(AccountManager.get(mContext)).addAccount(new Account(name, "com.google"));
    }

    /** The privacy policy's answer: ann@example.com's Google account activated apps. */
    private static Intent policyResult(ArrayList<PromotedApp> apps) {
        // Extras match what the services screen sends to the policy screen, so the result looks
        // like an accepted policy.
        return new Intent().putExtra("account-type", "com.google")
                .putExtra("account-name", "ann@example.com")
                .putParcelableArrayListExtra("apps-to-activate", apps);
    }

    private static Intent signIn(Activity activity) {
        activity.findViewById(R.id.xperia_services_google_sign_in_button).performClick();
        idle();
        // Peeking first lets the helper return null when nothing was started, without consuming an
        // entry that a later assertion reads.
        return shadowOf(activity).peekNextStartedActivityForResult() == null ? null
                : shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void uncheckedAppWithDismissKeysShowsItsReminder() {
        installPromotedApp(true);
        addGoogleAccount("ann@example.com");
        Activity activity = services();
        ListView list = activity.findViewById(R.id.xperia_services_promoted_apps);
        list.getChildAt(0).findViewById(R.id.xperia_services_checkbox).performClick();
        // Saving a different package as activated means this app is not recorded as already
        // activated when sign-in is pressed.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putStringSet("pkgs-activated", java.util.Set.of("other")).commit();
        // Sign-in starts nothing here; the reminder built from the dismiss keys is shown instead.
        assertEquals(null, signIn(activity));
        android.app.AlertDialog prompt = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(prompt.getWindow().getDecorView())
                .contains("Your photos will not be backed up."));
        // The negative button closes the reminder without going on to start the next activity.
        prompt.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void oneAccountGoesOnAndThePolicyResultShowsSignedIn() {
        installPromotedApp(false);
        addGoogleAccount("ann@example.com");
        Activity activity = services();
        // With one account on the device, sign-in goes straight to the privacy policy, carrying
        // that account and the checked apps.
        Intent policy = signIn(activity);
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("ann@example.com", policy.getStringExtra("account-name"));
        ArrayList<PromotedApp> apps = policy.getParcelableArrayListExtra("apps-to-activate");
        assertEquals(APP, apps.get(0).getPackageName());

        // An accepted policy result saves the account name and the activated package, then
        // switches the screen to its signed-in state with a Close button.
        shadowOf(activity).receiveResult(policy, Activity.RESULT_OK, policyResult(apps));
        idle();
        assertEquals("ann@example.com", PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("account-name", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getStringSet("pkgs-activated", null).contains(APP));
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        assertTrue(texts.contains("ann@example.com"));
        assertTrue(texts.contains("Close"));
    }

    @Test
    public void aLaterActivationOfTheSameAccountIsSaved() throws Exception {
        installPromotedApp(false);
        addGoogleAccount("ann@example.com");
        Activity activity = services();
        Intent policy = signIn(activity);
        // Preferences are seeded as if this same account had already finished an activation for
        // another package.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                .putString("account-type", "com.google")
                .putString("account-name", "ann@example.com")
                .putBoolean("XperiaServicesActivationDone", true)
                .putStringSet("pkgs-activated", java.util.Set.of("other")).commit();
        shadowOf(activity).receiveResult(policy, Activity.RESULT_OK,
                policyResult(policy.getParcelableArrayListExtra("apps-to-activate")));
        File saved = new File(mContext.getDataDir(),
                "shared_prefs/" + mContext.getPackageName() + "_preferences.xml");
        // Reads the saved preferences file itself, idling at most 10 times, so the check passes
        // only once the new package is actually written to disk.
        for (int i = 0; i < 10 && !Files.readString(saved.toPath()).contains(APP); i++) {
            idle();
        }
        assertTrue(Files.readString(saved.toPath()).contains(APP));
    }

    @Test
    public void severalAccountsOpenThePickerWhoseAnswerIsUsed() {
        installPromotedApp(false);
        addGoogleAccount("ann@example.com");
        addGoogleAccount("bob@example.com");
        Activity activity = services();
        Intent picker = signIn(activity);
        // With two accounts the first started activity is the account picker, not the privacy
        // policy; the intent's text is shown if this fails.
        assertTrue(picker.toString(), picker.getComponent() == null
                || !PrivacyPolicyActivity.class.getName().equals(
                        picker.getComponent().getClassName()));
        // The account name returned by the picker decides which account the following privacy
        // policy request carries.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "bob@example.com"));
        assertEquals("bob@example.com", shadowOf(activity).getNextStartedActivityForResult()
                .intent.getStringExtra("account-name"));
    }

    @Test
    public void privacyPolicyLinksDialogAndDecline() {
        installPromotedApp(false);
        ArrayList<PromotedApp> apps = new ArrayList<>(ServicesUtils.getPromotedApps(mContext));
        Intent intent = new Intent(mContext, PrivacyPolicyActivity.class)
                .putExtra("account-type", "com.google").putExtra("account-name", "ann@example.com")
                .putParcelableArrayListExtra("apps-to-activate", apps);
        Activity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent)
                .setup().get();
        TextView explanation =
                activity.findViewById(R.id.xperia_services_privacy_policy_explanation);
        assertEquals("By accepting, your personal data is used as described in the privacy "
                + "policy.", explanation.getText().toString());
        // The explanation text carries exactly two links: the second opens a web view intent, the
        // first opens a dialog listing the data used and shared.
        ClickableSpan[] links = ((Spannable) explanation.getText()).getSpans(0,
                explanation.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(explanation);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        links[0].onClick(explanation);
        idle();
        List<String> texts = visibleTexts(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView());
        assertTrue(texts.toString(), texts.contains("Email address"));
        assertTrue(texts.contains("Data that is shared"));
        assertTrue(texts.contains("Number of photos"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNoDialogLeft(activity);
        // Declining finishes the screen with RESULT_CANCELED.
        click(activity.findViewById(R.id.xperia_services_decline_pp_button));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void setupWizardNoticeCompletesTheServicesCard() {
        installPromotedApp(false);
        // A package with this name is also installed before the card is checked, alongside the
        // promoted app.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(mContext.getPackageManager()).installPackage(gms);
        assertFalse(cardNamed("Services").isCompleted());
        ArrayList<String> packages = new ArrayList<>(List.of(APP));
        // The broadcast carries the account and the activated packages, and the receiver stores
        // them under the pkgs-activated preference.
        new ActivationReceiver().onReceive(mContext, new Intent(
                "com.velnenor.xperiaservices.intent.action.ACTION_NOTIFY_SERVICE_ACTIVATION")
                .putExtra("account-type", "com.google").putExtra("account-name", "ann@example.com")
                .putStringArrayListExtra("pkgs-activated", packages));
        assertEquals(Set(APP), PreferenceManager.getDefaultSharedPreferences(mContext)
                .getStringSet("pkgs-activated", null));
        // The card set is rebuilt after the broadcast, so its completed state reflects the stored
        // activation.
        CardItem card = cardNamed("Services");
        assertTrue(card.isCompleted());
    }

    private static java.util.Set<String> Set(String s) {
        return java.util.Set.of(s);
    }

    private CardItem cardNamed(String title) {
        // Cards are matched by their resolved title string; if none matches, an AssertionError
        // names the missing card.
        for (CardItem item : CardSetFactory.getCardSet(mContext, PreviousPhone.ANDROID, false)
                .getCardItems()) {
            if (title.equals(mContext.getString(item.getTitleResId()))) {
                return item;
            }
        }
        throw new AssertionError("no card " + title);
    }

    @Test
    public void untrustedAppOnThisMachineGetsNoPromotions() {
        installPromotedApp(false);
        ShadowTrustedCertificates.SIGNED.remove(mContext.getPackageName());
        assertTrue(ServicesUtils.getPromotedApps(mContext).isEmpty());
    }
}
