package com.rewardqueen.app;

import android.app.Application;

import com.alvarel.caterpillar.analytics.AnalyticsInitializer;

/** The app's process: analytics starts here once, before any activity is created. */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new AnalyticsInitializer(this);
    }
}
