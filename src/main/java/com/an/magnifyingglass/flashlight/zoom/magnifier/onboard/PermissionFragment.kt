/*
 * Runs an onboarding screen that shows camera and storage permission switches in one of two
 * layouts, chosen by a remote config value, and lets the user continue to the home screen once
 * both permissions are held. Turning a switch on asks for its permission through PermissionUtils
 * and passes a launcher registered in onCreate, so a settings screen can be opened and its result
 * read back. Switch states are resynced from the real permission status on view setup, on resume
 * and when that launcher returns. Setup, resume and every grant or deny callback then call
 * toggleButtonContinue. A native ad is loaded into the screen, and back press either does nothing
 * or ends the process, depending on config.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.ads.admob.helper.AdOptionVisibility
import com.ads.admob.helper.adnative.NativeAdConfig
import com.ads.admob.helper.adnative.NativeAdHelper
import com.ads.admob.helper.adnative.params.NativeAdParam
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentPermissionBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.toast
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.PermissionUtils
import com.araujo.jordan.excuseme.ExcuseMe
import kotlin.system.exitProcess

class PermissionFragment :
    BaseBindingFragment<FragmentPermissionBinding>() {

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * fragment is started; the storage and camera requests on both layouts share it.
     */
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Defaults to true but is overwritten from ConfigPreferences in onViewBindingCreated; true
     * selects layoutNew and the newer native ad layout.
     */
    private var remoteNewUiPermission = true

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPermissionBinding
        get() = FragmentPermissionBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsUtil.logEvent(AnalyticsUtil.PERMISSION_VIEW)
        // Runs when the launched activity returns and copies the current grant state onto both
        // layouts' switches; it does not call toggleButtonContinue itself.
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val cameraPermission = ExcuseMe.doWeHavePermissionFor(
                requireContext(), Manifest.permission.CAMERA
            )

            // On Android 13 (TIRAMISU) and later this checks READ_MEDIA_IMAGES; on older versions
            // it checks WRITE_EXTERNAL_STORAGE.
            val storagePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ExcuseMe.doWeHavePermissionFor(
                    requireContext(),
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            } else {
                ExcuseMe.doWeHavePermissionFor(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }

            viewBinding.apply {
                layoutOld.switchCamera.isChecked = cameraPermission
                layoutOld.switchStorage.isChecked = storagePermission
                layoutNew.swCamera.isChecked = cameraPermission
                layoutNew.swStorage.isChecked = storagePermission
                // A granted switch is disabled so it cannot be turned back off; a missing
                // permission leaves the enabled flag as it was.
                if (cameraPermission) {
                    layoutOld.switchCamera.isEnabled = false
                    layoutNew.swCamera.isEnabled = false
                }
                if (storagePermission) {
                    layoutOld.switchStorage.isEnabled = false
                    layoutNew.swStorage.isEnabled = false
                }
            }
        }
    }

    /**
     * Built lazily on first access, which happens in onViewBindingCreated after
     * remoteNewUiPermission is read, so the ad layout follows the config; reading it before that
     * assignment would fix the layout to the default true. It is null when currentContext is null,
     * and the context is cast to Activity, so it must be one.
     */
    private val nativeAdHelper: NativeAdHelper? by lazy {
        currentContext?.let {
            NativeAdHelper(
                it as Activity,
                this,
                NativeAdConfig(
                    "ca-app-pub-0000000000000000/0000000000",
                    "",
                    ConfigPreferences.getInstance(it).isShowNativePermission == true,
                    true,
                    if (remoteNewUiPermission) R.layout.layout_native_big_new else R.layout.layout_native_big,
                    ""
                )
            ).apply {
                setAdVisibility(AdOptionVisibility.INVISIBLE)
            }
        }
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        // Set before super.onViewBindingCreated and before nativeAdHelper is first touched. Only
        // the exact string "New" selects the new layout; a null context or any other value selects
        // the old one.
        remoteNewUiPermission =
            context?.let { ConfigPreferences.getInstance(it) }?.changUiPermission == "New"
        super.onViewBindingCreated(savedInstanceState)
        nativeAdHelper?.setNativeContentView(viewBinding.frAds)
        nativeAdHelper?.setShimmerLayoutView(viewBinding.shimmerContainerNative.shimmerContainerNative)
        nativeAdHelper?.requestAds(NativeAdParam.Request)
        setUpView()
        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed;
        // being enabled, it takes the back press instead of normal navigation.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    context?.let {
                        // When remote config disables back, the press is swallowed and nothing
                        // happens.
                        if (ConfigPreferences.getInstance(it).remoteDisableBack == true)
                            return
                    }
                    activity?.finish()
                    // Otherwise the activity is finished and the process exits with status 0, so
                    // back from this screen quits the app instead of returning to an earlier
                    // destination.
                    exitProcess(0)
                }
            })
    }

    /**
     * Resyncs on every return to the foreground, which picks up permissions changed in system
     * settings or in the request dialog.
     */
    override fun onResume() {
        super.onResume()
        val cameraPermission = ExcuseMe.doWeHavePermissionFor(
            requireContext(), Manifest.permission.CAMERA
        )

        // Here storage is read from PermissionUtils.STORAGE_PERMISSION rather than chosen by SDK
        // version as in the launcher callback.
        val storagePermission =
            ExcuseMe.doWeHavePermissionFor(requireContext(), PermissionUtils.STORAGE_PERMISSION)
        viewBinding.apply {
            layoutOld.switchCamera.isChecked = cameraPermission
            layoutOld.switchStorage.isChecked = storagePermission
            layoutNew.swCamera.isChecked = cameraPermission
            layoutNew.swStorage.isChecked = storagePermission
            if (cameraPermission) {
                layoutOld.switchCamera.isEnabled = false
                layoutNew.swCamera.isEnabled = false
            }
            if (storagePermission) {
                layoutOld.switchStorage.isEnabled = false
                layoutNew.swStorage.isEnabled = false
            }
        }
        // What was allowed or denied while away decides Continue too.
        toggleButtonContinue()
    }

    /**
     * Runs once per view creation: it shows exactly one of the two layouts, syncs both sets of
     * switches, then attaches the click and change listeners.
     */
    private fun setUpView() {
        viewBinding.layoutOld.root.isVisible = !remoteNewUiPermission
        viewBinding.layoutNew.root.isVisible = remoteNewUiPermission
        val cameraPermission = ExcuseMe.doWeHavePermissionFor(
            requireContext(), Manifest.permission.CAMERA
        )
        val storagePermission =
            ExcuseMe.doWeHavePermissionFor(requireContext(), PermissionUtils.STORAGE_PERMISSION)
        viewBinding.apply {
            // These assignments come before the listeners below are attached, so turning a switch
            // on here fires no permission request.
            layoutNew.swCamera.isChecked = cameraPermission
            layoutNew.swStorage.isChecked = storagePermission
            layoutOld.switchCamera.isChecked = cameraPermission
            layoutOld.switchStorage.isChecked = storagePermission
            if (cameraPermission) {
                layoutOld.switchCamera.isEnabled = false
                layoutNew.swCamera.isEnabled = false
            }
            if (storagePermission) {
                layoutOld.switchStorage.isEnabled = false
                layoutNew.swStorage.isEnabled = false
            }
        }
        toggleButtonContinue()
        // This Continue navigates without its own check; it relies on toggleButtonContinue keeping
        // it disabled until both permissions are held.
        viewBinding.layoutNew.txtContinue.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.PERMISSION_DONE_CLICK)
            findNavController().navigateSafe(R.id.action_permissionFragment_to_homeFragment)
        }
        // This button is gone until both permissions are held, but it still checks again on tap
        // and shows a toast instead of navigating if either is missing.
        viewBinding.layoutOld.btnContinue.setOnClickListener {
            AnalyticsUtil.logEvent(AnalyticsUtil.PERMISSION_DONE_CLICK)
            if (checkPermissions())
                findNavController().navigateSafe(R.id.action_permissionFragment_to_homeFragment)
            else {
                requireContext().toast(R.string.please_allow_permissions)
            }
        }
        // Only turning a switch on does anything; turning it off is ignored, and a granted switch
        // is disabled anyway.
        viewBinding.layoutNew.swStorage.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                AnalyticsUtil.logEvent(AnalyticsUtil.PERMISSION_ALLOW_CLICK)
                // Returns without asking if the fragment has no activity, since requireActivity
                // below would throw.
                activity ?: return@setOnCheckedChangeListener
                // On denial the switch goes back off but stays enabled, so a tap asks again, unlike
                // the granted case, which locks it.
                PermissionUtils.requestWriteStoragePermission(requireActivity(), settingsLauncher,
                    onGrant = {
                        viewBinding.layoutNew.swStorage.isChecked = true
                        viewBinding.layoutNew.swStorage.isEnabled = false
                        toggleButtonContinue()
                    },
                    onDeny = {
                        viewBinding.layoutNew.swStorage.isChecked = false
                        viewBinding.layoutNew.swStorage.isEnabled = true
                        toggleButtonContinue()
                    })
            }
        }
        // Same flow as the new layout's storage switch, but the callbacks update only layoutOld;
        // the hidden layout's switch waits for the next resync.
        viewBinding.layoutOld.switchStorage.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                AnalyticsUtil.logEvent(AnalyticsUtil.PERMISSION_ALLOW_CLICK)
                activity ?: return@setOnCheckedChangeListener
                PermissionUtils.requestWriteStoragePermission(requireActivity(), settingsLauncher,
                    onGrant = {
                        viewBinding.layoutOld.switchStorage.isChecked = true
                        viewBinding.layoutOld.switchStorage.isEnabled = false
                        toggleButtonContinue()
                    },
                    onDeny = {
                        viewBinding.layoutOld.switchStorage.isChecked = false
                        viewBinding.layoutOld.switchStorage.isEnabled = true
                        toggleButtonContinue()
                    })
            }
        }

        viewBinding.layoutOld.switchCamera.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                AnalyticsUtil.logEvent(AnalyticsUtil.PERMISSION_ALLOW_CLICK)
                // isAdded guards requireActivity, which throws when the fragment is detached; when
                // not added the switch stays checked and nothing is asked.
                if (isAdded) {
                    PermissionUtils.requestCameraPermission(
                        requireActivity(),
                        settingsLauncher,
                        onGrant = {
                            viewBinding.layoutOld.switchCamera.isChecked = true
                            viewBinding.layoutOld.switchCamera.isEnabled = false
                            toggleButtonContinue()
                        },
                        onDeny = {
                            viewBinding.layoutOld.switchCamera.isChecked = false
                            viewBinding.layoutOld.switchCamera.isEnabled = true
                            toggleButtonContinue()
                        }
                    )
                }
            }
        }
        // Mirror of the old camera switch, updating only layoutNew in its callbacks.
        viewBinding.layoutNew.swCamera.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                AnalyticsUtil.logEvent(AnalyticsUtil.PERMISSION_ALLOW_CLICK)
                if (isAdded) {
                    PermissionUtils.requestCameraPermission(
                        requireActivity(),
                        settingsLauncher,
                        onGrant = {
                            viewBinding.layoutNew.swCamera.isChecked = true
                            viewBinding.layoutNew.swCamera.isEnabled = false
                            toggleButtonContinue()
                        },
                        onDeny = {
                            viewBinding.layoutNew.swCamera.isChecked = false
                            viewBinding.layoutNew.swCamera.isEnabled = true
                            toggleButtonContinue()
                        }
                    )
                }
            }
        }
    }

    /**
     * Updates both layouts whichever one is shown. Example: camera granted but storage not gives
     * checkPermissions false, so btnContinue is gone and txtContinue is disabled; once storage is
     * granted too, both become usable.
     */
    fun toggleButtonContinue() {
        if (checkPermissions()) {
            viewBinding.layoutOld.btnContinue.beVisible()
            viewBinding.layoutNew.txtContinue.isEnabled = true
        } else {
            viewBinding.layoutOld.btnContinue.beGone()
            viewBinding.layoutNew.txtContinue.isEnabled = false
        }
    }

    /**
     * Camera and PermissionUtils.STORAGE_PERMISSION are passed together in one call, and both
     * toggleButtonContinue and the old Continue button go by this one result.
     */
    private fun checkPermissions(): Boolean {
        return ExcuseMe.doWeHavePermissionFor(
            requireContext(),
            Manifest.permission.CAMERA,
            PermissionUtils.STORAGE_PERMISSION
        )
    }
}
