package com.velnenor.gagtmhelper;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Loads a Tag Manager container and pushes screen views, events and timings to its data layer.
 * Pushes made before init are dropped.
 */
public final class GaGtmUtils {

    private static final String EVENT_APP_VIEW = "openScreen";
    private static final String EVENT_EVENT = "gaEvent";
    private static final String EVENT_TIMING = "gaTiming";

    private static final GaGtmUtils INSTANCE = new GaGtmUtils();

    private volatile DataLayer mDataLayer;
    private volatile ContainerHolder mContainerHolder;

    /** Told once, when the container load ends. */
    public interface onContainerLoadedListener {
        void onContainerLoaded(boolean success);
    }

    private GaGtmUtils() {
    }

    public static GaGtmUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the container; the default container comes from the raw resource
     * defaultContainerRawRes. With preferNonDefault a saved or fetched container is preferred
     * over the default one.
     *
     * @param timeout seconds to wait for the container.
     */
    public void init(Context context, String containerId, int defaultContainerRawRes,
            boolean preferNonDefault, int timeout, final onContainerLoadedListener listener) {
        TagManager tagManager = TagManager.getInstance(context);
        mDataLayer = tagManager.getDataLayer();
        PendingResult<ContainerHolder> pending = preferNonDefault
                ? tagManager.loadContainerPreferNonDefault(containerId, defaultContainerRawRes)
                : tagManager.loadContainerDefaultOnly(containerId, defaultContainerRawRes);
        pending.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder holder) {
                boolean success = holder.getStatus().isSuccess();
                if (success) {
                    mContainerHolder = holder;
                }
                if (listener != null) {
                    listener.onContainerLoaded(success);
                }
            }
        }, timeout, TimeUnit.SECONDS);
    }

    /** @return the loaded container's holder, or null before a successful load. */
    public ContainerHolder getContainerHolder() {
        return mContainerHolder;
    }

    public void pushAppView(String screenName) {
        pushToDataLayer(DataLayer.mapOf(DataLayer.EVENT_KEY, EVENT_APP_VIEW,
                "screenName", screenName));
    }

    public void pushEvent(String category, String action, String label, long value) {
        pushToDataLayer(DataLayer.mapOf(DataLayer.EVENT_KEY, EVENT_EVENT,
                "eventCategory", category, "eventAction", action, "eventLabel", label,
                "eventValue", value));
    }

    public void pushTiming(String category, long value, String variable, String label) {
        pushToDataLayer(DataLayer.mapOf(DataLayer.EVENT_KEY, EVENT_TIMING,
                "timingCategory", category, "timingValue", value,
                "timingVariable", variable, "timingLabel", label));
    }

    public void pushToDataLayer(Map<String, Object> data) {
        DataLayer dataLayer = mDataLayer;
        if (dataLayer != null) {
            dataLayer.push(data);
        }
    }
}
