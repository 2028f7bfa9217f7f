/*
 * Drives usage tracking from start to stop under Robolectric: the offer-wall bridge, the
 * foreground service, WorkManager and the alarm receiver. A local offer-wall server collects the
 * "usage_sync" requests, and shared preferences carry the state these pieces pass between them,
 * such as the alarm count and the sync-in-progress flag. Syncs finish on other threads, so tests
 * poll the server and the flag before moving on. Service stops are checked through the next
 * started-service intent, which has to carry ACTION.STOP.
 */
package com.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.valmenex.activity.OfferWallBridge;
import com.valmenex.activity.OfferWallTesting;
import com.valmenex.activity.PlaytimeOfferWallActivity;
import com.valmenex.database.PartnerApps;
import com.valmenex.server.OfferWallServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {
    private OfferWallServer server;
    private Application app;
    private SharedPreferences prefs;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        server = OfferWallTesting.startServer();
        app = RuntimeEnvironment.getApplication();
        // With a SynchronousExecutor, enqueued work and cancellations take effect before the call
        // returns, so work state can be read straight after.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        prefs = app.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE);
        // commit() writes synchronously, so the app id, offer count and sync attempt count are in
        // place before any test code reads them.
        prefs.edit().putString("APP_ID", "app1").putInt("ONGOING_OFFER_COUNT", 1).putInt("ALARM_MANAGER_SYNC_ATTEMPT_COUNT", 1).commit();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        connectWithInternet();
    }

    /** Robolectric's default network has no internet capability; the offer wall checks for it. */
    public static void connectWithInternet() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private WorkInfo.State workState() throws Exception {
        // The unique work name ends with the app id "app1" stored in setUp; the first matching
        // WorkInfo holds the state.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("CHECK_USAGE_STATUS_WORKER_app1").get().get(0).getState();
    }

    /**
     * Takes the next intent the app sent to startService and runs it through create() and
     * startCommand with start id 1.
     */
    private ServiceController<UsageTrackingService> runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(UsageTrackingService.class, started).create().startCommand(0, 1);
    }

    /**
     * Makes the shadow ActivityManager list UsageTrackingService as running; tests call it before
     * the steps that send ACTION.STOP.
     */
    private void serviceIsRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, UsageTrackingService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void bridgeStartsWorkServiceAndAlarmAndStopsThem() throws Exception {
        OfferWallBridge bridge = new OfferWallBridge(Robolectric.buildActivity(PlaytimeOfferWallActivity.class).get());
        // Starting enqueues the unique work, sends a service start, and the started service
        // schedules an alarm aimed at UsageTrackingAlarmReceiver.
        bridge.startForegroundServiceAndWorkManager();
        assertEquals(WorkInfo.State.ENQUEUED, workState());
        ServiceController<UsageTrackingService> service = runStartedService();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(UsageTrackingAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        serviceIsRunning();
        // Stopping cancels the unique work and sends ACTION.STOP to the service.
        bridge.stopForegroundServiceAndWorkManager();
        assertEquals(WorkInfo.State.CANCELLED, workState());
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("ACTION.STOP", stop.getAction());
        // Handling the stop intent cancels the alarm and sets ALARM_MANAGER_COUNT back to 0.
        service.withIntent(stop).startCommand(0, 2);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertEquals(0, prefs.getInt("ALARM_MANAGER_COUNT", -1));
    }

    @Test
    public void stopForegroundServiceStopsTheService() {
        serviceIsRunning();
        new OfferWallBridge(Robolectric.buildActivity(PlaytimeOfferWallActivity.class).get()).stopForegroundService();
        assertEquals("ACTION.STOP", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void alarmSyncsAndRearmsWhileTheBudgetLasts() throws Exception {
        AlarmScheduler.schedule(app);
        // Scheduling sets the alarm count to 1.
        assertEquals(1, prefs.getInt("ALARM_MANAGER_COUNT", 0));

        // Firing the alarm starts a sync and arms one more alarm, while the count drops to 0.
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        // Idling the main looper runs the receiver work posted there.
        ShadowLooper.idleMainLooper();
        OfferWallTesting.waitFor(() -> server.received("usage_sync").size() == 1);
        ShadowAlarmManager.ScheduledAlarm rearmed = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(0, prefs.getInt("ALARM_MANAGER_COUNT", -1));

        serviceIsRunning();
        // The next alarm must not find a sync still in progress, so the test waits for the flag to
        // clear first.
        waitForSyncEnd();
        shadowOf(alarmManager).fireAlarm(rearmed);
        ShadowLooper.idleMainLooper();
        OfferWallTesting.waitFor(() -> server.received("usage_sync").size() == 2);
        // With the count already at 0, the second alarm syncs, arms no further alarm and stops the
        // service.
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertEquals("ACTION.STOP", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void aSyncStuckForMoreThanThreeAlarmsIsReset() throws Exception {
        prefs.edit().putBoolean("IS_SYNC_IN_PROGRESS", true).commit();
        UsageTrackingAlarmReceiver receiver = new UsageTrackingAlarmReceiver();
        // While the flag is set, the first three alarms send no sync and leave the flag as it is.
        for (int i = 0; i < 3; i++) {
            receiver.onReceive(app, new Intent());
        }
        assertTrue(prefs.getBoolean("IS_SYNC_IN_PROGRESS", false));
        assertTrue(server.received("usage_sync").isEmpty());
        // The fourth alarm clears the flag and sets TIMER_SYNC_ATTEMPT to 0.
        receiver.onReceive(app, new Intent());
        assertFalse(prefs.getBoolean("IS_SYNC_IN_PROGRESS", true));
        assertEquals(0, prefs.getInt("TIMER_SYNC_ATTEMPT", -1));
    }

    @Test
    public void workerSendsTheForegroundTimeOfOngoingOffers() throws Exception {
        // The click is one hour old, and the usage stats below fall 1 to 2 seconds after it.
        long clickTime = System.currentTimeMillis() - 3_600_000L;
        PartnerApps row = new PartnerApps(7, "Game", "com.game.one", 1, "", 42, "", "2", 0, "", 0);
        row.click_time = clickTime;
        // The insert runs on its own thread and is joined, so the row is stored before the worker
        // runs.
        Thread insert = new Thread(() -> new ForegroundServiceStarter(app).dao.insert(row));
        insert.start();
        insert.join();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // 900,000 ms, or 15 minutes, in the foreground is the value the sync must report for this
        // package.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.game.one").setFirstTimeStamp(clickTime + 1000).setLastTimeStamp(clickTime + 2000)
                .setTotalTimeInForeground(900_000L).build());

        UsageTrackingWorkManager worker = TestListenableWorkerBuilder.from(app, UsageTrackingWorkManager.class).build();
        // doWork returns success right away, while the sync request arrives at the server
        // afterwards, so the test polls for it.
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        OfferWallTesting.waitFor(() -> server.received("usage_sync").size() == 1);
        JSONArray offers = new JSONObject(server.received("usage_sync").get(0)).getJSONArray("offers");
        long usageTime = -1;
        // The offers array may hold other rows, so only the entry for com.game.one is read.
        for (int i = 0; i < offers.length(); i++) {
            if (offers.getJSONObject(i).getString("package_id").equals("com.game.one")) {
                usageTime = offers.getJSONObject(i).getLong("usage_time");
            }
        }
        assertEquals(900_000L, usageTime);
        // Waiting for the flag to clear keeps this sync from running on into the next test.
        waitForSyncEnd();
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 seconds, then requires that the sync flag is clear.
     */
    private void waitForSyncEnd() throws InterruptedException {
        for (int i = 0; i < 50 && prefs.getBoolean("IS_SYNC_IN_PROGRESS", false); i++) {
            Thread.sleep(100);
        }
        assertFalse(prefs.getBoolean("IS_SYNC_IN_PROGRESS", true));
    }
}
