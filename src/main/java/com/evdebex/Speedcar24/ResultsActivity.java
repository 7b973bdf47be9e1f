/*
 * Shows one finished test's numbers from the launching intent, grades them, and folds the speed
 * into the stored best, count and running average. onCreate reads the extras into fields, displays
 * them, and only then saves. That order makes the best-score check in displayResults compare
 * against the value stored before this test. From here the user can start another test, go home or
 * share a text summary; the first two finish this screen.
 */
package com.evdebex.Speedcar24;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * ResultsActivity - Displays comprehensive test results
 * Shows WPM, accuracy, performance evaluation, and options to continue
 */
public class ResultsActivity extends AppCompatActivity {

    // UI Components
    private TextView finalWpmText, finalAccuracyText, totalCharsText, correctCharsText;
    private TextView timeSpentText, bestWpmText, performanceText;
    private ProgressBar wpmProgressBar, accuracyProgressBar;
    private Button tryAgainButton, homeButton, shareButton;

    // Data storage
    private SharedPreferences prefs;

    // Test results from intent
    private int wpm, accuracy, totalChars, correctChars, timeSpent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);

        initializeViews();
        // Must come before displayResults and saveResults, which both read the fields it fills.
        getIntentData();
        setupListeners();
        // Display runs before saving. In the reverse order the new best would already be stored,
        // and the "New Best" branch could never be taken.
        displayResults();
        // A recreated screen (a rotation, say) has its test stored already, so it saves nothing and
        // keeps its restored best-WPM text.
        if (savedInstanceState == null) {
            saveResults();
        }
    }

    /**
     * Initialize all UI components
     */
    private void initializeViews() {
        // Text views
        finalWpmText = findViewById(R.id.finalWpmText);
        finalAccuracyText = findViewById(R.id.finalAccuracyText);
        totalCharsText = findViewById(R.id.totalCharsText);
        correctCharsText = findViewById(R.id.correctCharsText);
        timeSpentText = findViewById(R.id.timeSpentText);
        bestWpmText = findViewById(R.id.bestWpmText);
        performanceText = findViewById(R.id.performanceText);

        // Progress bars
        wpmProgressBar = findViewById(R.id.wpmProgressBar);
        accuracyProgressBar = findViewById(R.id.accuracyProgressBar);

        // Buttons
        tryAgainButton = findViewById(R.id.tryAgainButton);
        homeButton = findViewById(R.id.homeButton);
        shareButton = findViewById(R.id.shareButton);

        // SharedPreferences
        prefs = getSharedPreferences("TypingTestPrefs", MODE_PRIVATE);
    }

    /**
     * Get test results from intent
     */
    private void getIntentData() {
        Intent intent = getIntent();
        wpm = intent.getIntExtra("wpm", 0);
        accuracy = intent.getIntExtra("accuracy", 0);
        totalChars = intent.getIntExtra("totalChars", 0);
        correctChars = intent.getIntExtra("correctChars", 0);
        timeSpent = intent.getIntExtra("timeSpent", 0);
    }

    /**
     * Set up button listeners
     */
    private void setupListeners() {
        tryAgainButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, TypingTestActivity.class);
            startActivity(intent);
            // Finishing keeps this result screen off the back stack behind the new test.
            finish();
        });

        homeButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        });

        shareButton.setOnClickListener(v -> shareResults());
    }

    /**
     * Display all test results
     */
    private void displayResults() {
        // Display numerical results
        finalWpmText.setText(wpm + " WPM");
        finalAccuracyText.setText(accuracy + "%");
        totalCharsText.setText("Total Characters: " + totalChars);
        correctCharsText.setText("Correct Characters: " + correctChars);
        timeSpentText.setText("Time Spent: " + timeSpent + " seconds");

        // Update progress bars
        wpmProgressBar.setMax(100);
        // The bar's scale is fixed at 100 and speeds above it are clamped, so 130 WPM shows a full
        // bar. Accuracy is passed through as is and relies on the sender giving a 0–100 value.
        wpmProgressBar.setProgress(Math.min(wpm, 100));

        accuracyProgressBar.setMax(100);
        accuracyProgressBar.setProgress(accuracy);

        // Check if it's a new best
        int bestWpm = prefs.getInt("bestWpm", 0);
        // The comparison is strict: a test that only ties the old best shows the plain best line.
        if (wpm > bestWpm) {
            bestWpmText.setText("\ud83c\udf89 New Best: " + wpm + " WPM!");
        } else {
            bestWpmText.setText("Best WPM: " + bestWpm);
        }

        // Display performance evaluation
        String performance = evaluatePerformance(wpm, accuracy);
        performanceText.setText(performance);
    }

    /**
     * Save results to SharedPreferences
     */
    private void saveResults() {
        SharedPreferences.Editor editor = prefs.edit();

        // Save best WPM
        int bestWpm = prefs.getInt("bestWpm", 0);
        // The same strict comparison, so a tie leaves the stored best unchanged.
        if (wpm > bestWpm) {
            editor.putInt("bestWpm", wpm);
        }

        // Save total tests and average WPM
        int totalTests = prefs.getInt("totalTests", 0);
        totalTests++;
        editor.putInt("totalTests", totalTests);

        // Save running average WPM
        float avgWpm = prefs.getFloat("avgWpm", 0.0f);
        // Rebuilds the old total as average × previous count, adds this speed, and divides by the
        // new count. For example, an average of 40.0 over 2 tests plus 55 WPM gives (80 + 55) / 3
        // = 45.0. The first test gives (0 × 0 + wpm) / 1 = wpm. Float arithmetic keeps the
        // fraction.
        avgWpm = ((avgWpm * (totalTests - 1)) + wpm) / totalTests;
        editor.putFloat("avgWpm", avgWpm);

        // The best, count and average go out together in one apply.
        editor.apply();
    }

    /**
     * Evaluate performance based on WPM and accuracy
     */
    private String evaluatePerformance(int wpm, int accuracy) {
        // Accuracy is checked first, so 90 WPM at 75% accuracy still gets the accuracy advice. The
        // speed bands apply only at 80% or above and use the same bounds as the home screen's
        // messages.
        if (accuracy < 80) {
            return "Focus on accuracy! \ud83d\udcda\nTry typing slower to improve precision.";
        } else if (wpm < 20) {
            return "Good start! \ud83c\udf31\nKeep practicing to improve your speed.";
        } else if (wpm < 40) {
            return "Nice progress! \ud83d\udcc8\nYou're getting faster with practice.";
        } else if (wpm < 60) {
            return "Great typing! \ud83d\ude80\nYou're above average speed.";
        } else if (wpm < 80) {
            return "Excellent! \u2b50\nYou're a fast typist!";
        } else {
            return "Outstanding! \ud83c\udfc6\nYou're a typing master!";
        }
    }

    /**
     * Share results via intent
     */
    private void shareResults() {
        String shareText = "I just completed a typing test!\n" +
                "Speed: " + wpm + " WPM\n" +
                "Accuracy: " + accuracy + "%\n" +
                "Try the typing test yourself!";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "My Typing Test Results");

        // The chooser appears every time, even when the user has set a default app for sharing
        // text.
        startActivity(Intent.createChooser(shareIntent, "Share your results"));
    }
}
