/*
 * Finishes the bridge's activity when run; the bridge posts it to the UI thread.
 */
package com.valmenex.activity;

public final class ActivityFinisher implements Runnable {

    public final DeviceInfoJsBridge bridge;

    public ActivityFinisher(DeviceInfoJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        bridge.activity.finish();
    }
}
