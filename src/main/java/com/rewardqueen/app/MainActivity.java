/*
 * Connects the Dart side to the ValmeNex offer wall over one method channel. Dart calls initialize
 * with appId and userId, then openOfferwall or compressWithList; each call's result object is
 * handed to the code that answers it. Offer clicks that ValmeNex reports are sent back to Dart as
 * onOfferClicked on the same channel.
 */
package com.rewardqueen.app;

import androidx.annotation.NonNull;

import com.valmenex.CompressRequest;
import com.valmenex.DispatchRunnable;
import com.valmenex.OfferWallInitCallback;
import com.valmenex.ValmeNex;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter host: its method channel initialises and opens the offer wall, and passes offer
 * clicks back to Dart.
 */
public class MainActivity extends FlutterActivity {
    public static final String CHANNEL = "com.rewardqueen.app/offerwall";

    public final String logTag = "MainActivity";

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "initialize":
                    ValmeNex.getInstance().init(this, call.argument("appId"), call.argument("userId"),
                            new OfferWallInitCallback(this, result));
                    break;
                case "openOfferwall":
                    // The offer wall is opened on the UI thread, while compression runs on a new
                    // thread so its work stays off the thread that delivered the call.
                    runOnUiThread(new DispatchRunnable(24, this, result));
                    break;
                case "compressWithList":
                    new Thread(new DispatchRunnable(6, new CompressRequest(call, result), this)).start();
                    break;
                default:
                    result.notImplemented();
            }
        });
        ValmeNex.getInstance().setOfferClickListener(offerId -> channel.invokeMethod("onOfferClicked", offerId));
    }
}
