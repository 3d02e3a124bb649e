/*
 * Launch screen that waits 2000 ms and then routes on two stored flags: to DashbordActivity when
 * both the login flag and "isWalkthrough" are true, otherwise to WalkThrouhActivity if the
 * walkthrough is unfinished, else to LoginActivity.
 */
package com.rentarel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.rentarel.dashbord.DashbordActivity;

public class SplashActivity extends AppCompatActivity {

    String tag = SplashActivity.class.getSimpleName();
    private FirebaseAuth auth;
    PrefsHelper prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        auth = FirebaseAuth.getInstance();
        prefs = new PrefsHelper(this);

        new Handler().postDelayed(() -> {


            // Absent flags read as false, so a first launch with no stored values always lands on
            // the walkthrough, and the login flag alone never skips it.
            if (prefs.getBoolean(getString(R.string.islogin)) && prefs.getBoolean("isWalkthrough")) {

                startActivity(new Intent(SplashActivity.this, DashbordActivity.class));
                // Each branch finishes this activity so Back cannot return to the splash.
                finish();
            } else {

                if(!prefs.getBoolean("isWalkthrough")) {
                    startActivity(new Intent(SplashActivity.this, WalkThrouhActivity.class));
                    finish();
                }
                else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
