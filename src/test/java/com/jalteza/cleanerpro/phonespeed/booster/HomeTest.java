/*
 * Drives the splash and home screens under Robolectric and checks what they show and which
 * screens, services and intents they start. Each test sets the fake device's memory, storage,
 * permissions or packages before building the activity, because the screen reads those figures
 * while it is created. Started activities are taken off the shadow's queue one at a time, so each
 * check sees the start caused by the click just before it.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.app;
import static com.jalteza.cleanerpro.phonespeed.booster.FakeDevice.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.jalteza.cleanerpro.phonespeed.booster.service.SweepService;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Idles the main looper first, so work posted by the click has run. It then takes the next
     * started activity off the queue, so successive calls see successive starts.
     */
    private static Class<?> started(HomeActivity home) {
        ShadowLooper.idleMainLooper();
        return classOf(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Resolves the class named by an explicit intent's component. A ClassNotFoundException becomes
     * an AssertionError, so the test fails without declaring it. An implicit intent has no
     * component and would throw a NullPointerException here.
     */
    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void splashShowsItsArtAndContinueOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until both views hold a drawable, so the art is checked once it has loaded rather
        // than straight after setup.
        await(() -> splash.backgroundView.getDrawable() != null && splash.iconView.getDrawable() != null);

        assertEquals("Continue", splash.continueButton.getText().toString());
        splash.continueButton.performClick();
        assertEquals(HomeActivity.class, classOf(shadowOf(splash).getNextStartedActivity()));
    }

    @Test
    public void homeShowsStorageAndMemoryAndStartsTheSweepService() {
        // Total 4.0 GB with 1.5 GB free gives the expected 2.5/4.0GB. 2.5 of 4.0 is 62.5 percent,
        // which shows as 62.
        FakeDevice.memory(4_000_000_000L, 1_500_000_000L);
        // 4096-byte blocks: 64 GB in all, 16 GB available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 15_625_000, 3_906_250, 3_906_250);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Also runs work posted with a delay of up to two seconds before any figure is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // 15,625,000 blocks of 4096 bytes make 64.0 GB, and 3,906,250 free blocks make 16.0 GB.
        // That leaves 48.0 GB used, which is 75 percent.
        assertEquals("48.0/64.0GB", home.storageText.getText().toString());
        assertEquals("2.5/4.0GB", home.ramText.getText().toString());
        assertEquals(75, home.storageProgress.getProgress());
        assertEquals(62, home.memoryProgress.getProgress());
        Intent service = shadowOf(home).getNextStartedService();
        assertEquals(SweepService.class.getName(), service.getComponent().getClassName());
        assertEquals("start_service", service.getAction());
        // The tiles show on the laid-out screen, the last one once scrolled to: the banner takes no room.
        assertTrue(home.junkLayout.getGlobalVisibleRect(new Rect()));
        // Passing true scrolls at once instead of animating, so the visibility check that follows
        // sees the scrolled position.
        home.duplicateLayout.requestRectangleOnScreen(new Rect(0, 0, home.duplicateLayout.getWidth(), home.duplicateLayout.getHeight()), true);
        assertTrue(home.duplicateLayout.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void menuSharesOpensThePolicyAndRatesInTheMarket() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.rate));

        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "com.other.share";
        shareApp.activityInfo.name = "Share";
        // Registers one app that takes plain-text sends, so the share intent has a target inside
        // the chooser.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), shareApp);
        shadowOf(home).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Speed up your phone with"));

        shadowOf(home).clickMenuItem(R.id.privacy_policy);
        assertEquals(PrivacyPolicy.class, started(home));

        // From here on, startActivity throws ActivityNotFoundException for an intent that no
        // activity resolves. No market app is installed, so rating must fall back to the toast.
        shadowOf(app()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.rate);
        assertEquals("unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tilesOpenTheirScreens() {
        FakeDevice.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // The interstitial is loaded, so the first tile runs its action when the ad closes.
        assertTrue(home.interstitialAd.isLoaded());
        // While the ad is loaded, show closes it at once and calls onAdClosed. The tile's screen
        // is therefore already queued when started idles the looper.
        home.junkLayout.performClick();
        assertEquals(JunkFilesActivity.class, started(home));
        home.cpuLayout.performClick();
        assertEquals(CpuCoolerActivity.class, started(home));
        home.phoneBoostLayout.performClick();
        assertEquals(PhoneBoostActivity.class, started(home));
        home.batteryLayout.performClick();
        assertEquals(BatterySaverActivity.class, started(home));
        home.largeFilesLayout.performClick();
        assertEquals(DeepCleanActivity.class, started(home));
        home.duplicateLayout.performClick();
        assertEquals(DuplicateFilesActivity.class, started(home));
        home.findViewById(R.id.clean_memory).performClick();
        assertEquals(PhoneBoostActivity.class, started(home));
    }

    @Test
    public void permanentDenialOffersTheAppSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No permission is granted here, so the tile asks for storage access through Dexter's own
        // activity.
        home.duplicateLayout.performClick();
        Intent request = shadowOf(home).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());

        // Building DexterActivity from that request intent lets the denied write result reach the
        // pending request.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button settings = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("GOTO SETTINGS", settings.getText().toString());
        // Drops the starts queued so far, such as the request, so the next start read is the one
        // the button opens.
        shadowOf(app()).clearNextStartedActivities();
        settings.performClick();
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.getAction());
        // Settings must open the app's own details page, addressed as a package URI.
        assertEquals(Uri.fromParts("package", app().getPackageName(), null), open.getData());
    }
}
