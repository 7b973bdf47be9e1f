/*
 * Home screen that reads the best speed, test count and average stored under "TypingTestPrefs". It
 * shows them as labels, a message chosen by speed band, and an on-demand stats dialog.
 * loadUserStats runs on creation and on every resume, so numbers saved by the results screen
 * appear on return. The start button opens the typing test without finishing this screen. The
 * stats dialog can lead to a confirmed reset that wipes the preferences file and redraws the
 * labels.
 */
package com.evdebex.Speedcar24;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

/**
 * MainActivity - Home Screen
 * Features: best WPM display, statistics, motivational content, and navigation
 */
public class MainActivity extends AppCompatActivity {

    // UI Components
    private TextView welcomeText, bestWpmText, totalTestsText, avgWpmText, motivationText;
    private Button startTestButton, howToPlayButton, viewStatsButton;
    private ImageView logoImage;
    private CardView statsCard;

    // Data storage
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initializeViews();
        setupListeners();
        loadUserStats();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the foreground, which picks up results saved by
        // another screen while this one was in the background.
        loadUserStats(); // Refresh stats when returning to main screen
    }

    /**
     * Initialize all UI components
     */
    private void initializeViews() {
        welcomeText = findViewById(R.id.welcomeText);
        bestWpmText = findViewById(R.id.bestWpmText);
        totalTestsText = findViewById(R.id.totalTestsText);
        avgWpmText = findViewById(R.id.avgWpmText);
        motivationText = findViewById(R.id.motivationText);

        startTestButton = findViewById(R.id.startTestButton);
        howToPlayButton = findViewById(R.id.howToPlayButton);
        viewStatsButton = findViewById(R.id.viewStatsButton);

        logoImage = findViewById(R.id.logoImage);
        statsCard = findViewById(R.id.statsCard);

        prefs = getSharedPreferences("TypingTestPrefs", MODE_PRIVATE);
    }

    /**
     * Set up all event listeners
     */
    private void setupListeners() {
        // Start typing test
        startTestButton.setOnClickListener(v -> {
            Intent intent = new Intent(MainActivity.this, TypingTestActivity.class);
            startActivity(intent);
        });

        // How to play instructions
        howToPlayButton.setOnClickListener(v -> showHowToPlay());

        // View detailed stats
        viewStatsButton.setOnClickListener(v -> showDetailedStats());

        // Stats card click
        statsCard.setOnClickListener(v -> showDetailedStats());
    }

    /**
     * Load and display user statistics
     */
    private void loadUserStats() {
        // Missing keys fall back to 0, so a fresh install reads as zero tests with no best or
        // average.
        int bestWpm = prefs.getInt("bestWpm", 0);
        int totalTests = prefs.getInt("totalTests", 0);
        float avgWpm = prefs.getFloat("avgWpm", 0.0f);

        // The test count, not the best score, picks the branch. A user whose only test scored 0
        // WPM has totalTests of 1 and still gets the numeric labels.
        if (totalTests == 0) {
            // New user
            bestWpmText.setText("Best WPM: Not set");
            totalTestsText.setText("Tests Taken: 0");
            avgWpmText.setText("Average WPM: Not set");
            motivationText.setText("\ud83d\ude80 Ready to start your typing journey?");
        } else {
            // Experienced user
            bestWpmText.setText("Best WPM: " + bestWpm);
            totalTestsText.setText("Tests Taken: " + totalTests);
            // "%.1f" rounds to one decimal, so a stored 45.333 shows as 45.3; the decimal
            // separator follows the default locale.
            avgWpmText.setText("Average WPM: " + String.format("%.1f", avgWpm));

            // Motivational messages based on performance
            String motivation = getMotivationalMessage(bestWpm);
            motivationText.setText(motivation);
        }
    }

    /**
     * Get contextual motivational message based on performance
     */
    private String getMotivationalMessage(int bestWpm) {
        // Bands are checked in order with strict less-than. Exactly 40 gets the third message, 39
        // the second, and 80 or more the last.
        if (bestWpm < 20) {
            return "\ud83c\udf31 Every expert was once a beginner!";
        } else if (bestWpm < 40) {
            return "\ud83d\udcc8 You're making great progress!";
        } else if (bestWpm < 60) {
            return "\ud83d\ude80 You're becoming a fast typist!";
        } else if (bestWpm < 80) {
            return "\u2b50 Excellent typing skills!";
        } else {
            return "\ud83c\udfc6 You're a typing master!";
        }
    }

    /**
     * Show how to play dialog
     */
    private void showHowToPlay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("How to Play");
        builder.setMessage("\ud83d\udcdd Instructions:\n\n" +
                "1. Click 'Start Test' to begin\n" +
                "2. Type the displayed text as fast and accurately as possible\n" +
                "3. You have 60 seconds to complete the test\n" +
                "4. Your WPM (Words Per Minute) and accuracy will be calculated\n" +
                "5. Try to beat your best score!\n\n" +
                "\ud83d\udca1 Tips:\n" +
                "\u2022 Focus on accuracy first, speed will follow\n" +
                "\u2022 Use all your fingers for optimal typing\n" +
                "\u2022 Practice regularly to improve");
        builder.setPositiveButton("Got it!", null);
        builder.show();
    }

    /**
     * Show detailed statistics dialog
     */
    private void showDetailedStats() {
        int bestWpm = prefs.getInt("bestWpm", 0);
        int totalTests = prefs.getInt("totalTests", 0);
        float avgWpm = prefs.getFloat("avgWpm", 0.0f);

        String message;
        // The dialog branches on the test count in the same way as loadUserStats.
        if (totalTests == 0) {
            message = "No tests completed yet.\nStart your first test to see your stats!";
        } else {
            message = "\ud83d\udcca Your Statistics:\n\n" +
                    "\ud83c\udfc6 Best WPM: " + bestWpm + "\n" +
                    "\ud83d\udcc8 Average WPM: " + String.format("%.1f", avgWpm) + "\n" +
                    "\ud83c\udfaf Tests Completed: " + totalTests + "\n\n" +
                    "Keep practicing to improve your skills!";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Your Statistics");
        builder.setMessage(message);
        builder.setPositiveButton("Close", null);
        // The reset option appears only when at least one test is stored.
        if (totalTests > 0) {
            builder.setNeutralButton("Reset Stats", (dialog, which) -> resetStats());
        }
        builder.show();
    }

    /**
     * Reset user statistics
     */
    private void resetStats() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Reset Statistics");
        builder.setMessage("Are you sure you want to reset all your statistics? This action cannot be undone.");
        builder.setPositiveButton("Reset", (dialog, which) -> {
            SharedPreferences.Editor editor = prefs.edit();
            // clear removes every key in this file, not only the three stats. That includes the
            // "isFirstTime" flag the onboarding screen writes there.
            editor.clear();
            editor.apply();
            // The dialog does not pause the activity, so onResume will not redraw. Calling this
            // here shows the zero-test placeholders at once, because apply has already cleared the
            // in-memory values.
            loadUserStats();
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }
}
