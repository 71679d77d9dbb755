package com.velnenor.gettoknowit;

import static com.velnenor.gettoknowit.AppTestSupport.findByText;
import static com.velnenor.gettoknowit.AppTestSupport.visibleTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.velnenor.crmserver.CustomerRegistrationServer;
import com.velnenor.gettoknowit.xperiaservices.crm.CustomerRegThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start on this machine: Robolectric is the host. Starts the launcher activity that the
 * manifest names, prints the visible texts of its window and writes a PNG of it. The property
 * "taps" names taps to make in order, by visible text or view id name (a menu item by its id
 * name), comma separated; an activity of the app that a tap starts is started as the system
 * would, and the new screen printed. The tap "rotate" turns the device, which recreates the
 * activity from its saved state.
 *
 * mvn -q test -Dtest=Launch [-Dtaps="Android phone"] [-Dqualifiers=iw-rIL]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    private int mScreen;
    private ActivityController<? extends Activity> mController;
    private boolean mLandscape;

    @Test
    public void launch() throws Exception {
        // The customer-registration server is the replacement on this machine.
        CustomerRegistrationServer crm = new CustomerRegistrationServer();
        System.setProperty(CustomerRegThread.SERVER_URL_PROPERTY, crm.getUrl());
        // A phone has a default ringtone, which the ringtone page previews.
        AppTestSupport.setDefaultRingtone(RuntimeEnvironment.getApplication(),
                Uri.parse("content://media/internal/audio/media/1"));
        try {
            run();
        } finally {
            crm.stop();
        }
    }

    private void run() throws Exception {
        // The device's configuration, e.g. -Dqualifiers=iw-rIL for a right-to-left language.
        String qualifiers = System.getProperty("qualifiers", "");
        if (!qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        Activity activity = start(main.setClassName(main.getPackage(),
                launchers.get(0).activityInfo.name));
        show(activity);
        String taps = System.getProperty("taps", "");
        for (String tap : taps.split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            System.out.println("== tap: " + tap.trim());
            if ("rotate".equals(tap.trim())) {
                mLandscape = !mLandscape;
                RuntimeEnvironment.setQualifiers(mLandscape ? "+land" : "+port");
                activity = mController.recreate().get();
            } else {
                tap(activity, tap.trim());
            }
            AppTestSupport.idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(main.getPackage())) {
                activity = start(next);
            } else if (next != null) {
                System.out.println("== started outside the app: " + next);
            }
            show(activity);
        }
    }

    private Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        System.out.println("== start " + cls.getSimpleName());
        mController = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = mController.get();
        AppTestSupport.idle();
        return activity;
    }

    private void tap(Activity activity, String tap) {
        View root = activity.getWindow().getDecorView();
        View target = findByText(root, tap);
        if (target == null) {
            int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
            target = id == 0 ? null : root.findViewById(id);
            if (target == null && id != 0) {
                shadowOf(activity).clickMenuItem(id);
                return;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("Nothing to tap: " + tap);
        }
        AppTestSupport.click(target);
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + mScreen + ": " + activity.getClass().getSimpleName());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/launch");
        dir.mkdirs();
        File png = new File(dir, "screen-" + mScreen++ + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Texts after the draw, which settles a page scroll.
        for (String text : visibleTexts(root)) {
            System.out.println("  " + text);
        }
        System.out.println("== png " + png.getAbsolutePath());
    }
}
