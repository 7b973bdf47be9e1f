/*
 * Shows a three-page intro pager, then records in shared preferences that the intro has run and
 * opens the home screen. onCreate finds the views first, then builds the pager, then sets the
 * button handlers. The page callback and the button handler both compare the current page index
 * with images.length. On the last page the main button is relabelled and, when tapped, ends the
 * flow instead of advancing. The same preferences file is read by the home and results screens.
 */
package com.evdebex.Speedcar24;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * GetStartedActivity - Onboarding screen for first-time users
 * Features ViewPager2 with intro slides and skip/next navigation
 */
public class GetStartedActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private Button getStartedButton;
    private Button skipButton;
    private SharedPreferences prefs;

    /**
     * The three arrays are parallel: slide i shows images[i], titles[i] and descriptions[i]. The
     * page count comes from images alone, so titles and descriptions must hold at least as many
     * entries.
     */
    private int[] images = {
            R.drawable.ic_keyboard,
            R.drawable.ic_speed,
            R.drawable.ic_trophy
    };

    private String[] titles = {
            "Welcome to Typing Speed Test",
            "Test Your Typing Speed",
            "Track Your Progress"
    };

    private String[] descriptions = {
            "Improve your typing skills with our comprehensive typing speed test application.",
            "Challenge yourself with timed typing tests and see how fast you can type accurately.",
            "Monitor your progress, beat your records, and become a typing master!"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        initializeViews();
        setupViewPager();
        setupListeners();
    }

    private void initializeViews() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        getStartedButton = findViewById(R.id.getStartedButton);
        skipButton = findViewById(R.id.skipButton);
        // "TypingTestPrefs" is the file the home and results screens also use, so the flag written
        // in finishOnboarding sits beside their stats.
        prefs = getSharedPreferences("TypingTestPrefs", MODE_PRIVATE);
    }

    private void setupViewPager() {
        OnboardingAdapter adapter = new OnboardingAdapter(images, titles, descriptions);
        viewPager.setAdapter(adapter);

        // The empty lambda leaves every tab without text, giving one unlabeled indicator per page.
        // attach requires the pager to have an adapter already, which is why this follows
        // setAdapter.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
        }).attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // This fires on every page change, swipes as well as button taps. Moving back from
                // the last page therefore restores "Next" and shows the skip button again.
                super.onPageSelected(position);

                // Update button text based on current page
                if (position == images.length - 1) {
                    getStartedButton.setText("Get Started");
                    skipButton.setVisibility(View.GONE);
                } else {
                    getStartedButton.setText("Next");
                    skipButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupListeners() {
        getStartedButton.setOnClickListener(v -> {
            int currentItem = viewPager.getCurrentItem();
            // With three slides, pages 0 and 1 advance by one, which in turn fires onPageSelected
            // above; only index 2 finishes onboarding.
            if (currentItem < images.length - 1) {
                viewPager.setCurrentItem(currentItem + 1);
            } else {
                finishOnboarding();
            }
        });

        skipButton.setOnClickListener(v -> finishOnboarding());
    }

    private void finishOnboarding() {
        // Mark onboarding as completed
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isFirstTime", false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the flag is recorded before this screen goes away.
        editor.apply();

        // Go to main activity
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from the home screen does not
        // return to the intro.
        finish();

        // Smooth transition
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Adapter for onboarding slides
     */
    private class OnboardingAdapter extends RecyclerView.Adapter<OnboardingAdapter.OnboardingViewHolder> {

        private int[] images;
        private String[] titles;
        private String[] descriptions;

        public OnboardingAdapter(int[] images, String[] titles, String[] descriptions) {
            this.images = images;
            this.titles = titles;
            this.descriptions = descriptions;
        }

        @NonNull
        @Override
        public OnboardingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inner, non-static class can use the activity's inflater. Passing false leaves
            // attaching the page to the pager.
            View view = getLayoutInflater().inflate(R.layout.item_onboarding, parent, false);
            return new OnboardingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OnboardingViewHolder holder, int position) {
            holder.imageView.setImageResource(images[position]);
            holder.titleText.setText(titles[position]);
            holder.descriptionText.setText(descriptions[position]);
        }

        @Override
        public int getItemCount() {
            return images.length;
        }

        /**
         * Looks up the three child views once per created holder, so binding a page only sets its
         * content.
         */
        class OnboardingViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView titleText;
            TextView descriptionText;

            public OnboardingViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.onboardingImage);
                titleText = itemView.findViewById(R.id.onboardingTitle);
                descriptionText = itemView.findViewById(R.id.onboardingDescription);
            }
        }
    }
}
