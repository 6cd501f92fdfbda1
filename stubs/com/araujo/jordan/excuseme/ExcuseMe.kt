// Stand-in for the ExcuseMe permissions library (com.araujo.jordan.excuseme), which is not available here.
package com.araujo.jordan.excuseme

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Checks permissions directly; when any is missing, it adds a view-less Asker fragment that
 * launches the system request on first creation only, removes itself, and then returns the granted
 * and denied lists.
 */
object ExcuseMe {
    data class PermissionStatus(val granted: List<String>, val denied: List<String>)

    fun doWeHavePermissionFor(context: Context, vararg permission: String): Boolean =
        permission.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun couldYouGive(activity: Activity) = Request(activity as FragmentActivity)

    class Request(private val activity: FragmentActivity) {
        fun permissionFor(vararg permission: String, callback: (PermissionStatus) -> Unit) {
            if (doWeHavePermissionFor(activity, *permission)) {
                callback(PermissionStatus(permission.toList(), emptyList()))
                return
            }
            val asker = Asker().also { it.permissions = arrayOf(*permission); it.callback = callback }
            activity.supportFragmentManager.beginTransaction().add(asker, null).commit()
        }
    }

    class Asker : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: ((PermissionStatus) -> Unit)? = null
        private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val (granted, denied) = permissions.partition { result[it] == true }
            parentFragmentManager.beginTransaction().remove(this).commit()
            callback?.invoke(PermissionStatus(granted, denied))
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState == null) launcher.launch(permissions)
        }
    }
}
