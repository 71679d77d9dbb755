package com.velnenor.gettoknowit.tagmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velnenor.gagtmhelper.GaGtmUtils;
import com.velnenor.gettoknowit.main.GetToKnowItApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;

/**
 * A start with a non-default container. Tag Manager is a process-wide singleton, so this runs in
 * a sandbox of its own (a fresh process), which the instrumented package gives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.google.android.gms.tagmanager")
public class FetchedContainerTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    /**
     * The app as started after an earlier run fetched a container from the Tag Manager servers
     * (which this machine can't reach): the container is on disk where Tag Manager keeps it.
     */
    public static class FetchedContainerApplication extends GetToKnowItApplication {
        @Override
        public void onCreate() {
            try {
                Class<?> resourceClass =
                        Class.forName("com.google.android.gms.internal.zzrq$zza");
                Object resource = resourceClass.getConstructor().newInstance();
                resourceClass.getField("zzju").set(resource,
                        Class.forName("com.google.android.gms.internal.zzaf$zzf")
                                .getConstructor().newInstance());
                resourceClass.getField("zzbmd").setLong(resource, System.currentTimeMillis());
                Constructor<?> storage = Class.forName("com.google.android.gms.tagmanager.zzcn")
                        .getDeclaredConstructor(Context.class, String.class);
                storage.setAccessible(true);
                Object disk = storage.newInstance(this, "GTM-XXXXXX");
                Method save = disk.getClass().getDeclaredMethod("zzc", resourceClass);
                save.setAccessible(true);
                save.invoke(disk, resource);
                AnalyticsStore.increaseAndGetNumberOfAppStarts(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    @Test
    @Config(application = FetchedContainerApplication.class)
    public void aFetchedContainerIsValidAndSendsThePendingSteps() throws Exception {
        // Small clock steps, so the disk read on Tag Manager's own thread is not overtaken by the
        // load timeout as it would not be on a phone.
        for (int i = 0; i < 200 && !TagManager.hasValidContainer(mContext); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            Thread.sleep(10);
        }
        assertTrue(TagManager.hasValidContainer(mContext));
        assertFalse(GaGtmUtils.getInstance().getContainerHolder().getContainer().isDefault());
        assertTrue(AnalyticsStore.isKeySet(mContext,
                AnalyticsStore.SENT_STARTED_APP_FIRST_TIME_EVENT));
        assertTrue(AnalyticsStore.isKeySet(mContext, AnalyticsStore.SENT_ACTIVATION_DATE_EVENT));
        assertNotNull(com.google.android.gms.tagmanager.TagManager.getInstance(mContext)
                .getDataLayer().get("gagtm-activation-date"));
    }
}
