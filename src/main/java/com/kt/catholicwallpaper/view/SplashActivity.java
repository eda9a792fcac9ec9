/*
 * Finishing removes it from the back stack, so Back from MainActivity does not return here; the
 * notification taps checked in MessagingTest target this activity too.
 */
package com.kt.catholicwallpaper.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: opens MainActivity and closes itself.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
