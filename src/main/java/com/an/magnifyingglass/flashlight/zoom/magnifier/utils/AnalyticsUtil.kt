/*
 * Holds the event names the app sends to Firebase Analytics and one entry point, logEvent, that
 * forwards a name and an optional parameter bundle to the default Firebase Analytics instance.
 * Everything lives in a companion object, so callers write
 * AnalyticsUtil.logEvent(AnalyticsUtil.HOME_VIEW) without making an instance. The constants are
 * grouped by screen: onboarding, language, splash, the lens modes, permissions, settings, home,
 * update and rate prompts, the magnifier camera and its gallery, and the photo and PDF magnifiers.
 * Only the string values reach the reports, so two constants with the same value count as one
 * event.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/**
 * Has no members of its own; all behaviour sits in the companion object.
 */
class AnalyticsUtil {
    companion object {
        /**
         * With no bundle the event is logged without parameters; the call goes straight to the
         * Firebase SDK, which queues and uploads events on its own, so this returns at once and
         * gives the caller no result.
         */
        fun logEvent(
            event: String,
            bundle: Bundle? = null
        ) {
            Firebase.analytics.logEvent(event, bundle)
        }

        /**
         * Screen-view events for the three onboarding pages; the CLICK_NEXT pair below marks
         * next-button taps on pages one and two, while the third page's tap is CLICK_GET_STARTED.
         */
        const val INTRO_1: String = "onboarding1_next_view"
        const val INTRO_2: String = "onboarding2_next_view"
        const val INTRO_3: String = "onboarding3_next_view"
        const val INTRO_CLICK_NEXT_1: String = "onboarding1_next_click"
        const val INTRO_CLICK_NEXT_2: String = "onboarding2_next_click"

        /**
         * Backward swipes have their own event names, apart from the forward taps, so each
         * direction is counted separately.
         */
        const val INTRO_SWIPE_2TO1: String = "onboarding_2_to_1_swipe_back"
        const val INTRO_SWIPE_3TO2: String = "onboarding_3_to_2_swipe_back"
        const val CLICK_GET_STARTED: String = "onboarding3_next_click"


        /**
         * The _scr2 pair belongs to a second language screen and is counted apart from the first
         * one.
         */
        const val LANGUAGE_SCREEN: String = "language_fo_open"
        const val LANGUAGE_SCREEN_2: String = "language_fo_scr2_view"
        const val CLICK_SAVE_LANGUAGE: String = "language_fo_save_click"
        const val SAVE_LANGUAGE_2: String = "language_fo_scr2_save_click"
        const val SPLASH_SCREEN: String = "splash_open"


        /**
         * Opening events for the five lens modes; the _cam, _take and _text groups below follow
         * the same five modes in the same order.
         */
        const val MAGNIFY_GLASS: String = "magnify_glass"
        const val MICRO_GLASS: String = "micro_glass"
        const val GUN_GLASS: String = "gun_glass"
        const val BINO_GLASS: String = "bino_glass"
        const val COMPASS_CAMERA: String = "compass_camera"

        const val magnify_glass_cam: String = "magnify_glass_cam"
        const val micro_glass_cam: String = "micro_glass_cam"
        const val gun_glass_cam: String = "gun_glass_cam"
        const val bino_glass_cam: String = "bino_glass_cam"
        const val compass_camera_view: String = "compass_camera_view"

        const val magnify_glass_take: String = "magnify_glass_take"
        const val micro_glass_take: String = "micro_glass_take"
        const val gun_glass_take: String = "gun_glass_take"
        const val bino_glass_take: String = "bino_glass_take"
        const val compass_camera_take: String = "compass_camera_take"

        const val magnify_glass_text: String = "magnify_glass_text"
        const val micro_glass_text: String = "micro_glass_text"
        const val gun_glass_text: String = "gun_glass_text"
        const val bino_glass_text: String = "bino_glass_text"
        const val compass_camera_text: String = "compass_camera_text"


        const val PERMISSION_VIEW: String = "permission_open"
        const val PERMISSION_ALLOW_CLICK: String = "permission_allow_click"
        const val PERMISSION_DONE_CLICK: String = "permission_continue_click"

//        setting screen
        const val SETTING_VIEW: String = "setting_view"
        const val SETTING_LANGUAGE: String = "setting_language"
        const val SETTING_RATE: String = "setting_rate"
        const val SETTING_PRIVACY_POLICY: String = "setting_privacy_policy"
        const val SETTING_SHARE: String = "setting_share"
        const val SETTING_SOUND: String = "setting_sound"

//        home screen
        const val HOME_VIEW: String = "home_camera"
        const val HOME_CAMERA: String = "magnify_camera"
        const val HOME_SETTING: String = "home_setting"
        const val HOME_MAGNIFY_PDF: String = "home_magnify_pdf"
        const val HOME_MAGNIFY_PHOTO: String = "home_magnify_photo"



        /**
         * optional_update_times_show has the same text as CONFIG_SHOW_OPTIONAL_UPDATE_TIMES in
         * AppConstants, and RATE_SAVE_DONE matches CONFIG_FUNCTION_SHOW_RATE in the same way.
         */
        const val optional_update_times_show: String = "optional_update_times_show"
        const val optional_update_agree: String = "optional_update_agree"
        const val optional_update_cancel: String = "optional_update_cancel"

        const val rate_show: String = "rate_show"
        const val rate_submit: String = "rate_submit"
        const val rate_cancel: String = "rate_cancel"
        const val RATE_SAVE_DONE: String = "rate_save_done"



//        magnify_camera_screen
        const val magnify_camera_view: String = "magnify_camera_view"
        const val magnify_camera_take: String = "magnify_camera_take"
        const val magnify_camera_gallery: String = "magnify_camera_gallery"
        /**
         * MAGNIFY_CAMERA_TAKE and MAGNIFY_CAMERA_GALLERY carry the same values as
         * magnify_camera_take and magnify_camera_gallery above, so either spelling logs the same
         * event.
         */
        const val MAGNIFY_CAMERA_PHOTO = "magnify_camera_photo"
        const val MAGNIFY_CAMERA_TAKE = "magnify_camera_take"
        const val MAGNIFY_CAMERA_GALLERY = "magnify_camera_gallery"
        const val CAMERA_PHOTO_CLICK = "camera_photo_click"
        const val CAMERA_PHOTO_ZOOM = "camera_photo_zoom"
        const val CAMERA_PHOTO_DONE = "camera_photo_done"
        const val MAGNIFY_CAMERA_ZOOM = "magnify_camera_zoom"
        const val CAMERA_PHOTO_OPTION = "camera_photo_option"
        const val MAGNIFY_CAMERA_BRIGHTNESS = "magnify_camera_brightness"
        const val MAGNIFY_CAMERA_FLIP = "magnify_camera_flip"

//        magnify camera gallery
        const val CAMERA_GALLERY_SELECT = "camera_gallery_select"
        const val CAMERA_GALLERY_TAKE = "camera_gallery_take"
        const val CAMERA_SELECT_DELETE = "camera_select_delete"
        const val CAMERA_PHOTO_SHARE = "camera_photo_share"
        /**
         * CAMERA_PHOTO_TEXT sends "magnify_camera_text", not a camera_photo_ name like the
         * constants around it.
         */
        const val CAMERA_PHOTO_TEXT = "magnify_camera_text"
        const val CAMERA_PHOTO_TEXT_COPY = "camera_photo_text_copy"
        const val CAMERA_PHOTO_TEXT_RESULT = "camera_photo_text_result"
        const val CAMERA_PHOTO_TEXT_SHARE = "camera_photo_text_share"

//        magnify photo home
        const val MAGNIFY_PHOTO_SELECT = "magnify_photo_select"


//        magnify photo item
        const val MAGNIFY_PHOTO_ZOOM = "magnify_photo_zoom"
        const val MAGNIFY_PHOTO_OPTION = "magnify_photo_option"
        const val MAGNIFY_PHOTO_TEXT = "magnify_photo_text"
        const val MAGNIFY_PHOTO_DEVICE = "magnify_photo_device"

        const val MAGNIFY_PHOTO_TEXT_COPY = "magnify_photo_text_copy"
        const val MAGNIFY_PHOTO_TEXT_RESULT = "magnify_photo_text_result"
        const val MAGNIFY_PHOTO_TEXT_SHARE = "magnify_photo_text_share"



//        magnify pdf item
        const val MAGNIFY_PDF_TEXT = "magnify_pdf_text"
        const val MAGNIFY_PDF_SHARE = "magnify_pdf_share"
        const val MAGNIFY_PDF_TEXT_COPY = "magnify_pdf_text_copy"
        const val MAGNIFY_PDF_TEXT_RESULT = "magnify_pdf_text_result"
        const val MAGNIFY_PDF_TEXT_SHARE = "magnify_pdf_text_share"
        /**
         * Sits in the PDF group but carries a home_ event name.
         */
        const val HOME_TUTORIAL = "home_tutorial"
    }

}
