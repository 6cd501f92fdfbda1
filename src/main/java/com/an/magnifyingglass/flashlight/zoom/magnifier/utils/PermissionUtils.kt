/*
 * Checks for and requests the camera and storage runtime permissions through ExcuseMe. It calls
 * onGrant when the permission is already held or is granted, and onDeny otherwise. After a denial,
 * each request function also shows a dialog that offers to open this app's system details screen
 * through the caller's settings launcher. STORAGE_PERMISSION is computed once, when the object is
 * first used, so the check and the grant test compare against the same string.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.araujo.jordan.excuseme.ExcuseMe

object PermissionUtils {

    const val CAMERA_PERMISSION = Manifest.permission.CAMERA
    // Android 13+ uses the media permission instead of external storage write access
    val STORAGE_PERMISSION = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }

    /**
     * If the camera permission is already held, onGrant runs at once and no prompt is shown.
     * Otherwise ExcuseMe's callback decides which of onGrant or onDeny runs.
     */
    fun requestCameraPermission(
        activity: Activity,
        settingsLauncher: ActivityResultLauncher<Intent>?,
        onGrant: () -> Unit,
        onDeny: () -> Unit
    ) {
        if (!ExcuseMe.doWeHavePermissionFor(activity, Manifest.permission.CAMERA)) {
            ExcuseMe.couldYouGive(activity)
                .permissionFor(Manifest.permission.CAMERA) {
                    val grants = it.granted
                    // Only membership in the granted list counts as success. Any other outcome
                    // calls onDeny first, before the settings dialog appears.
                    if(grants.contains(Manifest.permission.CAMERA)){
                        onGrant()
                    }else{
                        onDeny()
                        showDialogGotoSetting(activity, settingsLauncher)
                    }
                }
        } else {
            onGrant()
        }
    }

    fun requestWriteStoragePermission(
        activity: Activity,
        settingsLauncher: ActivityResultLauncher<Intent>?,
        onGrant: () -> Unit,
        onDeny: () -> Unit
    ) {
        val permission = STORAGE_PERMISSION
        if (!ExcuseMe.doWeHavePermissionFor(activity, permission)) {
            ExcuseMe.couldYouGive(activity)
                .permissionFor(permission) {
                    val grants = it.granted
                    // This tests against STORAGE_PERMISSION, the same value held in permission, so
                    // the requested and checked strings match.
                    if(grants.contains(STORAGE_PERMISSION)){
                        onGrant()
                    }else{
                        onDeny()
                        showDialogGotoSetting(activity, settingsLauncher)
                    }
                }
        } else {
            onGrant()
        }
    }

    /**
     * Any exception thrown while building or showing the dialog is caught here, so a denial cannot
     * throw out of the permission callback.
     */
    private fun showDialogGotoSetting(
        activity: Activity,
        settingsLauncher: ActivityResultLauncher<Intent>?
    ) {
        try {
            val builder = AlertDialog.Builder(activity).apply {
                setIcon(R.mipmap.ic_launcher)
                setTitle(R.string.require_permission_title)
                setMessage(R.string.require_permission_message)
                setNegativeButton(R.string.require_permission_cancel) { di, _ ->
                    di.dismiss()
                }
                setPositiveButton(R.string.require_permission_goto_setting) { di, _ ->
                    App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // The package URI points the settings screen at this app's own details
                            // page. If settingsLauncher is null, no intent is launched.
                            data = Uri.fromParts("package", activity.packageName, null)
                        }
                        settingsLauncher?.launch(intent)
                    } catch (ex: Exception) {
                        // The fallback sends the same action without a package URI.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        settingsLauncher?.launch(intent)
                    }
                    di.dismiss()
                }
                setOnDismissListener {
                }
            }
            builder.show()
        } catch (ex: Exception) {
        }
    }


}
