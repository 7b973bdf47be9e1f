/*
 * Drives the app's screens end to end under Robolectric, checking each job the user sees and then
 * the counting and banding rules those jobs rest on. Tests start activities directly or follow the
 * intent one screen asked for through Launch. They press views with click or press, which then
 * drain the main looper, and move the virtual clock with idle so timers and delayed launches fire.
 * The tests share one preferences file with the app, written synchronously by store, so store must
 * come before a screen is created or resumed.
 */
package com.evdebex.Speedcar24;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/** One test a job of the app, then the rules those jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Robolectric's application, so the activities built in these tests read the same preferences
     * as the field below.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Must name the same file the app uses; writes below use commit so the next screen created
     * reads the new values.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("TypingTestPrefs", Context.MODE_PRIVATE);

    @Test
    public void splashOpensOnboardingOnAFirstRunAndHomeAfterIt() {
        // The manifest's launcher intent, so the first screen is the one the phone would open.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Taken before the start because setup itself advances the virtual clock; the first idle
        // then waits only what remains of 2900 ms.
        long started = SystemClock.uptimeMillis();
        Activity splash = Launch.start(launcher);
        // Robolectric plays the intro animation while it starts the splash, and that takes time.
        idle(started + 2900 - SystemClock.uptimeMillis());
        // At 2900 ms after start nothing has been launched; 200 ms more crosses the splash delay
        // and onboarding opens, so the switch must fall between those two points.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        assertTrue(Launch.next(splash) instanceof GetStartedActivity);
        assertTrue(splash.isFinishing());

        // With the flag false, the same launcher intent leads to home instead of onboarding.
        prefs.edit().putBoolean("isFirstTime", false).commit();
        splash = Launch.start(launcher);
        idle(3000);
        assertTrue(Launch.next(splash) instanceof MainActivity);
    }

    @Test
    public void onboardingSlidesAndBothWaysOut() {
        Activity onboarding = Robolectric.setupActivity(GetStartedActivity.class);
        ViewPager2 pager = onboarding.findViewById(R.id.viewPager);
        // Three pages; two presses of the main button move from page 0 to the last page, index 2,
        // where the button reads Get Started and Skip is gone.
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals("Welcome to Typing Speed Test", text(onboarding, R.id.onboardingTitle));
        click(onboarding, R.id.getStartedButton);
        click(onboarding, R.id.getStartedButton);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Get Started", text(onboarding, R.id.getStartedButton));
        assertEquals(View.GONE, onboarding.findViewById(R.id.skipButton).getVisibility());
        // On the last page the same button ends onboarding, clears the first-run flag and opens
        // home.
        click(onboarding, R.id.getStartedButton);
        assertFalse(prefs.getBoolean("isFirstTime", true));
        assertTrue(Launch.next(onboarding) instanceof MainActivity);

        // Clearing restores the first-run default, so a fresh onboarding can be left by Skip,
        // which must do the same two things.
        prefs.edit().clear().commit();
        onboarding = Robolectric.setupActivity(GetStartedActivity.class);
        click(onboarding, R.id.skipButton);
        assertFalse(prefs.getBoolean("isFirstTime", true));
        assertTrue(Launch.next(onboarding) instanceof MainActivity);
    }

    @Test
    public void homeShowsStatisticsAndReloadsThemOnResume() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // With empty preferences every figure shows its unset form.
        assertEquals("Best WPM: Not set", text(home.get(), R.id.bestWpmText));
        assertEquals("Tests Taken: 0", text(home.get(), R.id.totalTestsText));
        assertEquals("Average WPM: Not set", text(home.get(), R.id.avgWpmText));
        assertTrue(text(home.get(), R.id.motivationText).contains("Ready to start"));

        // 42.46 must show as 42.5, one decimal; pause then resume makes home read the preferences
        // again without being rebuilt.
        store(45, 2, 42.46f);
        home.pause().resume();
        assertEquals("Best WPM: 45", text(home.get(), R.id.bestWpmText));
        assertEquals("Tests Taken: 2", text(home.get(), R.id.totalTestsText));
        assertEquals("Average WPM: 42.5", text(home.get(), R.id.avgWpmText));
        assertTrue(text(home.get(), R.id.motivationText).contains("becoming a fast typist"));
    }

    @Test
    public void howToPlayShowsTheInstructions() {
        Activity home = Robolectric.setupActivity(MainActivity.class);
        click(home, R.id.howToPlayButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("How to Play", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("You have 60 seconds"));
    }

    @Test
    public void statisticsDialogOffersResetOnlyAfterATestAndResetClearsAll() {
        Activity home = Robolectric.setupActivity(MainActivity.class);
        click(home, R.id.viewStatsButton);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("No tests completed yet"));
        // With no tests yet, the reset button is hidden.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());

        store(45, 2, 42.5f);
        // Written too, so the empty map after reset shows the reset removes the first-run flag as
        // well, not only the three statistics.
        prefs.edit().putBoolean("isFirstTime", false).commit();
        // The statistics card opens the same dialog as the button.
        click(home, R.id.statsCard);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Best WPM: 45\n"));
        // Neutral opens a confirmation dialog; its positive button does the reset, and home's
        // counters refresh at once.
        press(dialog, AlertDialog.BUTTON_NEUTRAL);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Reset Statistics", shadowOf(dialog).getTitle().toString());
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getAll().isEmpty());
        assertEquals("Tests Taken: 0", text(home, R.id.totalTestsText));
    }

    @Test
    public void typingTestCountsWhileRunningStopsAndResets() {
        Activity test = Robolectric.setupActivity(TypingTestActivity.class);
        String sample = text(test, R.id.textToType);
        // Input stays disabled until Start; while running, the same button reads Stop.
        assertFalse(test.findViewById(R.id.userInput).isEnabled());
        click(test, R.id.startButton);
        assertEquals("Stop", text(test, R.id.startButton));
        // 15 s into the 60 s test: 45 s left and the bar at 15/60 = 25.
        idle(15000);
        assertEquals("Time: 45s", text(test, R.id.timerText));
        assertEquals(25, ((ProgressBar) test.findViewById(R.id.progressBar)).getProgress());
        // 25 characters, 24 matching the sample and a wrong last one. Accuracy is 24/25 = 96%. WPM
        // 19 fits 24 correct characters at five per word over a quarter minute (19.2), cut to a
        // whole number; counting all 25 would give 20.
        type(test, sample.substring(0, 24) + "#");
        assertEquals("WPM: 19", text(test, R.id.wpmText));
        assertEquals("Accuracy: 96%", text(test, R.id.accuracyText));

        // Stopping hands the run to the results screen in extras; timeSpent is the 15 elapsed
        // seconds.
        click(test, R.id.startButton);
        Intent results = shadowOf(test).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(19, results.getIntExtra("wpm", -1));
        assertEquals(96, results.getIntExtra("accuracy", -1));
        assertEquals(25, results.getIntExtra("totalChars", -1));
        assertEquals(24, results.getIntExtra("correctChars", -1));
        assertEquals(15, results.getIntExtra("timeSpent", -1));

        // Reset brings back the untouched state: full time, empty input, zero speed, full
        // accuracy, empty bar.
        click(test, R.id.resetButton);
        assertEquals("Time: 60s", text(test, R.id.timerText));
        assertEquals("", text(test, R.id.userInput));
        assertEquals("WPM: 0", text(test, R.id.wpmText));
        assertEquals("Accuracy: 100%", text(test, R.id.accuracyText));
        assertEquals(0, ((ProgressBar) test.findViewById(R.id.progressBar)).getProgress());

        click(test, R.id.startButton);
        // Running out the full minute ends the test by itself and opens results with 60 seconds.
        idle(60000);
        assertEquals("Time: 0s", text(test, R.id.timerText));
        assertEquals(100, ((ProgressBar) test.findViewById(R.id.progressBar)).getProgress());
        assertEquals("Time Spent: 60 seconds", text(Launch.next(test), R.id.timeSpentText));

        // A screen that is left mid-test opens no results later.
        ActivityController<TypingTestActivity> left = Robolectric.buildActivity(TypingTestActivity.class).setup();
        click(left.get(), R.id.startButton);
        // Destroyed while the timer runs; the extra minute lets any leftover timer fire before the
        // check.
        left.pause().stop().destroy();
        idle(60000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void resultsShowTheRunThroughTheTypingTestAndStoreIt() {
        // 50 correct characters in 20 s is 10 words in a third of a minute, so 30 WPM at 100%.
        Activity results = runTest();
        assertEquals("30 WPM", text(results, R.id.finalWpmText));
        assertEquals("100%", text(results, R.id.finalAccuracyText));
        assertEquals("Total Characters: 50", text(results, R.id.totalCharsText));
        assertEquals("Correct Characters: 50", text(results, R.id.correctCharsText));
        assertEquals("Time Spent: 20 seconds", text(results, R.id.timeSpentText));
        // The speed bar takes the WPM itself, the accuracy bar the percent.
        assertEquals(30, ((ProgressBar) results.findViewById(R.id.wpmProgressBar)).getProgress());
        assertEquals(100, ((ProgressBar) results.findViewById(R.id.accuracyProgressBar)).getProgress());
        // The first stored test, so 30 beats the empty best and is also the average.
        assertTrue(text(results, R.id.bestWpmText).endsWith("New Best: 30 WPM!"));
        assertTrue(text(results, R.id.performanceText).startsWith("Nice progress!"));
        assertEquals(30, prefs.getInt("bestWpm", 0));
        assertEquals(1, prefs.getInt("totalTests", 0));
        assertEquals(30f, prefs.getFloat("avgWpm", 0), 0.001);

        // Turning the phone recreates the screen: the test is stored once and keeps its banner.
        prefs.edit().clear().commit();
        // A fresh results screen from the same intent, then recreated: preferences must show one
        // test, not two, and the New Best banner must survive even though best is now 30, which a
        // second save of 30 would not beat.
        results = Robolectric.buildActivity(ResultsActivity.class, results.getIntent()).setup().recreate().get();
        assertTrue(text(results, R.id.bestWpmText).endsWith("New Best: 30 WPM!"));
        assertEquals(1, prefs.getInt("totalTests", 0));
    }

    @Test
    public void tryAgainStartsANewTestAndHomeShowsTheNewStatistics() {
        Activity results = runTest();
        // Try Again finishes results and opens a new typing test.
        click(results, R.id.tryAgainButton);
        assertTrue(results.isFinishing());
        assertTrue(Launch.next(results) instanceof TypingTestActivity);

        // Preferences keep the first run, so this makes two tests; best stays 30 because an equal
        // speed does not replace it.
        results = runTest();
        click(results, R.id.homeButton);
        Activity home = Launch.next(results);
        assertEquals("Tests Taken: 2", text(home, R.id.totalTestsText));
        assertEquals("Best WPM: 30", text(home, R.id.bestWpmText));
    }

    @Test
    public void shareOffersAChooserForTheSpeedAndAccuracy() {
        Activity results = runTest();
        // Share goes through a chooser that wraps a plain-text send.
        click(results, R.id.shareButton);
        Intent chooser = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String shared = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is passed as the message, so a failure shows all of it.
        assertTrue(shared, shared.contains("Speed: 30 WPM\nAccuracy: 100%"));
    }

    // The rules the jobs rest on

    @Test
    public void everyNumberInRJavaNamesItsResource() throws IllegalAccessException {
        Resources resources = context.getResources();
        // Each public field of R.layout and R.id, plus three named drawables, must resolve back to
        // a resource of that type and name; a stale or clashing number fails with both names side
        // by side.
        for (Class<?> type : new Class<?>[] {R.layout.class, R.id.class, R.drawable.class}) {
            for (Field field : type.getFields()) {
                if (type == R.drawable.class && !field.getName().matches("ic_(keyboard|speed|trophy)")) continue;
                // The fields are static, so no instance is passed.
                int value = field.getInt(null);
                assertEquals(type.getSimpleName() + "/" + field.getName(),
                        resources.getResourceTypeName(value) + "/" + resources.getResourceEntryName(value));
            }
        }
    }

    @Test
    public void statsBeforeTheFirstTickAndTruncatedAccuracy() {
        Activity test = Robolectric.setupActivity(TypingTestActivity.class);
        click(test, R.id.startButton);
        // Typed before the first timer tick: no time has passed, so WPM is 0 and the extras carry
        // 0 seconds. Two right of three is 66.67%, shown as 66, cut rather than rounded.
        type(test, text(test, R.id.textToType).substring(0, 2) + "#");
        assertEquals("WPM: 0", text(test, R.id.wpmText));
        assertEquals("Accuracy: 66%", text(test, R.id.accuracyText));
        click(test, R.id.startButton);
        Intent results = shadowOf(test).getNextStartedActivity();
        assertEquals(0, results.getIntExtra("wpm", -1));
        assertEquals(0, results.getIntExtra("timeSpent", -1));
    }

    @Test
    public void resetBeforeTheFirstStartLeavesAFreshTest() {
        Activity test = Robolectric.setupActivity(TypingTestActivity.class);
        // Reset with no test begun must start nothing: same button text, status and disabled input
        // as a new screen.
        click(test, R.id.resetButton);
        assertEquals("Time: 60s", text(test, R.id.timerText));
        assertEquals("Start", text(test, R.id.startButton));
        assertEquals("Click Start to begin the typing test", text(test, R.id.statusText));
        assertFalse(test.findViewById(R.id.userInput).isEnabled());
    }

    @Test
    public void performanceMessagePutsAccuracyFirstThenWpmBands() {
        // Accuracy under 80 overrides speed, so 90 WPM at 79% still gets the accuracy advice.
        // Otherwise bands start at 20, 40, 60 and 80 WPM, each checked at both edges.
        Object[][] cases = {
            {90, 79, "Focus on accuracy!"}, {19, 80, "Good start!"}, {20, 80, "Nice progress!"},
            {39, 100, "Nice progress!"}, {40, 100, "Great typing!"}, {59, 100, "Great typing!"},
            {60, 100, "Excellent!"}, {79, 100, "Excellent!"}, {80, 100, "Outstanding!"},
        };
        for (Object[] c : cases) {
            // Each case builds a new results screen from only the two extras.
            Activity results = results((int) c[0], (int) c[1]);
            assertTrue(c[0] + "/" + c[1], text(results, R.id.performanceText).startsWith((String) c[2]));
        }
        // 130 WPM is shown as is while its bar reads 100.
        Activity fast = results(130, 100);
        assertEquals("130 WPM", text(fast, R.id.finalWpmText));
        assertEquals(100, ((ProgressBar) fast.findViewById(R.id.wpmProgressBar)).getProgress());
    }

    @Test
    public void homeMotivationBandsFollowTheBestWpm() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Home bands by best WPM at the same 20, 40, 60 and 80 edges as the results message.
        Object[][] cases = {
            {0, "Every expert"}, {19, "Every expert"}, {20, "great progress"}, {39, "great progress"},
            {40, "fast typist"}, {59, "fast typist"}, {60, "Excellent"}, {79, "Excellent"}, {80, "typing master"},
        };
        for (Object[] c : cases) {
            // One test with the average equal to the best; pause and resume reload it into the
            // same screen.
            store((int) c[0], 1, (int) c[0]);
            home.pause().resume();
            assertEquals("Best WPM: " + c[0], text(home.get(), R.id.bestWpmText));
            assertTrue(c[0] + "", text(home.get(), R.id.motivationText).contains((String) c[1]));
        }
    }

    @Test
    public void runningAverageAndOnlyAStrictlyHigherBest() {
        // Two stored tests averaging 40.
        store(40, 2, 40f);
        // 55 beats 40: a new best, average (40*2 + 55)/3 = 45, three tests.
        assertTrue(text(results(55, 100), R.id.bestWpmText).endsWith("New Best: 55 WPM!"));
        assertEquals(45f, prefs.getFloat("avgWpm", 0), 0.001);
        assertEquals(3, prefs.getInt("totalTests", 0));

        // An equal 55 is not a new best, so the banner shows the plain best; average (45*3 + 55)/4
        // = 47.5 over four tests.
        assertEquals("Best WPM: 55", text(results(55, 100), R.id.bestWpmText));
        assertEquals(55, prefs.getInt("bestWpm", 0));
        assertEquals(47.5f, prefs.getFloat("avgWpm", 0), 0.001);
        assertEquals(4, prefs.getInt("totalTests", 0));
    }

    private Activity results(int wpm, int accuracy) {
        // Only wpm and accuracy are given; the other extras stay absent. Building the screen
        // stores the test, as the running-average case counts on.
        Intent intent = new Intent(context, ResultsActivity.class).putExtra("wpm", wpm).putExtra("accuracy", accuracy);
        return Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
    }

    /** Starts a test from home, types 50 correct characters 20 s in, and stops it. */
    private Activity runTest() {
        // Goes through home's Start button, so the test screen comes from the intent home sends.
        Activity home = Robolectric.setupActivity(MainActivity.class);
        click(home, R.id.startTestButton);
        Activity test = Launch.next(home);
        click(test, R.id.startButton);
        // Typing after 20 s of virtual time puts 50 characters over 20 s, the 30 WPM traced in the
        // results test.
        idle(20000);
        type(test, text(test, R.id.textToType).substring(0, 50));
        click(test, R.id.startButton);
        return Launch.next(test);
    }

    private void store(int best, int tests, float average) {
        // commit writes before it returns, so a screen built or resumed next sees these values.
        prefs.edit().putInt("bestWpm", best).putInt("totalTests", tests).putFloat("avgWpm", average).commit();
    }

    private static void idle(long millis) {
        // Moves Robolectric's virtual clock forward and runs the main-thread tasks due by then,
        // which is how timers and delayed launches fire.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        // Works for labels, buttons and the input alike, as each is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the looper runs work the click posted, such as starting another screen, before
        // the test looks.
        shadowOf(getMainLooper()).idle();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Same as click, for a dialog's button.
        shadowOf(getMainLooper()).idle();
    }

    private static void type(Activity activity, String typed) {
        ((TextView) activity.findViewById(R.id.userInput)).setText(typed);
    }
}
