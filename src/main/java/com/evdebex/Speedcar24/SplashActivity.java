/*
 * Shows a full-screen launch screen that animates the logo, app name and tagline, then after a
 * fixed delay opens either the introductory screen or the main screen, depending on a stored
 * first-run flag, and closes itself. onCreate sets this up in order: it loads the views and
 * preferences, starts the animations, and then posts a delayed navigation on a Handler. onDestroy
 * clears that Handler so the navigation does not fire after the screen is gone.
 */
package com.evdebex.Speedcar24;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before navigation. The last animation ends at 1400 ms (800 ms delay
     * plus 600 ms duration), so every animation finishes before the switch.
     */
    private static final int SPLASH_DURATION = 3000; // 3 seconds
    private ImageView logoImage;
    private TextView appNameText;
    private TextView taglineText;
    private SharedPreferences prefs;
    /**
     * Created in navigateToNextScreen during onCreate; onDestroy relies on it being set by then.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        // Hide the system bars in sticky immersive mode
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );

        // Must run before navigateToNextScreen, because the posted runnable reads prefs.
        initializeViews();
        startAnimations();
        
        // Navigate to next screen after splash duration
        navigateToNextScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending navigation when the splash is left with Back or recreated.
        handler.removeCallbacksAndMessages(null);
    }

    private void initializeViews() {
        logoImage = findViewById(R.id.splashLogo);
        appNameText = findViewById(R.id.splashAppName);
        taglineText = findViewById(R.id.splashTagline);
        // Supplies the isFirstTime flag that is read when the delayed navigation runs.
        prefs = getSharedPreferences("TypingTestPrefs", MODE_PRIVATE);
    }

    private void startAnimations() {
        // Logo animation
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(logoImage, "scaleX", 0f, 1.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(logoImage, "scaleY", 0f, 1.2f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(logoImage, "alpha", 0f, 1f);
        
        AnimatorSet logoAnim = new AnimatorSet();
        logoAnim.playTogether(scaleX, scaleY, alpha);
        logoAnim.setDuration(1000);
        logoAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // App name animation
        ObjectAnimator translateY = ObjectAnimator.ofFloat(appNameText, "translationY", 100f, 0f);
        ObjectAnimator nameAlpha = ObjectAnimator.ofFloat(appNameText, "alpha", 0f, 1f);
        
        AnimatorSet nameAnim = new AnimatorSet();
        nameAnim.playTogether(translateY, nameAlpha);
        nameAnim.setDuration(800);
        nameAnim.setStartDelay(500);
        nameAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // Tagline animation
        ObjectAnimator taglineTranslateY = ObjectAnimator.ofFloat(taglineText, "translationY", 50f, 0f);
        ObjectAnimator taglineAlpha = ObjectAnimator.ofFloat(taglineText, "alpha", 0f, 1f);
        
        AnimatorSet taglineAnim = new AnimatorSet();
        taglineAnim.playTogether(taglineTranslateY, taglineAlpha);
        taglineAnim.setDuration(600);
        taglineAnim.setStartDelay(800);
        taglineAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        
        // Start all animations
        logoAnim.start();
        nameAnim.start();
        taglineAnim.start();
    }

    private void navigateToNextScreen() {
        handler = new Handler();
        handler.postDelayed(() -> {
            Intent intent;
            // A missing key defaults to true, so the introductory screen is shown until false is
            // stored under isFirstTime.
            boolean isFirstTime = prefs.getBoolean("isFirstTime", true);
            
            if (isFirstTime) {
                intent = new Intent(SplashActivity.this, GetStartedActivity.class);
            } else {
                intent = new Intent(SplashActivity.this, MainActivity.class);
            }
            
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish();
            
            // Add fade transition
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }, SPLASH_DURATION);
    }
}
