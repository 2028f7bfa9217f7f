/*
 * Checks that ResultDeliveryRunnable passes a synchronous contract result to the callback that was
 * registered under the request code the registry handed out. The registry's onLaunch only records
 * that code, so launching runs no activity and the result arrives only through the runnable.
 */
package com.valmenex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.core.app.ActivityOptionsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultDeliveryRunnableTest {

    @Test
    public void synchronousResultReachesTheRegisteredCallback() {
        final int[] requestCode = {0};
        // onLaunch stores the request code the registry chose, so the runnable can be given the
        // same code.
        ActivityResultRegistry registry = new ActivityResultRegistry() {
            @Override
            public <I, O> void onLaunch(int code, ActivityResultContract<I, O> contract, I input, ActivityOptionsCompat options) {
                requestCode[0] = code;
            }
        };
        ActivityResultContract<String, String> contract = new ActivityResultContract<String, String>() {
            @Override
            public Intent createIntent(Context context, String input) {
                return new Intent();
            }

            @Override
            public String parseResult(int resultCode, Intent intent) {
                // The value delivered comes from the SynchronousResult, not from parseResult, so
                // returning null here does not change the outcome.
                return null;
            }
        };
        List<String> results = new ArrayList<>();
        // register followed by launch makes the registry pick a request code and pass it to
        // onLaunch.
        registry.register("key", contract, results::add).launch("in");
        // run() delivers "42" under the recorded code, and the registered callback appends it to
        // results.
        new ResultDeliveryRunnable(requestCode[0], registry, 0, new ActivityResultContract.SynchronousResult<>("42")).run();
        assertEquals(List.of("42"), results);
    }
}
