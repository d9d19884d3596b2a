/*
 * Shows how much RAM is in use and lists third-party apps for selection. The optimize button plays
 * a boost animation and asks CleanerUtils to kill the selected apps' background processes.
 * onCreate loads the app list once into apps and hands it to AppSelectionAdapter. The select-all
 * checkbox drives the adapter and the button directly, while per-app callbacks arrive in
 * onAppSelected, which resyncs both from the adapter's current selection. The Done text in the
 * completion view closes this screen and opens HomeActivity.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import cleaner.ui.adapter.AppSelectionAdapter;

import java.util.List;

/**
 * Activity that lets the user pick apps to boost and shows memory usage.
 */
public class PhoneBoostActivity extends AppCompatActivity implements AppSelectionAdapter.OnAppSelectedListener {

    public ImageView backButton;
    public TextView ramUsageText;
    public ExtendedFloatingActionButton optimizeButton;
    public MaterialCheckBox selectAllCheckBox;
    public AppSelectionAdapter adapter;
    /**
     * This is the same list the adapter shows, and setupCheckbox compares the selected count
     * against its size.
     */
    public List<ApplicationInfo> apps;
    public ConstraintLayout boostingProgress;
    public LottieAnimationView rocketAnimation;
    public ImageView checkIcon;
    public TextView progressStatus;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        initAds();

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ramUsageText = findViewById(R.id.ram_usage);
        optimizeButton = findViewById(R.id.optimize);
        selectAllCheckBox = findViewById(R.id.toggle_check);
        boostingProgress = findViewById(R.id.boosting_progress);
        rocketAnimation = findViewById(R.id.animation_rocket);
        checkIcon = findViewById(R.id.animation_check);
        progressStatus = findViewById(R.id.progress_status);

        TextView usedRamText = findViewById(R.id.used_ram);
        animateRamUsage(usedRamText);

        apps = CleanerUtils.getThirdPartyApplications(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AppSelectionAdapter(this, apps);
        recyclerView.setAdapter(adapter);

        // Ticking selects every app and enables optimize, and unticking clears the selection and
        // disables it. The button therefore follows the checkbox even before any per-app callback
        // arrives.
        selectAllCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                adapter.selectAll();
                optimizeButton.setEnabled(true);
            } else {
                adapter.clearSelection();
                optimizeButton.setEnabled(false);
            }
        });

        optimizeButton.setOnClickListener(view -> {
            // The completion view and animation start before the kill call. That call runs on the
            // main thread with package names taken from the current selection.
            showBoostComplete();

            CleanerUtils.killBackgroundProcesses(PhoneBoostActivity.this, CleanerUtils.getPackageNames(adapter.getSelectedApps()));
        });
    }

    /**
     * Toggles the select all checkbox based on the number of selected apps.
     */
    public void setupCheckbox() {
        int selectedCount = adapter.getSelectedApps().size();

        // A partial selection leaves the box untouched, and only none or all flips it. A changed
        // state runs the checkbox listener above, which also sets the button.
        if (selectedCount == 0) {
            selectAllCheckBox.setChecked(false);
        } else if (selectedCount == apps.size()) {
            selectAllCheckBox.setChecked(true);
        }
    }

    /**
     * Shows the boost animation and the completion state.
     */
    public final void showBoostComplete() {
        boostingProgress.setVisibility(View.VISIBLE);
        // A speed of 0.9 plays the rocket slightly slower than normal. The listener added next
        // swaps the rocket for the check icon when playback ends.
        rocketAnimation.setSpeed(0.9f);
        rocketAnimation.playAnimation();
        rocketAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                rocketAnimation.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // The status text changes to done right away, not when the animation ends, so it can be
        // tapped during playback.
        progressStatus.setText(R.string.done);
        progressStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // finish only takes effect after this handler returns, so startActivity below
                // still runs from this activity, and the boost screen is not kept behind
                // HomeActivity.
                finish();
                startActivity(new Intent(PhoneBoostActivity.this, HomeActivity.class));
            }

        });
    }

    /**
     * Animates the used RAM percentage and updates the usage text.
     * @param usedRamText The TextView to display used RAM.
     */
    public final void animateRamUsage(TextView usedRamText) {
        // Despite its name, this value is the available share. For example, 1,500 MB free of 4,000
        // MB gives 1,500*100/4,000 = 37 after integer division, and the animator counts from 0 to
        // 100 - 37 = 63, which is the used percentage.
        int usagePercentage = (int) (CleanerUtils.getAvailableMemory(this) * 100 / CleanerUtils.getTotalMemory(this));

        ValueAnimator animator = ValueAnimator.ofInt(0, 100 - usagePercentage);
        animator.setDuration(1200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Each frame writes the current integer, so the view counts up over 1.2 seconds, easing in
        // at the start and out at the end.
        animator.addUpdateListener(animation -> usedRamText.setText(animation.getAnimatedValue().toString()));
        animator.start();

        // Memory is read again for the label. Used memory is total minus available, shown as used
        // / total in short size form.
        long available = CleanerUtils.getAvailableMemory(this);
        long total = CleanerUtils.getTotalMemory(this);
        long used = total - available;
        ramUsageText.setText(Formatter.formatShortFileSize(this, used) + " / " + Formatter.formatShortFileSize(this, total));
    }

    /**
     * Updates the optimize button state based on selection.
     */
    public void setupButton() {
        // The button is enabled exactly when at least one app is selected.
        optimizeButton.setEnabled(adapter.getSelectedApps().size() != 0);
    }

    @Override
    public void onAppSelected(ApplicationInfo app) {
        setupCheckbox();
        setupButton();
    }

    public final void initAds() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
