package com.valmenex;

import android.content.IntentSender;

import androidx.activity.ComponentActivity$activityResultRegistry$1;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.profileinstaller.DeviceProfileWriter;

import com.unity3d.ads.InitializationListener;
import com.unity3d.services.core.properties.SdkProperties;

/**
 * The type chooses which static call runs; target and argument must have the types that branch
 * casts to, or run throws ClassCastException.
 */
public final class DispatchRunnable2 implements Runnable {
    public final int type;
    public final Object target;
    public final int code;
    public final Object argument;

    /**
     * The parameter order differs from the field order: code comes first and type third.
     */
    public DispatchRunnable2(int code, Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.code = code;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ComponentActivity$activityResultRegistry$1.d((ComponentActivity$activityResultRegistry$1) target, code, (ActivityResultContract.SynchronousResult) argument);
                break;
            case 1:
                ComponentActivity$activityResultRegistry$1.c((ComponentActivity$activityResultRegistry$1) target, code, (IntentSender.SendIntentException) argument);
                break;
            case 2:
                DeviceProfileWriter.a((DeviceProfileWriter) target, code, argument);
                break;
            // Every type above 2 ends up here, not only 3.
            default:
                SdkProperties.d((InitializationListener) target, code, (String) argument);
                break;
        }
    }
}
