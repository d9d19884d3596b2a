/*
 * Robolectric tests of app-wide behaviour: the storage permission request on a storage screen, the
 * bundled privacy page, the sweep service's toolbar notification and its periodic tick, and the
 * night-mode preference read at splash. Each test builds its activity or service through
 * Robolectric and drives it with clicks or direct lifecycle calls. It then checks the result
 * through shadows, using the app() and await() helpers from FakeDevice. The default night mode is
 * a process-wide static, so tearDown resets it after every test.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.app;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.jalteza.cleanerpro.phonespeed.booster.service.SweepService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void tearDown() {
        // Without this reset, the mode set by the night-mode test would carry over into later
        // tests in the same process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    @Test
    public void storageScreensAskForWriteAccessAndCloseOnDenial() {
        ActivityController<DuplicateFilesActivity> controller = Robolectric.buildActivity(DuplicateFilesActivity.class).setup();
        DuplicateFilesActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 6 is the request code the activity uses for this request, and the denial below must be
        // answered with that same code.
        assertEquals(6, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Delivers the denial straight to the activity, as the system would, and expects a toast
        // and the activity finishing.
        activity.onRequestPermissionsResult(6, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.error_missing_permissions), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Its request was never answered by the system, so AppCompat must not recreate it later.
        controller.destroy();
    }

    @Test
    public void privacyPolicyShowsTheBundledPageAndBackReturns() throws Exception {
        PrivacyPolicy activity = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        // The page comes from the APK's assets through the android_asset URL; the block below
        // checks that this asset exists and holds the heading.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(activity.webView).getLastLoadedUrl());
        try (InputStream page = app().getAssets().open("privacy_policy.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Privacy policy</h1>"));
        }
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarNotificationButtonsOpenTheirScreens() {
        // Only create() runs here: the service is expected to be in the foreground with
        // notification id 4 before any start command.
        SweepService service = Robolectric.buildService(SweepService.class).create().get();
        assertEquals(4, shadowOf(service).getLastForegroundNotificationId());
        // Inflates the notification's RemoteViews into a real view so that its buttons can be
        // clicked.
        View toolbar = service.notification.contentView.apply(app(), new FrameLayout(app()));

        // The three arrays are parallel: index i pairs an intent action, the toolbar button that
        // sends it, and the screen the service should open for it.
        String[] actions = {"junk_files", "battery_server", "cool", "boost"};
        int[] buttons = {R.id.junk_files, R.id.battery_server, R.id.cool, R.id.boost};
        Class<?>[] screens = {JunkFilesActivity.class, BatterySaverActivity.class, CpuCoolerActivity.class, PhoneBoostActivity.class};
        for (int i = 0; i < actions.length; i++) {
            toolbar.findViewById(buttons[i]).performClick();
            // A click sends an intent to the service rather than opening a screen; the test hands
            // that intent to onStartCommand itself.
            Intent sent = shadowOf(app()).getNextStartedService();
            assertEquals(actions[i], sent.getAction());
            service.onStartCommand(sent, 0, 1);
            assertEquals(screens[i].getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
        // An action other than these four opens no screen.
        service.onStartCommand(new Intent("flashlight"), 0, 1);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void everyThirtySecondsTheBadgesAndAlertsAreUpdated() throws Exception {
        // Turns the toolbar preference on so that a tick posts notifications.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("prefs_notification_toolbar", true).commit();
        // 4 GB total with 0.4 GB free leaves 3.6 GB used, which is 90% of 4 GB, as the boost badge
        // shows below.
        FakeDevice.memory(4_000_000_000L, 400_000_000L);
        SweepService service = Robolectric.buildService(SweepService.class).create().get();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onStartCommand(new Intent("start_service"), 0, 1);
        // Home starts the service each time it opens: a second start adds no second tick.
        service.onStartCommand(new Intent("start_service"), 0, 2);
        // Ticks run on the service's own looper, not the main one. Idling it runs the queued start
        // work, then advancing its clock by 30 s fires the first tick.
        shadowOf(service.looper).idle();
        shadowOf(service.looper).idleFor(Duration.ofSeconds(30));
        await(() -> service.tickCount == 1);
        // The first tick posts notifications 2 and 3.
        assertNotNull(shadowOf(notifications).getNotification(2));
        assertNotNull(shadowOf(notifications).getNotification(3));
        View toolbar = service.notification.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("90%", ((TextView) toolbar.findViewById(R.id.badge_boost)).getText().toString());
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.badge_clean).getVisibility());

        // The junk alert comes again only on the 360th tick.
        notifications.cancel(3);
        shadowOf(service.looper).idleFor(Duration.ofSeconds(30));
        await(() -> service.tickCount == 2);
        assertNull(shadowOf(notifications).getNotification(3));

        // Stopping the service ends its worker thread.
        service.onDestroy();
        // Waits at most 5 s, so a thread that never ends fails the assertion instead of hanging
        // the test.
        service.looper.getThread().join(5000);
        assertFalse(service.looper.getThread().isAlive());
    }

    @Test
    public void theNightModePreferenceSetsTheAppsNightModeAtStart() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("prefs_night_mode", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("prefs_night_mode", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With the preference off, the mode is follow-system rather than night-no.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }
}
