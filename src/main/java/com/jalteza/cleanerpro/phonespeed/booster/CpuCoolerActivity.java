/*
 * Runs its whole cooling flow from onCreate: it sets up the thermometer animation and the done
 * text, then asks ActivityManager to kill the background processes of each package that
 * CleanerUtils lists as third-party. Nothing waits for the kills. When the animation ends, its
 * listener swaps the thermometer for the check icon, and tapping the status text returns to
 * HomeActivity.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class CpuCoolerActivity extends AppCompatActivity {
    public ImageView backButton;
    public LottieAnimationView thermometerAnimation;
    public ImageView checkIcon;
    public TextView statusText;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooler);
        loadAdView();
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        statusText = findViewById(R.id.progress_status);

        thermometerAnimation = findViewById(R.id.animation_thermometer);
        checkIcon = findViewById(R.id.animation_check);

        // startCooling runs before killBackgroundApps, so the listener and the done text are set
        // before the kill loop runs on the main thread.
        startCooling();
        killBackgroundApps();
    }
    public final void loadAdView() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    public final void startCooling() {
        // A speed of 0.3 plays the Lottie animation at 30% of its normal rate, so it takes about
        // 3.3 times its nominal length.
        thermometerAnimation.setSpeed(0.3f);
        thermometerAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                thermometerAnimation.setVisibility(View.INVISIBLE);
                checkIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        statusText.setText(getString(R.string.done));
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(CpuCoolerActivity.this, HomeActivity.class));
            }
        });
    }

    public final void killBackgroundApps() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<String> packageNames = CleanerUtils.getThirdPartyPackageNames(this);
        for (String packageName : packageNames) {
            // ActivityManager.killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
            // permission and leaves foreground processes running, so some packages may keep
            // running.
            am.killBackgroundProcesses(packageName); // Kill each background process
        }
    }

}
