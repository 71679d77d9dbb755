/*
 * Helpers that drive Robolectric UI tests. idle advances the main looper's clock while giving real
 * background threads time; findByText and click find and tap a view as a user would; visibleTexts
 * reads what is on screen. The view walks go depth-first in child order and skip any subtree that
 * is not shown.
 */
package com.velnenor.gettoknowit;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Helpers shared by the tests: bounded idling for loaders, and the visible texts of a view. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Makes tone the device's default ringtone, playable for 20 seconds. */
    public static void setDefaultRingtone(Context context, Uri tone) {
        // Registers the tone with the shadow media player so it can be prepared and played: a
        // 20-second duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, tone),
                new ShadowMediaPlayer.MediaInfo(20000, 0));
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, tone);
    }

    /** Lets background loaders finish and the main looper run, in bounded steps. */
    public static void idle() {
        // Twelve rounds advance the looper by 3 seconds in all and sleep about 360 ms of real
        // time, so work on other threads can post its results between rounds.
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; each later sleep then throws at once, so the
                // remaining rounds only advance the looper.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** @return the first shown TextView (or Button) under view whose text is text, or null. */
    public static View findByText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares characters, so styled text matches its plain string; text must
        // not be null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view as a finger would: the view itself or its nearest ancestor that listens. */
    public static void click(View view) {
        View target = view;
        // Row views in a list have no click listener, so the walk climbs until a view listens or
        // its parent is an AdapterView. For example, a TextView in a ListView row climbs to the
        // row, whose parent is the list, and the row's position gets an item click.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) target.getParent();
        }
        (target.hasOnClickListeners() ? target : view).performClick();
    }

    /** Installs another app's activity that answers the filter, as the host would. */
    public static ComponentName installActivity(String packageName, String className,
            IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, className);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    public static IntentFilter filter(String action, String scheme) {
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents passed to startActivity carry the DEFAULT category, so a filter without
        // it would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Without a scheme, the filter matches only intents that carry no data.
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        return filter;
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts with some part inside the window are kept, so views scrolled out of
        // sight are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
