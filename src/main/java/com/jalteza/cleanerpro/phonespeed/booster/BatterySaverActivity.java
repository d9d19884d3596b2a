/*
 * Shows the battery level and a list of installed apps that are not stopped, not system apps and
 * not this app, then passes the chosen package names to CleanerUtils when the optimize button is
 * pressed. A battery broadcast receiver keeps the level text current from onCreate until
 * onDestroy. Each selection change comes back through onAppSelected, which recomputes the
 * select-all checkbox and the button's enabled state from the adapter's current selection.
 * Pressing optimize first shows the boosting overlay and schedules its closing animation, then
 * sends the kill request.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import cleaner.ui.adapter.AppSelectionAdapter;
import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists running user apps, lets the user pick some, and asks CleanerUtils to kill their background
 * processes. It hears about selection changes from the adapter through onAppSelected.
 */
public class BatterySaverActivity extends AppCompatActivity implements AppSelectionAdapter.OnAppSelectedListener {
    public ConstraintLayout boostingLayout;

    public ImageView backButton;
    public LottieAnimationView rocketAnimation;
    public ImageView checkIcon;
    public TextView statusText;
    public AdView adView;
    public TextView batteryLevelText;
    public MaterialCheckBox toggleCheck;
    public ExtendedFloatingActionButton optimizeButton;

    public AppSelectionAdapter adapter;
    /**
     * Filtered once in onCreate and handed to the adapter; setupCheckbox compares the selection
     * count against this list's size to decide whether every app is selected.
     */
    public List<ApplicationInfo> installedApps;

    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    /**
     * FLAG_STOPPED is set while a package is in the stopped state, such as after a force stop or
     * before its first launch, so such apps are left out of the list.
     */
    public static boolean isStopped(ApplicationInfo app) {
        return (app.flags & ApplicationInfo.FLAG_STOPPED) != 0;
    }

    public static boolean isSystemApp(ApplicationInfo app) {
        return (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * TextUtils.equals also accepts a null package name and returns false for it instead of
     * throwing.
     */
    public final boolean isOwnPackage(ApplicationInfo app) {
        return TextUtils.equals(
                app.packageName,
                getPackageName());
    }

    /**
     * Keeps an app only if it passes all three filters: a running user app stays in, while a
     * preinstalled system app or this app itself is dropped.
     */
    public final List<ApplicationInfo> getCleanableApps() {
        List<ApplicationInfo> cleanableApps = new ArrayList<>();
        List<ApplicationInfo> installedApplications = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo appInfo : installedApplications) {
            if (!isStopped(appInfo)
                    && !isSystemApp(appInfo)
                    && !isOwnPackage(appInfo)) {
                cleanableApps.add(appInfo);
            }
        }
        return cleanableApps;
    }

    @Override
    public void onAppSelected(ApplicationInfo app) {
        setupCheckbox();
        setupButton();
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_LEVEL is the raw level, shown as is without dividing by EXTRA_SCALE; 0 is
            // shown when the extra is absent.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryLevelText.setText(String.valueOf(level));
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
        loadAdView();
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        optimizeButton = findViewById(R.id.optimize);
        toggleCheck = findViewById(R.id.toggle_check);

        boostingLayout = findViewById(R.id.boosting_progress);

        rocketAnimation = findViewById(R.id.animation_rocket);

        checkIcon = findViewById(R.id.animation_check);
        statusText = findViewById(R.id.progress_status);

        batteryLevelText = findViewById(R.id.battery_level);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last known level
        // soon after registering, without waiting for a change; it is unregistered in onDestroy.
        this.registerReceiver(this.batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        installedApps = getCleanableApps();
        RecyclerView appListView = findViewById(R.id.recycler_apps);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        appListView.setLayoutManager(layoutManager);
        adapter = new AppSelectionAdapter(this, installedApps);
        appListView.setAdapter(adapter);

        toggleCheck.setOnCheckedChangeListener(checkChangeListener);

        // startBoosting runs first, so the overlay and the 5-second timer are in place before
        // CleanerUtils is called; the package names come from the adapter's selection at the
        // moment of the tap.
        optimizeButton.setOnClickListener(view -> {
                    startBoosting();
                    List<String> packageNames = CleanerUtils.getPackageNames(adapter.getSelectedApps());
                    Log.d("here", packageNames.toString());
                    CleanerUtils.killBackgroundProcesses(this, packageNames);
                }
        );
    }

    @Override
    public void onDestroy() {
        // Matches the registerReceiver call in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    public void finishBoostAnimation() {
        rocketAnimation.cancelAnimation();
        rocketAnimation.setVisibility(View.INVISIBLE);
        checkIcon.setVisibility(View.VISIBLE);
    }

    public final void loadAdView() {
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public final void startBoosting() {
        boostingLayout.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        // The handler is created on the main thread in this click path, so finishBoostAnimation
        // runs there 5000 ms, that is 5 seconds, after the tap.
        new Handler().postDelayed(() -> finishBoostAnimation(), 5000);

        // The status text reads done at once, not after the delay; tapping it closes this screen
        // and opens HomeActivity.
        statusText.setText(R.string.done);
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(BatterySaverActivity.this, HomeActivity.class));
            }
        });
    }

    /**
     * Only the two extremes change the box: with 5 listed apps, 0 selected unchecks it, 5 selected
     * checks it, and 3 selected leaves it as it was.
     */
    public void setupCheckbox() {
        int count = adapter.getSelectedApps().size();
        if (count == 0) {
            toggleCheck.setChecked(false);
        } else if (count == installedApps.size()) {
            toggleCheck.setChecked(true);
        }
    }

    /**
     * Enabled only while at least one app is selected; the state changes only when the adapter
     * reports a selection.
     */
    public void setupButton() {
        if (adapter.getSelectedApps().size() == 0) {
            optimizeButton.setEnabled(false);
        } else {
            optimizeButton.setEnabled(true);
        }
    }
}
