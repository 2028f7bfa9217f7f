package com.valmenex;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.window.layout.WindowLayoutInfo;

import io.flutter.embedding.android.FlutterView;

public final class ActivityEventConsumer implements Consumer {
    public final int eventType;
    public final KeyEvent.Callback target;

    public ActivityEventConsumer(KeyEvent.Callback obj, int i) {
        this.eventType = i;
        this.target = obj;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // eventType fixes both casts. 0 expects a FragmentActivity with a Configuration, 1 expects
        // a FragmentActivity with an Intent, and any other value expects a FlutterView with a
        // WindowLayoutInfo. A mismatch throws ClassCastException.
        switch (this.eventType) {
            case 0:
                FragmentActivity.o((FragmentActivity) this.target, (Configuration) obj);
                return;
            case 1:
                FragmentActivity.q((FragmentActivity) this.target, (Intent) obj);
                return;
            default:
                ((FlutterView) this.target).setWindowInfoListenerDisplayFeatures((WindowLayoutInfo) obj);
                return;
        }
    }
}
