package com.evdebex.Speedcar24;

/**
  Class containing resource IDs for layouts, views, and strings
 */
public final class R {

    private R() {
        // Prevent instantiation
    }

    public static final class layout {
        public static final int activity_get_started = 2131427356;
        public static final int activity_main = 2131427357;
        public static final int activity_results = 2131427358;
        public static final int activity_splash = 2131427359;
        public static final int activity_typing_test = 2131427360;
        public static final int item_onboarding = 2131427379;

        private layout() {}
    }

    public static final class id {
        // MainActivity views
        public static final int welcomeText = 2131231254;
        public static final int bestWpmText = 2131230818;
        public static final int totalTestsText = 2131231221;
        public static final int avgWpmText = 2131230810;
        public static final int motivationText = 2131231012;
        public static final int startTestButton = 2131231167;
        public static final int howToPlayButton = 2131230948;
        public static final int viewStatsButton = 2131231244;
        public static final int logoImage = 2131230975;
        public static final int statsCard = 2131231172;

        public static final int timerText = 2131231213;
        public static final int progressBar = 2131231094;
        public static final int textToType = 2131231200;
        public static final int userInput = 2131231240;
        public static final int startButton = 2131231165;
        public static final int resetButton = 2131231101;
        public static final int statusText = 2131231173;

        // ResultsActivity views
        public static final int finalWpmText = 2131230917;
        public static final int finalAccuracyText = 2131230916;
        public static final int totalCharsText = 2131231220;
        public static final int correctCharsText = 2131230857;
        public static final int timeSpentText = 2131231212;
        public static final int wpmProgressBar = 2131231259;
        public static final int accuracyProgressBar = 2131230769;
        public static final int performanceText = 2131231089;
        public static final int tryAgainButton = 2131231234;
        public static final int homeButton = 2131230944;
        public static final int shareButton = 2131231132;

        public static final int splashLogo = 2131231152;
        public static final int splashAppName = 2131231151;
        public static final int splashTagline = 2131231153;
        public static final int viewPager = 2131231243;
        public static final int tabLayout = 2131231179;
        public static final int getStartedButton = 2131230930;
        public static final int skipButton = 2131231140;
        public static final int onboardingImage = 2131231059;
        public static final int onboardingTitle = 2131231060;
        public static final int onboardingDescription = 2131231058;

        public static final int accuracyText = 2131230770;
        public static final int wpmText = 2131231260;

        private id() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_round = 2131558401;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131689500;

        private string() {}
    }

    public static final class style {
        public static final int Theme_TypingTimeTest = 2131755638;
        public static final int Base_Theme_TypingTimeTest = 2131755128;

        public static final int SplashTheme = 2131755412;

        private style() {}
    }

    public static final class xml {
        public static final int data_extraction_rules = 2131886081;
        public static final int backup_rules = 2131886080;

        private xml() {}
    }

    public static final class drawable {
        public static final int ic_keyboard = 2131165337;
        public static final int onboarding_background = 2131165430;
        public static final int onboarding_image_background = 2131165431;
        public static final int splash_background = 2131165432;
        public static final int ic_speed = 2131165352;
        public static final int ic_trophy = 2131165354;
        public static final int button_gradient = 2131165314;
        public static final int edittext_background = 2131165325;
        public static final int tab_selector = 2131165434;
        public static final int status_background = 2131165433;
        public static final int timer_background = 2131165436;
        public static final int button_primary = 2131165315;
        public static final int button_secondary = 2131165316;
        public static final int button_share = 2131165317;
        public static final int button_transparent = 2131165318;
        public static final int circle_background = 2131165319;
        public static final int ic_accuracy = 2131165326;
        public static final int ic_home = 2131165336;
        public static final int ic_launcher_background = 2131165339;
        public static final int ic_launcher_foreground = 2131165340;
        public static final int ic_play = 2131165348;
        public static final int ic_refresh = 2131165349;
        public static final int ic_share = 2131165351;
        public static final int ic_timer = 2131165353;
        public static final int icon = 2131165355;
        public static final int logo_background = 2131165357;

        private drawable() {}
    }

    public static final class color {

        public static final int white = 2131034886;
        public static final int black = 2131034145;
        private color() {}
    }

}
