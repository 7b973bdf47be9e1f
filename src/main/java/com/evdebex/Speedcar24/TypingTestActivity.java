/*
 * Runs a one-minute typing test. A random sample sentence is shown, Start begins a countdown and
 * enables input, and each edit while running recomputes correct characters, words per minute and
 * accuracy. Stopping, either by button or when the timer runs out, disables input and opens the
 * results screen with the final figures as extras. Reset cancels the timer, clears the counters
 * and input, and picks a new sentence. All statistics are derived from shared fields (the typed
 * text, the chosen sentence and timeLeftInMillis), so the order in which those fields are updated
 * decides what is reported.
 */
package com.evdebex.Speedcar24;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

public class TypingTestActivity extends AppCompatActivity {
    private TextView textToType, timerText, wpmText, accuracyText, statusText;
    private EditText userInput;
    private Button startButton, resetButton;
    private ProgressBar progressBar;
    
    /**
     * Set in onCreate before any typing can happen, so calculateStats has a sentence to compare
     * against.
     */
    private String sampleText;
    /**
     * Also the only source of elapsed time (60000 minus this). It changes only on timer ticks and
     * drops to 0 when the timer runs out, so elapsed time moves in whole-second steps.
     */
    private long timeLeftInMillis = 60000; // 60 seconds
    private CountDownTimer timer;
    private boolean isTestRunning = false;
    private long startTime;
    /**
     * Both counts are rebuilt from scratch on each calculateStats call, not accumulated.
     */
    private int correctChars = 0;
    private int totalChars = 0;
    
    // Sample texts for typing test
    private String[] sampleTexts = {
        "The quick brown fox jumps over the lazy dog. This pangram contains every letter of the alphabet and is commonly used for typing practice.",
        "Technology has revolutionized the way we communicate, work, and live. From smartphones to artificial intelligence, innovation continues to shape our future.",
        "Programming is the art of telling a computer what to do through a series of instructions. It requires logical thinking and attention to detail.",
        "The beauty of nature lies in its diversity and complexity. From towering mountains to vast oceans, our planet offers endless wonders to explore.",
        "Education is the foundation of progress and development. It empowers individuals to reach their full potential and contribute to society."
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_typing_test);
        
        initializeViews();
        setupListeners();
        generateNewText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running timer would outlive this screen and open the results from it.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initializeViews() {
        textToType = findViewById(R.id.textToType);
        timerText = findViewById(R.id.timerText);
        wpmText = findViewById(R.id.wpmText);
        accuracyText = findViewById(R.id.accuracyText);
        statusText = findViewById(R.id.statusText);
        userInput = findViewById(R.id.userInput);
        startButton = findViewById(R.id.startButton);
        resetButton = findViewById(R.id.resetButton);
        progressBar = findViewById(R.id.progressBar);
        
        progressBar.setMax(100);
        updateTimerText();
    }

    private void setupListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTest();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTest();
            }
        });

        userInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // resetTest sets isTestRunning to false before clearing the input, so that clear
                // does not recompute the stats.
                if (isTestRunning) {
                    calculateStats();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void startTest() {
        // The same button starts and stops the test; a second press while running ends it early.
        if (!isTestRunning) {
            isTestRunning = true;
            startTime = System.currentTimeMillis();
            startButton.setText("Stop");
            userInput.setEnabled(true);
            userInput.requestFocus();
            statusText.setText("Type the text above as fast and accurately as possible!");
            
            // The countdown runs for whatever timeLeftInMillis holds, so starting again after Stop
            // without Reset counts down only the time that was left.
            timer = new CountDownTimer(timeLeftInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeLeftInMillis = millisUntilFinished;
                    updateTimerText();
                    updateProgress();
                }

                @Override
                public void onFinish() {
                    // The last tick leaves about a second, so a final tick at 0 counts the full minute.
                    onTick(0);
                    finishTest();
                }
            }.start();
        } else {
            finishTest();
        }
    }

    private void finishTest() {
        isTestRunning = false;
        if (timer != null) {
            timer.cancel();
        }
        
        startButton.setText("Start");
        userInput.setEnabled(false);
        statusText.setText("Test completed! Check your results below.");
        
        // Refreshes the counts from the final input before they are copied into the extras.
        calculateStats();
        
        // Navigate to results screen
        Intent intent = new Intent(this, ResultsActivity.class);
        intent.putExtra("wpm", getCurrentWPM());
        intent.putExtra("accuracy", getCurrentAccuracy());
        intent.putExtra("totalChars", totalChars);
        intent.putExtra("correctChars", correctChars);
        // Counted in whole seconds; for example, 45000 ms left gives 15.
        intent.putExtra("timeSpent", (int) ((60000 - timeLeftInMillis) / 1000));
        // This screen is not finished, so Back from the results returns to it in its stopped
        // state.
        startActivity(intent);
    }

    private void resetTest() {
        if (timer != null) {
            timer.cancel();
        }
        
        isTestRunning = false;
        // Restoring the full minute also sets elapsed time back to zero, which resets the progress
        // bar and WPM.
        timeLeftInMillis = 60000;
        correctChars = 0;
        totalChars = 0;
        
        startButton.setText("Start");
        userInput.setText("");
        userInput.setEnabled(false);
        statusText.setText("Click Start to begin the typing test");
        
        updateTimerText();
        updateProgress();
        generateNewText();
        
        wpmText.setText("WPM: 0");
        accuracyText.setText("Accuracy: 100%");
    }

    private void generateNewText() {
        Random random = new Random();
        sampleText = sampleTexts[random.nextInt(sampleTexts.length)];
        textToType.setText(sampleText);
    }

    private void calculateStats() {
        String userText = userInput.getText().toString();
        totalChars = userText.length();
        correctChars = 0;
        
        // Calculate correct characters
        for (int i = 0; i < Math.min(userText.length(), sampleText.length()); i++) {
            if (userText.charAt(i) == sampleText.charAt(i)) {
                correctChars++;
            }
        }
        
        // Update WPM and accuracy
        wpmText.setText("WPM: " + getCurrentWPM());
        accuracyText.setText("Accuracy: " + getCurrentAccuracy() + "%");
    }

    /**
     * Counts five correct characters as one word. For example, 150 correct after 30 s gives (150 /
     * 5) * (60 / 30) = 60, truncated to an int. Until a full second has come off timeLeftInMillis,
     * timeSpent is 0 and the result is 0, which avoids dividing by zero.
     */
    private int getCurrentWPM() {
        if (totalChars == 0) return 0;
        long timeSpent = (60000 - timeLeftInMillis) / 1000; // in seconds
        if (timeSpent == 0) return 0;
        
        double wordsPerMinute = (correctChars / 5.0) * (60.0 / timeSpent);
        return (int) wordsPerMinute;
    }

    private int getCurrentAccuracy() {
        // Empty input counts as 100%. Otherwise the ratio is truncated, so 2 correct out of 3
        // typed gives 66.
        if (totalChars == 0) return 100;
        return (int) ((correctChars * 100.0) / totalChars);
    }

    private void updateTimerText() {
        int seconds = (int) (timeLeftInMillis / 1000);
        timerText.setText("Time: " + seconds + "s");
    }

    private void updateProgress() {
        // Share of the minute used, in percent to match the bar's maximum of 100; 45000 ms left
        // gives 15000 * 100 / 60000 = 25.
        int progress = (int) ((60000 - timeLeftInMillis) * 100 / 60000);
        progressBar.setProgress(progress);
    }
}
