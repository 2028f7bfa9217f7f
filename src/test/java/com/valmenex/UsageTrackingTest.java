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

import androidx.work.Configuration;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.valmenex.activity.OfferWallBridge;
import com.valmenex.activity.PlaytimeOfferWallActivity;
import com.valmenex.database.PartnerApps;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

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
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UsageTrackingTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private SharedPreferences prefs;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty(ValmeNex.SERVER_URL_SETTING, server.url("/").toString());
        app = RuntimeEnvironment.getApplication();
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        prefs = app.getSharedPreferences(ValmeNex.getInstance().getPName(), Context.MODE_PRIVATE);
        prefs.edit().putString("APP_ID", "app1").putInt("ONGOING_OFFER_COUNT", 1).putInt("ALARM_MANAGER_SYNC_ATTEMPT_COUNT", 1).commit();
        alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(ValmeNex.SERVER_URL_SETTING);
        server.shutdown();
    }

    private WorkInfo.State workState() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("CHECK_USAGE_STATUS_WORKER_app1").get().get(0).getState();
    }

    private ServiceController<UsageTrackingService> runStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        return Robolectric.buildService(UsageTrackingService.class, started).create().startCommand(0, 1);
    }

    private void serviceIsRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, UsageTrackingService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void bridgeStartsWorkServiceAndAlarmAndStopsThem() throws Exception {
        OfferWallBridge bridge = new OfferWallBridge(Robolectric.buildActivity(PlaytimeOfferWallActivity.class).get());
        bridge.startForegroundServiceAndWorkManager();
        assertEquals(WorkInfo.State.ENQUEUED, workState());
        ServiceController<UsageTrackingService> service = runStartedService();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(UsageTrackingAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        serviceIsRunning();
        bridge.stopForegroundServiceAndWorkManager();
        assertEquals(WorkInfo.State.CANCELLED, workState());
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("ACTION.STOP", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertEquals(0, prefs.getInt("ALARM_MANAGER_COUNT", -1));
    }

    @Test
    public void stopForegroundServiceStopsTheServiceAndTheTimer() {
        ValmeNex.getInstance().setTimer();
        serviceIsRunning();
        new OfferWallBridge(Robolectric.buildActivity(PlaytimeOfferWallActivity.class).get()).stopForegroundService();
        assertEquals("ACTION.STOP", shadowOf(app).getNextStartedService().getAction());
        assertNull(ValmeNex.getInstance().getTimer());
    }

    @Test
    public void alarmSyncsAndRearmsWhileTheBudgetLasts() throws Exception {
        AlarmScheduler.schedule(app);
        assertEquals(1, prefs.getInt("ALARM_MANAGER_COUNT", 0));

        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).getNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        assertEquals("/usage_sync", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        ShadowAlarmManager.ScheduledAlarm rearmed = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(0, prefs.getInt("ALARM_MANAGER_COUNT", -1));

        serviceIsRunning();
        waitForSyncEnd();
        shadowOf(alarmManager).fireAlarm(rearmed);
        ShadowLooper.idleMainLooper();
        assertEquals("/usage_sync", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
        assertEquals("ACTION.STOP", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void aSyncStuckForMoreThanThreeAlarmsIsReset() throws Exception {
        prefs.edit().putBoolean("IS_SYNC_IN_PROGRESS", true).commit();
        UsageTrackingAlarmReceiver receiver = new UsageTrackingAlarmReceiver();
        for (int i = 0; i < 3; i++) {
            receiver.onReceive(app, new Intent());
        }
        assertTrue(prefs.getBoolean("IS_SYNC_IN_PROGRESS", false));
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
        receiver.onReceive(app, new Intent());
        assertFalse(prefs.getBoolean("IS_SYNC_IN_PROGRESS", true));
        assertEquals(0, prefs.getInt("TIMER_SYNC_ATTEMPT", -1));
    }

    @Test
    public void workerSendsTheForegroundTimeOfOngoingOffers() throws Exception {
        long clickTime = System.currentTimeMillis() - 3_600_000L;
        PartnerApps row = new PartnerApps(7, "Game", "com.game.one", 1, "", 42, "", "2", 0, "", 0);
        row.click_time = clickTime;
        Thread insert = new Thread(() -> new ForegroundServiceStarter(app).dao.insert(row));
        insert.start();
        insert.join();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.game.one").setFirstTimeStamp(clickTime + 1000).setLastTimeStamp(clickTime + 2000)
                .setTotalTimeInForeground(900_000L).build());

        UsageTrackingWorkManager worker = TestListenableWorkerBuilder.from(app, UsageTrackingWorkManager.class).build();
        assertEquals(ListenableWorker.Result.success(), worker.doWork());
        RecordedRequest sync = server.takeRequest(5, TimeUnit.SECONDS);
        String body = sync.getBody().readUtf8();
        assertTrue(body, body.contains("\"package_id\":\"com.game.one\"") && body.contains("\"usage_time\":900000"));
        waitForSyncEnd();
    }

    private void waitForSyncEnd() throws InterruptedException {
        for (int i = 0; i < 50 && prefs.getBoolean("IS_SYNC_IN_PROGRESS", false); i++) {
            Thread.sleep(100);
        }
        assertFalse(prefs.getBoolean("IS_SYNC_IN_PROGRESS", true));
    }
}
