/*
 * Shows a privacy policy page bundled in the app's assets inside a WebView, with a back button
 * that behaves like the system Back. JavaScript and built-in zoom are enabled, and the custom
 * client keeps followed links inside this view.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity for displaying the privacy policy using a WebView.
 */
public class PrivacyPolicy extends AppCompatActivity {

    public WebView webView;
    public ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        // Setting any WebViewClient makes the WebView load followed links itself instead of
        // handing them to another app. The override only returns the default result, which is
        // false.
        webView.setWebViewClient(new PolicyWebViewClient());
        webView.loadUrl("file:///android_asset/privacy_policy.html");
    }

    public class PolicyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
}
