/*
 * Home dashboard that shows storage and RAM usage arcs and opens the cleaner feature screens. Four
 * of the actions (memory clean, junk clean, phone boost, battery saver) first record a number in
 * pendingAction and show a loaded interstitial ad. The ad's close listener then dispatches on that
 * number, and when no ad is loaded the action runs at once. The large-file, duplicate and junk
 * screens are reached only after a storage permission check through Dexter, and a permanent denial
 * leads to an app-settings dialog. onCreate also starts the sweep service, and onResume refreshes
 * both arcs and reloads the interstitial.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.jalteza.cleanerpro.phonespeed.booster.service.SweepService;
import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public class HomeActivity extends AppCompatActivity {

    public static final String TAG = HomeActivity.class.getSimpleName();
    public LinearLayout junkLayout;
    public LinearLayout cpuLayout;
    public LinearLayout phoneBoostLayout;
    public LinearLayout batteryLayout;
    public LinearLayout largeFilesLayout;
    public LinearLayout duplicateLayout;
    public AppCompatTextView storageText;
    public AppCompatTextView ramText;
    public InterstitialAd interstitialAd;
    public ArcProgress storageProgress;
    public ArcProgress memoryProgress;
    /**
     * Holds the action to run after the interstitial branch: 0 none, 1 memoryClean, 2 junkClean, 3
     * phoneBoost, 4 saveBattery. It is set before show() is called because the listener in initAds
     * reads it.
     */
    public int pendingAction = 0;
    public AdRequest adRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.ic_menu));

        // Must run before the click listeners can fire, because they read interstitialAd and rely
        // on the listener installed here.
        initAds();
        startSweepService();


        storageProgress = findViewById(R.id.arc_progress_storage);
        memoryProgress = findViewById(R.id.arc_progress_memory);
        junkLayout = findViewById(R.id.junk_files);
        cpuLayout = findViewById(R.id.cpu_cooler);
        batteryLayout = findViewById(R.id.battery_server);
        phoneBoostLayout = findViewById(R.id.phone_boost);
        storageText = findViewById(R.id.text_used_storage);
        ramText = findViewById(R.id.text_used_ram);
        largeFilesLayout = findViewById(R.id.large_files);
        duplicateLayout = findViewById(R.id.dublicate_files);


        // When interstitialAd is non-null and isLoaded() returns true, show() is called and the
        // action is left to the listener set in initAds. Otherwise the action runs at once.
        junkLayout.setOnClickListener(view -> {
            pendingAction = 2;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                junkClean();
            }

        });
        // The CPU cooler, large-file and duplicate cards open their screens directly, with no
        // interstitial gate.
        cpuLayout.setOnClickListener(this::cpuClean);
        phoneBoostLayout.setOnClickListener(view -> {
            pendingAction = 3;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                phoneBoost();
            }

        });

        batteryLayout.setOnClickListener(view -> {
            pendingAction = 4;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                saveBattery();
            }

        });
        largeFilesLayout.setOnClickListener(this::largeFiles);
        duplicateLayout.setOnClickListener(this::duplicateFiles);
        Button cleanMemoryButton = findViewById(R.id.clean_memory);
        cleanMemoryButton.setOnClickListener(view -> {
            pendingAction = 1;
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                memoryClean();
            }

        });
    }

    public void saveBattery() {
        Intent intent = new Intent(this, BatterySaverActivity.class);
        startActivity(intent);
    }

    /**
     * The View argument lets this method serve directly as a click-listener reference.
     */
    public void cpuClean(View view) {
        Intent intent = new Intent(this, CpuCoolerActivity.class);
        startActivity(intent);
    }

    /**
     * Dexter asks for write storage permission only when it is not already held. A granted result
     * opens the duplicate scanner. A temporary denial does nothing, and a permanent one shows the
     * settings dialog. The rationale callback continues the request without showing any
     * explanation.
     */
    public void duplicateFiles(View view) {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent mainIntent = new Intent(HomeActivity.this, DuplicateFilesActivity.class);
                        startActivity(mainIntent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Same permission flow as duplicateFiles, but a grant opens DeepCleanActivity.
     */
    public void largeFiles(View view) {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent mainIntent = new Intent(HomeActivity.this, DeepCleanActivity.class);
                        startActivity(mainIntent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Opens the same screen as memoryClean.
     */
    public void phoneBoost() {
        Intent mainIntent = new Intent(HomeActivity.this, PhoneBoostActivity.class);
        startActivity(mainIntent);
    }

    public final void initAds() {
        AdView adView = findViewById(R.id.adView);
        AdRequest bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);

        // The interstitial unit-id string is passed both to MobileAds.initialize and to
        // setAdUnitId.
        MobileAds.initialize(this, getString(R.string.admob_interstial));
        adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstial));
        interstitialAd.loadAd(adRequest);
        // Closing the ad runs the action recorded in pendingAction. Any value outside 1 to 4,
        // including the initial 0, runs nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                if (pendingAction == 1) {
                    memoryClean();
                } else if (pendingAction == 2) {
                    junkClean();
                } else if (pendingAction == 3) {
                    phoneBoost();
                } else if (pendingAction == 4) {
                    saveBattery();
                }
            }


        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void memoryClean() {
        Intent mainIntent = new Intent(HomeActivity.this, PhoneBoostActivity.class);
        startActivity(mainIntent);
    }

    /**
     * ContextCompat picks startForegroundService on Android O and later and plain startService
     * below it. The action string tells the service what to do.
     */
    public final void startSweepService() {
        Intent sweepIntent = new Intent(this, SweepService.class);
        sweepIntent.setAction("start_service");
        ContextCompat.startForegroundService(this, sweepIntent);
    }

    /**
     * Asks for read storage permission, unlike the large-file and duplicate flows, which ask for
     * write. It then follows the same grant and denial handling before opening the junk screen.
     */
    public void junkClean() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent junkIntent = new Intent(HomeActivity.this, JunkFilesActivity.class);
                        startActivity(junkIntent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * The arc target is the whole-number used percentage of total RAM. With 4.0 GB total and 1.0
     * GB available, used is 3.0 and the arc animates from 0 to (int)(300 / 4.0) = 75. The label
     * then reads "3.0/4.0GB".
     */
    public final void updateRamProgress(ArcProgress progress) {
        double totalRam = CleanerUtils.toGigabytes(CleanerUtils.getTotalMemory(HomeActivity.this));
        double availableRam = CleanerUtils.toGigabytes(CleanerUtils.getAvailableMemory(HomeActivity.this));
        float usedRam = (float) (totalRam - availableRam);
        double usedPercent = 100.0F * usedRam;
        // The animator drives the view's "progress" property, so ArcProgress must expose an int
        // setProgress.
        ObjectAnimator animator = ObjectAnimator.ofInt(progress, "progress", 0, (int) (usedPercent / totalRam));
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        ramText.setText(usedRam + "/" + totalRam + "GB");
    }

    public final void updateStorageProgress(ArcProgress progress) {
        // Measures the volume that holds the primary external storage directory, converting byte
        // counts to gigabytes before the same percentage calculation as the RAM arc.
        String path = Environment.getExternalStorageDirectory().toString();
        double totalStorage = CleanerUtils.toGigabytes(CleanerUtils.getTotalStorage(path));
        double availableStorage = CleanerUtils.toGigabytes(CleanerUtils.getAvailableStorage(path));

        float usedStorage = (float) (totalStorage - availableStorage);
        double usedPercent = 100.0F * usedStorage;
        ObjectAnimator animator = ObjectAnimator.ofInt(progress, "progress", 0, (int) (usedPercent / totalStorage));
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
        Log.d(TAG, "Free: " + availableStorage + " Used: " + usedStorage + " Total: " + totalStorage);
        storageText.setText(usedStorage + "/" + totalStorage + "GB");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Any item, matched or not, leads to a true return. A missing store app is caught and
        // reported with a toast rather than crashing.
        if (item.getItemId() == R.id.rate) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.share) {
            shareApp();
        } else if (item.getItemId() == R.id.privacy_policy) {
            Intent mainIntent = new Intent(HomeActivity.this, PrivacyPolicy.class);
            startActivity(mainIntent);
        }

        return true;
    }

    public void shareApp() {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, "Speed up your phone with " + getString(R.string.app_name) + " available on Play store at https://play.google.com/store/apps/details?id=com.jalteza.cleanerpro.phonespeed.booster");
        share.setType("text/plain");
        // FLAG_ACTIVITY_NEW_TASK is set on the chooser, while the resolve check uses the inner
        // send intent, so the chooser opens only when some app can take plain text.
        Intent shareIntent = Intent.createChooser(share, getResources().getString(R.string.share_this_app_via));
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (share.resolveActivity(HomeActivity.this.getPackageManager()) != null) {
            startActivity(shareIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the arcs reflect space freed by a feature screen
        // that was just closed.
        updateStorageProgress(storageProgress);
        updateRamProgress(memoryProgress);
        // Requests a new interstitial each time the screen resumes, so one can be ready again
        // after the previous ad was shown. interstitialAd is always set here because onCreate runs
        // before onResume.
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Shown only after a permanent denial, when the system prompt will no longer appear. The
     * positive button sends the user to this app's settings page.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    public final void openAppSettings() {

        // The "package" URI scheme with this app's package name makes the settings screen open on
        // this app's details page. It is started with request code 101.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", HomeActivity.this.getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);

    }

}
