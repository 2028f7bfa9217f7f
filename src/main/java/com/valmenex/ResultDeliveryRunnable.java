/*
 * Runnable that delivers a single stored result when run, picking the route from type. With type 0
 * it sends a synchronous contract result to an ActivityResultRegistry under the request code. With
 * type 1 it reports a cancelled intent-sender request to the registry. With type 2 it forwards
 * code and argument to a profile installer diagnostics callback. Any other type reports an
 * initialization failure with argument as its message. Both target and argument must have the
 * class that type expects, or the cast throws ClassCastException.
 */
package com.valmenex;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.profileinstaller.ProfileInstaller;

import com.unity3d.ads.InitializationListener;

public final class ResultDeliveryRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final int code;
    public final Object argument;

    /**
     * The parameter order (code, target, type, argument) differs from the field order, so callers
     * must pass arguments in this order.
     */
    public ResultDeliveryRunnable(int code, Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.code = code;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((ActivityResultRegistry) target).dispatchResult(code, ((ActivityResultContract.SynchronousResult) argument).getValue());
                break;
            case 1:
                ((ActivityResultRegistry) target).dispatchResult(code, Activity.RESULT_CANCELED, new Intent()
                        .setAction(ActivityResultContracts.StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST)
                        .putExtra(ActivityResultContracts.StartIntentSenderForResult.EXTRA_SEND_INTENT_EXCEPTION, (IntentSender.SendIntentException) argument));
                break;
            case 2:
                ((ProfileInstaller.DiagnosticsCallback) target).onResultReceived(code, argument);
                break;
            default:
                ((InitializationListener) target).onInitializationFailed(code, (String) argument);
                break;
        }
    }
}
