/*
 * Drives MainActivity's method channel as Dart would, sending MethodCalls through the Flutter
 * engine's DartExecutor on MainActivity.CHANNEL and collecting the answers in a Reply. The single
 * test follows the order the activity's answers show. openOfferwall before initialisation is
 * refused, initialize fails without a reachable server, and it succeeds once the server runs while
 * a second concurrent call is told initialisation is already under way. The offer URL built from
 * the arguments is then saved in shared preferences, and openOfferwall starts
 * PlaytimeOfferWallActivity.
 */
package com.rewardqueen.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.valmenex.ValmeNex;
import com.valmenex.activity.OfferWallTesting;
import com.valmenex.activity.PlaytimeOfferWallActivity;
import com.valmenex.server.OfferWallServer;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** A Dart-side reply: "ok:<value>" or "error:<code>". */
    static final class Reply implements MethodChannel.Result {
        /**
         * Each callback appends one string, so the list's toString shows the whole reply history,
         * for example [error:NOT_INITIALIZED].
         */
        final List<String> replies = new ArrayList<>();

        public void success(Object result) {
            replies.add("ok:" + result);
        }

        public void error(String code, String message, Object details) {
            replies.add("error:" + code);
        }

        public void notImplemented() {
            replies.add("notImplemented");
        }
    }

    /**
     * Every call sends appId 7 and userId u1, which reappear in the saved offer URL.
     */
    private static Reply call(MainActivity activity, String method) {
        Map<String, Object> args = new HashMap<>();
        args.put("appId", "7");
        args.put("userId", "u1");
        Reply reply = new Reply();
        // The reply may arrive later, so tests of methods that reach the network wait on the Reply
        // before checking it.
        activity.getFlutterEngine().getDartExecutor().call(MainActivity.CHANNEL, new MethodCall(method, args), reply);
        return reply;
    }

    @Test
    public void dartInitialisesAndOpensTheOfferWall() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This reply is checked at once, with no wait.
        assertEquals("[error:NOT_INITIALIZED]", call(activity, "openOfferwall").replies.toString());

        OfferWallServer server = OfferWallTesting.startServer();
        // Stopping the server right after starting it leaves initialize nothing to reach, so it
        // answers INIT_FAILED.
        server.stop();
        Reply failed = call(activity, "initialize");
        // waitFor polls until the reply has been recorded.
        OfferWallTesting.waitFor(() -> !failed.replies.isEmpty());
        assertEquals("[error:INIT_FAILED]", failed.replies.toString());

        server = OfferWallTesting.startServer();
        Reply first = call(activity, "initialize");
        // Sent before the first call has answered, so this one gets the already-initializing reply
        // without waiting.
        Reply second = call(activity, "initialize");
        OfferWallTesting.waitFor(() -> !first.replies.isEmpty());
        assertEquals("[ok:{success=true, message=Playtime Ads initialized successfully}]", first.replies.toString());
        assertEquals("[ok:{success=true, message=Playtime Ads already initializing}]", second.replies.toString());
        // The saved URL is the server's base URL plus offers and the call's app_id and user_id,
        // stored under OFFER_URL in the preferences file named by getPName.
        assertEquals(server.baseUrl() + "offers?app_id=7&user_id=u1", activity.getSharedPreferences(
                ValmeNex.getInstance().getPName(), 0).getString("OFFER_URL", null));

        assertEquals("[ok:{success=true}]", call(activity, "openOfferwall").replies.toString());
        assertEquals(PlaytimeOfferWallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        server.stop();
    }
}
