/*
 * Shows the splash screen, loads its background and icon images with Glide, and opens HomeActivity
 * when the continue button is tapped.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jalteza.cleanerpro.phonespeed.booster.utils.CleanerUtils;

/**
 * Splash screen activity shown at the start of the app, with a background, icon, and button to continue.
 */
public class SplashActivity extends AppCompatActivity {

    public ImageView backgroundView;
    public ImageView iconView;
    public Button continueButton;

    /**
     * Binds views from the layout to their respective IDs.
     */
    public final void bindViews() {
        backgroundView = findViewById(R.id.ivBg);
        iconView = findViewById(R.id.ivIcon);
        continueButton = findViewById(R.id.btncont);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so whatever mode it applies is already in place when the
        // activity creates its views.
        CleanerUtils.applyNightMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        bindViews();

        // The views must be bound before these calls. Glide loads the drawables asynchronously and
        // sets each one on its view when it is ready.
        Glide.with(this).load(R.drawable.bg).into(backgroundView);
        Glide.with(this).load(R.drawable.icon_splash).into(iconView);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the Done handler in PhoneBoostActivity, this handler does not call finish
                // before starting HomeActivity.
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            }
        });
    }
}
