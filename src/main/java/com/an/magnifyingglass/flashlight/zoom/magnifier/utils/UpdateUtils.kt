/*
 * Shows an in-app update prompt at most once per process. The first call asks Play for update info
 * and builds a dialog that can't be cancelled. The dialog and the dim view appear only when an
 * immediate update is available and the remote config mode allows it. That mode string works as
 * follows: "force_update" hides the decline button, "optional_update" limits how often the dialog
 * shows through a stored counter, "off_pop_up_update" shows nothing, and any other value shows the
 * dialog. The update button starts an immediate update flow through the caller's launcher, using
 * the info captured by the success listener.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.atomic.AtomicBoolean

object UpdateUtils {

    /**
     * Shared by every call. getAndSet lets only the first call in the process continue, even if
     * that call finds no update or its task fails.
     */
    private val isFirstRequest: AtomicBoolean = AtomicBoolean(true)

    fun openUpdateDialog(
        context: Activity,
        bgDim: View,
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        onUpdate: () -> Unit = {},
        onClose: () -> Unit = {},
    ) {
        if (isFirstRequest.getAndSet(false).not()) {
            return
        }
        val appUpdateManager = AppUpdateManagerFactory.create(context)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        var appUpdateInfo: AppUpdateInfo? = null

        val dialog = Dialog(context, R.style.DialogLoadingTheme)
        dialog.setContentView(R.layout.dialog_update)
        // The non-null assertion relies on the dialog having a window once its content view is
        // set.
        val window = dialog.window!!
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCancelable(false)
        val btnUpdate = dialog.findViewById<Button>(R.id.btn_update)
        val btnNoThanks = dialog.findViewById<TextView>(R.id.btn_no_thanks)

        // This value is compared against the literal mode strings below. It is read once per call,
        // so the button setup and the later listener both see the same mode.
        val updateApp = FirebaseRemoteConfig.getInstance().getString(CONFIG_UPDATE_APP)
        val isForceUpdate = updateApp == "force_update"
        btnNoThanks.beVisibleIf(!isForceUpdate)

        btnNoThanks.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.optional_update_cancel)
            dialog.dismiss()
            bgDim.beGone()
            onClose()
        }

        btnUpdate.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.optional_update_agree)
            dialog.dismiss()
            bgDim.beGone()
            // appUpdateInfo is assigned only in the success listener, which is also the only place
            // the dialog is shown. onUpdate runs only when the flow is actually started.
            if (appUpdateInfo != null) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo!!,
                    activityResultLauncher,
                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                )

                onUpdate()
            }
        }
        // Only success is handled. If the task fails, the dialog stays hidden, and because the
        // flag was already cleared, it is not retried this process.
        appUpdateInfoTask.addOnSuccessListener { updateInfo ->
            appUpdateInfo = updateInfo
            if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                if (updateApp == "optional_update") {
                    // The stored counter grows on every optional-mode check, whether or not the
                    // dialog shows. For example, with a configured limit of 3 and a stored count
                    // of 2, the dialog shows and the count becomes 3, so later checks skip it. A
                    // configured value other than 1 or 3 never shows it.
                    val showOptionalUpdateTimes = context.config.showOptionalUpdateTimes
                    if (context.config.configShowOptionalUpdateTimes == 1 && showOptionalUpdateTimes < 1) {
                        AnalyticsUtil.logEvent(AnalyticsUtil.optional_update_times_show)
                        dialog.show()
                        bgDim.beVisible()
                    } else if (context.config.configShowOptionalUpdateTimes == 3 && showOptionalUpdateTimes < 3) {
                        AnalyticsUtil.logEvent(AnalyticsUtil.optional_update_times_show)
                        dialog.show()
                        bgDim.beVisible()
                    }
                    context.config.showOptionalUpdateTimes = showOptionalUpdateTimes + 1
                } else if (updateApp == "off_pop_up_update") {
                    // Pop-up is turned off: show nothing
                } else {
                    AnalyticsUtil.logEvent(AnalyticsUtil.optional_update_times_show)
                    dialog.show()
                    bgDim.beVisible()
                }
            }
        }
    }

}
