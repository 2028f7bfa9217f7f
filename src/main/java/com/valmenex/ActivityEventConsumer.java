package com.valmenex;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

public final class ActivityEventConsumer implements Consumer {
    public final int eventType;
    public final KeyEvent.Callback target;

    public ActivityEventConsumer(KeyEvent.Callback target, int eventType) {
        this.eventType = eventType;
        this.target = target;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // eventType fixes both casts. 0 expects a FragmentActivity with a Configuration, 1 expects
        // a FragmentActivity with an Intent. A mismatch throws ClassCastException.
        switch (this.eventType) {
            case 0:
                Configuration configuration = (Configuration) obj;
                ((FragmentActivity) this.target).onStateNotSaved();
                return;
            case 1:
                Intent intent = (Intent) obj;
                ((FragmentActivity) this.target).onStateNotSaved();
                return;
        }
    }
}
