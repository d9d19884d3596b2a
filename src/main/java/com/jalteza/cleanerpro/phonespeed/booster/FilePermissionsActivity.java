/*
 * Base activity that makes sure storage write permission is held before a subclass screen is used.
 * Each time the activity starts it checks the permission list and requests any that are missing. A
 * denial closes the screen with a toast, and a grant recreates it, so the subclass's onCreate runs
 * again with the permission in place.
 */
package com.jalteza.cleanerpro.phonespeed.booster;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class FilePermissionsActivity extends AppCompatActivity {

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Subclasses can override getRequiredPermissions to ask for a different set. Both onStart and
     * the result handler read the list through that method.
     */
    public static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    public String[] getRequiredPermissions(){
        return storagePermissions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the screen re-checks the permission and asks
        // again if it was revoked.
        if (!hasPermissions(this, getRequiredPermissions())) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, getRequiredPermissions(), 6);
            } else {
                requestPermissions(getRequiredPermissions(),6);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Result code 6 matches both requests made in onStart. A single denied entry finishes the
        // activity. An empty grantResults array falls through to recreate.
        if (requestCode == 6) {
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, R.string.error_missing_permissions, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
            }
            /* Refresh on successful permission grant */
            recreate();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
