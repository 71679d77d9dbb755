package com.velnenor.gettoknowit.main;

import android.app.Application;
import android.content.Context;

import com.velnenor.gettoknowit.debug.log.LogUtils;
import com.velnenor.gettoknowit.tagmanager.AnalyticsStore;
import com.velnenor.gettoknowit.tagmanager.TagManager;

/**
 * A custom application class for Get to know it.
 * This application class saves the analytics time zero and sets up GTM.
 */
public class GetToKnowItApplication extends Application {

    /**
     * Runs once per process before any activity; time zero is saved before GTM is set up.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        AnalyticsStore.saveTimeZero(context);
        LogUtils.loadData(context);
        TagManager.setupGtm(getApplicationContext());
    }
}
