/*
 * Robolectric tests that drive MainActivity from its welcome screen to the checklist and check
 * which cards each choice of previous phone shows. pick builds the activity and checks that the
 * welcome fragment is present. It then clicks a phone button, lets queued work run and checks that
 * the checklist fragment replaced the welcome one, returning every visible text in the window. The
 * other tests store a phone before the activity is built, so the welcome screen is skipped. One of
 * them also recreates the activity after the change-phone menu item and checks that the screen and
 * its back stack survive.
 */
package com.velnenor.gettoknowit.main;

import static com.velnenor.gettoknowit.AppTestSupport.idle;
import static com.velnenor.gettoknowit.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.checklist.ChecklistFragment;
import com.velnenor.gettoknowit.utils.PreviousPhone;
import com.velnenor.gettoknowit.welcome.WelcomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Checks the fragment on both sides of the click, so a transition that never happens fails
     * here rather than as a missing card text later.
     */
    private static List<String> pick(int buttonId) {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(WelcomeFragment.FRAGMENT_TAG));
        activity.findViewById(buttonId).performClick();
        // Work queued by the click gets a chance to run before the checklist fragment is looked
        // up.
        idle();
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(ChecklistFragment.FRAGMENT_TAG));
        // The texts come from the whole decor view in traversal order, which lets callers compare
        // positions with indexOf.
        return visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void pickingAndroidShowsTheAndroidSet() {
        List<String> texts = pick(R.id.phone_android_button);
        assertEquals(PreviousPhone.ANDROID,
                PreviousPhone.getPreviousPhone(RuntimeEnvironment.getApplication()));
        assertTrue(texts.contains("Get to know it"));
        // The Essentials card must be listed ahead of the Personalization card for an Android
        // user.
        assertTrue(texts.indexOf("Essentials") < texts.indexOf("Personalization"));
        assertFalse(texts.contains("Learn the basics"));
    }

    @Test
    public void pickingIphoneShowsTheIosBasicsCard() {
        List<String> texts = pick(R.id.phone_ios_button);
        // The iOS choice is checked through its stored name "ios" instead of a constant.
        assertEquals("ios", PreviousPhone.getPreviousPhone(RuntimeEnvironment.getApplication())
                .getName());
        assertTrue(texts.contains("Learn the basics"));
        assertFalse(texts.contains("Essentials"));
    }

    @Test
    public void storedPhoneOpensTheChecklistDirectly() {
        // With a phone already stored when onCreate runs, the activity opens the checklist without
        // adding the welcome fragment.
        PreviousPhone.setPreviousPhone(RuntimeEnvironment.getApplication(), PreviousPhone.OTHER);
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(WelcomeFragment.FRAGMENT_TAG));
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(visibleTexts(list).contains("Learn the basics"));
    }

    @Test
    public void rotationKeepsTheChangePhoneScreenAndItsBackStack() {
        PreviousPhone.setPreviousPhone(RuntimeEnvironment.getApplication(), PreviousPhone.OTHER);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // clickMenuItem fires the options item for the change-phone entry without opening the
        // menu.
        shadowOf(controller.get()).clickMenuItem(R.id.option_change_phone);
        idle();
        // recreate destroys and rebuilds the activity as a configuration change does, so the
        // assertions below read fragment state restored from the saved instance.
        FragmentActivity activity = controller.recreate().get();
        idle();
        assertTrue(visibleTexts(activity.getWindow().getDecorView())
                .contains("Which phone did you have before?"));
        // Exactly one back stack entry must remain: the change-phone screen opened from the menu,
        // on top of the checklist.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
