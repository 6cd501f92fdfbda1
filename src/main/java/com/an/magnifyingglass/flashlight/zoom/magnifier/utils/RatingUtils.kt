/*
 * Shows a five-star rating dialog and routes the chosen rating: one to three stars open an email
 * chooser with the star count filled in, four or five start the Play in-app review flow.
 * Separately decides when the dialog is offered, by matching comma-separated trigger counts from
 * config against either the stored exit count or an in-memory save counter. Submitting a rating
 * sets config.isRated, after which both checks return false. The save counter exists only in this
 * object, so it restarts at zero with each process and advances only through
 * increaseSaveDoneTimes.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory

object RatingUtils {
    /**
     * Count of completed saves compared against configFunctionShowRate; starts at zero each
     * process and is changed only by increaseSaveDoneTimes.
     */
    private var saveDoneTimes = 0

    private fun emailFeedback(context: Context, stars: Int) {
        // Called before handing off to another app, as are the review flow and the rate button.
        App.appResumeAdHelper?.setDisableAppResumeByClickAction()
        val to = context.getString(R.string.EMAIL_DEVELOPER)
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_feedback))
        // Body lines are each prefixed with "+ ": the app name, the star label with the count, for
        // example "(2/5)" for two stars, then the feedback label.
        emailIntent.putExtra(
            Intent.EXTRA_TEXT,
            "+ " + context.getString(R.string.app_name) +
                " \n+ " + context.getString(R.string.rate_stars) +
                " (" + stars + "/5)\n+ " + context.getString(R.string.feedback)
        )
        // The chooser lets the user pick any app that handles ACTION_SEND with text/plain.
        context.startActivity(
            Intent.createChooser(
                emailIntent,
                context.getString(R.string.feedback)
            )
        )
    }

    private fun showInAppReview(activity: Activity) {
        App.appResumeAdHelper?.setDisableAppResumeByClickAction()
        val manager = ReviewManagerFactory.create(activity)
        val reviewInfoTask: Task<ReviewInfo> = manager.requestReviewFlow()
        // If the review info request fails, the Play Store listing page for this package opens
        // instead, once, from the complete listener's else branch.
        reviewInfoTask.addOnCompleteListener { request: Task<ReviewInfo> ->
            if (request.isSuccessful()) {
                val reviewInfo: ReviewInfo = request.getResult()
                // The completion listener is empty, so nothing here reacts to how the review flow
                // ends.
                manager.launchReviewFlow(activity, reviewInfo)
                    .addOnCompleteListener { }
            } else {
                // The failure is cast to ReviewException so its error code can be logged.
                val reviewException = request.getException() as ReviewException
                Log.e("RatingUtils", "Error: " + reviewException.getErrorCode())
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()))
                activity.startActivity(intent)
            }
        }
    }

    fun openRateDialog(context: Activity, bgDim: View, onClose: () -> Unit = {}) {
        // Selected rating, 0 until a star is tapped; written by the five star listeners and read
        // by the rate button.
        var rateStars = 0
        val dialog = Dialog(context, R.style.RateDialog)
        dialog.setContentView(R.layout.popup_rating)
        val window = dialog.window
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Not cancelable, so back or an outside touch does not close it; only the rate button
        // (after a star is chosen) or the close button dismiss it, and both hide bgDim.
        dialog.setCancelable(false)
        val btnRate = dialog.findViewById<MaterialButton>(R.id.btn_rate)
        val star1 = dialog.findViewById<ImageView>(R.id.star1)
        val star2 = dialog.findViewById<ImageView>(R.id.star2)
        val star3 = dialog.findViewById<ImageView>(R.id.star3)
        val star4 = dialog.findViewById<ImageView>(R.id.star4)
        val star5 = dialog.findViewById<ImageView>(R.id.star5)
        val rateEmoji = dialog.findViewById<ImageView>(R.id.rateEmotion)
        val closeBtn = dialog.findViewById<ImageButton>(R.id.closeBtn)
        val ratingLabel = dialog.findViewById<TextView>(R.id.ratingLbl)

        // Each star listener lights stars 1 to n and clears the rest, then sets the matching emoji
        // and label. For example, tapping star 3 lights stars 1–3 and sets rateStars to 3. Stars
        // 1–3 label the button rate_us and stars 4–5 label it rate_on_google_play, which matches
        // the split in the rate button below.
        star1.setOnClickListener { view: View? ->
            star1.setImageResource(R.drawable.ic_star_active)
            star2.setImageResource(R.drawable.ic_start_not_active)
            star3.setImageResource(R.drawable.ic_start_not_active)
            star4.setImageResource(R.drawable.ic_start_not_active)
            star5.setImageResource(R.drawable.ic_start_not_active)
            rateEmoji.setImageResource(R.drawable.emoji1)
            ratingLabel.setText(R.string.text_rate1)
            btnRate.setText(context.getString(R.string.rate_us))
            rateStars = 1
        }

        star2.setOnClickListener { view: View? ->
            star1.setImageResource(R.drawable.ic_star_active)
            star2.setImageResource(R.drawable.ic_star_active)
            star3.setImageResource(R.drawable.ic_start_not_active)
            star4.setImageResource(R.drawable.ic_start_not_active)
            star5.setImageResource(R.drawable.ic_start_not_active)
            rateEmoji.setImageResource(R.drawable.emoji2)
            ratingLabel.setText(R.string.text_rate2)
            btnRate.setText(context.getString(R.string.rate_us))
            rateStars = 2
        }

        star3.setOnClickListener { view: View? ->
            star1.setImageResource(R.drawable.ic_star_active)
            star2.setImageResource(R.drawable.ic_star_active)
            star3.setImageResource(R.drawable.ic_star_active)
            star4.setImageResource(R.drawable.ic_start_not_active)
            star5.setImageResource(R.drawable.ic_start_not_active)
            rateEmoji.setImageResource(R.drawable.emoji3)
            ratingLabel.setText(R.string.text_rate3)
            btnRate.setText(context.getString(R.string.rate_us))
            rateStars = 3
        }

        star4.setOnClickListener { view: View? ->
            star1.setImageResource(R.drawable.ic_star_active)
            star2.setImageResource(R.drawable.ic_star_active)
            star3.setImageResource(R.drawable.ic_star_active)
            star4.setImageResource(R.drawable.ic_star_active)
            star5.setImageResource(R.drawable.ic_start_not_active)
            rateEmoji.setImageResource(R.drawable.emoji4)
            ratingLabel.setText(R.string.text_rate4)
            btnRate.setText(context.getString(R.string.rate_on_google_play))
            rateStars = 4
        }

        star5.setOnClickListener { view: View? ->
            star1.setImageResource(R.drawable.ic_star_active)
            star2.setImageResource(R.drawable.ic_star_active)
            star3.setImageResource(R.drawable.ic_star_active)
            star4.setImageResource(R.drawable.ic_star_active)
            star5.setImageResource(R.drawable.ic_star_active)
            rateEmoji.setImageResource(R.drawable.emoji5)
            ratingLabel.setText(R.string.text_rate5)
            btnRate.setText(context.getString(R.string.rate_on_google_play))
            rateStars = 5
        }
        // Taps are ignored until a star is chosen. The event is logged with rate_star, then fewer
        // than 4 stars go to email and 4 or more go to in-app review. isRated is set on either
        // path, and onClose is not called here.
        btnRate?.setOnClickListener(View.OnClickListener { view: View? ->
            if (rateStars <= 0) {
                return@OnClickListener
            }
            App.appResumeAdHelper?.setDisableAppResumeByClickAction()

            val params = Bundle()
            params.putInt("rate_star", rateStars)
            AnalyticsUtil.logEvent(AnalyticsUtil.rate_submit, params)
            if (rateStars < 4) {
                emailFeedback(context, rateStars)
            } else {
                showInAppReview(context)
            }
            context.config.isRated = true
            dialog.dismiss()
            bgDim.beGone()
        })
        // Closing logs rate_cancel and calls onClose but leaves isRated unset, so the dialog can
        // appear again at a later trigger count.
        closeBtn?.setOnClickListener(View.OnClickListener { view: View? ->
            dialog.dismiss()
            AnalyticsUtil.logEvent(AnalyticsUtil.rate_cancel)
            bgDim.beGone()
            onClose()
        })
        // The dim view is shown after the dialog and hidden on both dismissal paths.
        AnalyticsUtil.logEvent(AnalyticsUtil.rate_show)
        dialog.show()
        bgDim.beVisible()
    }

    /**
     * True only when timesExitApp equals one of the configured values, so "3,7" matches at exit 7
     * but not at 5. An empty config or an earlier rating gives false. toInt throws
     * NumberFormatException on an entry that is not a plain integer, such as " 7".
     */
    fun shouldShowRateOutApp(context: Context): Boolean {
        if (context.config.isRated) return false

        val showRate = context.config.configOutAppShowRate
        if (showRate.isEmpty()) return false

        val timeList = showRate.split(",").map { it.toInt() }

        timeList.forEach { time ->
            if (time == context.config.timesExitApp) {
                return true
            }
        }
        return false
    }

    /**
     * Same exact-match rule against saveDoneTimes, so "1,5" matches after the first and fifth
     * increments only. The config string and counter are logged on each call.
     */
    fun shouldShowRateFunction(context: Context): Boolean {
        if (context.config.isRated) return false

        val showRate = context.config.configFunctionShowRate
        Log.e("TAG", "shouldShowRateFunction: $showRate  $saveDoneTimes")
        if (showRate.isEmpty()) return false

        val timeList = showRate.split(",").map { it.toInt() }

        timeList.forEach { time ->
            if (time == saveDoneTimes) {
                return true
            }
        }
        return false
    }

    /**
     * Callers must call this after each save before asking shouldShowRateFunction, or the counter
     * never reaches the configured values.
     */
    fun increaseSaveDoneTimes() {
        saveDoneTimes++
    }
}
