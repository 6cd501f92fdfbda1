/*
 * Holds the app's settings as properties, one per stored key, each read and written through
 * delegates inherited from Preferences, which receives the context and the package name. One
 * shared instance is handed out by the companion object, so every caller sees the same object.
 * Most flags default to true, so a key with no stored value reads as enabled.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.Context

/**
 * The private constructor leaves getInstance as the only way to obtain an instance.
 */
class ConfigPreferences private constructor(context: Context) : Preferences(context, context.packageName) {

    var isShowNativePermission by booleanPref("Native_permission", true)
    var isEnableUMP by booleanPref("request_ump", true)
    var isShowInterSplash by booleanPref("Inter_splash", true)
    var isShowAppOpenResume by booleanPref("AppOpen_resume", true)
    var isShowNativeLanguage by booleanPref("Native_language", true)
    var isShowNativeLanguage2floor by booleanPref("native_language_2F", true)
    var isShowNativeLanguageDup by booleanPref("native_language_dup", true)
    var isShowNativeLanguageDup2floor by booleanPref("native_language_dup_2F", true)
    var isShowNativeExit by booleanPref("native_exit", true)
    var isShowBannerSplash by booleanPref("Banner_splash", true)
    var isShowBanner by booleanPref("Banner_all", true)
    var isShowOnboarding12floor by booleanPref("onboarding1_2floor", true)
    var isShowOnboarding23FullScreen by booleanPref("onboarding23FullScreen", true)
    var isNativeFullScreenAutoScroll by booleanPref("native_full_screen_auto_scroll", true)
    var nativeFullScreenAutoScrollByTime by longPref("native_full_screen_auto_scroll_by_time", 6000L)
    var isShowInterOnboarding by booleanPref("inter_onboarding", true)
    var isShowBannerHome by booleanPref("banner_home", true)
    var isShowOnboarding12FullScreen by booleanPref("onboarding12FullScreen", true)
    var isShowNativeOnboarding1 by booleanPref("native_onboarding_1", true)
    var isShowNativeOnboarding2 by booleanPref("native_onboarding_2", true)
    var isShowNativeOnboarding3 by booleanPref("native_onboarding_3", true)
    /**
     * This property and isShowInterHome both use the key "Inter_Home", with the same empty
     * default.
     */
    var isInterHomeConfig by stringPref("Inter_Home", "")
    var isShowBannerCollapsible by booleanPref("Banner_collap_home", true)
    var isShowBannerTutorial by booleanPref("Banner_tutorial", true)
    var isShowInterFile by booleanPref("Inter_file", true)
    var isShowInterPreview by booleanPref("Inter_preview", true)
    var isShowInterBack by booleanPref("Inter_back", true)
    /**
     * Unlike the others, this defaults to null, so callers must handle the case where no code has
     * been stored yet.
     */
    var languageCode by stringPref("language_code", null)
    /**
     * Starts as false, so a fresh install reads as not having finished onboarding.
     */
    var isOnboardingComplete by booleanPref("onboarding_complete", false)
    var isShowInterHome by stringPref("Inter_Home", "")
    var isShowInterHomeConfig by booleanPref("config_inter_home", true)
    var isShowRewarded by booleanPref("Rewarded_Get_text", true)
    var changUiPermission by stringPref("change_ui_permission", "New")
    var changeNativeLfo by stringPref("change_native_lfo", "New")
    var changeNativeOnboard by stringPref("change_native_onboard", "New")
    var remoteDisableBack by booleanPref("disable_back", true)

    var languageCodeFocusDefault by stringPref("language_code_focus_default", "en")
    var isShowTutorialValid by booleanPref("show_tutorial_valid", true)
    /**
     * Declared as Boolean?, so callers see a nullable value even though the default is true.
     */
    var isShowTutorialOpen : Boolean? by booleanPref("tutorial_open", true)

    var intervalBetweenInterstitial by longPref("interval_between_interstitial", 10000L)
    var onboardingReopen by booleanPref("onboarding_reopen", true)
    var languageReopen by booleanPref("language_reopen", true)

    companion object {
        @Volatile
        private var instance: ConfigPreferences? = null

        // The first check skips locking once the instance exists, and the second check inside
        // synchronized stops two threads that both saw null from each building one. Only the first
        // caller's context is ever used.
        fun getInstance(context: Context): ConfigPreferences {
            return instance ?: synchronized(this) {
                instance ?: ConfigPreferences(context).also { instance = it }
            }
        }
    }
}
