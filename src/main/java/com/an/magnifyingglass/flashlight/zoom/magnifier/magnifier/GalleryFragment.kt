/*
 * Lets the user pick a photo or video, either from two in-app tabs or from the device picker, and
 * then opens the matching viewer. onCreate registers the fragment on the default EventBus and
 * reads the "isFromHome" argument. That flag decides whether the banner and the device-pick button
 * show, and it is passed to each tab and to the viewer's "from" argument. Selection counts arrive
 * as SelectMediaEvent, and the fragment posts the String events "clearSelection" and
 * "refreshGallery". A device pick comes back through onActivityResult, is copied into
 * DCIM/Magnifier on a background thread, and only then is navigation posted to the UI thread.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ads.admob.helper.banner.BannerAdConfig
import com.ads.admob.helper.banner.BannerAdHelper
import com.ads.admob.helper.banner.params.BannerAdParam
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.SelectMediaEvent
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentGalleryBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.toast
import com.an.magnifyingglass.flashlight.zoom.magnifier.model.PhotoItem
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ensureBackgroundThread
import com.google.android.material.tabs.TabLayoutMediator
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GalleryFragment : BaseBindingFragment<FragmentGalleryBinding>() {

    private lateinit var tabAdapter: TabAdapter
    /**
     * Time in milliseconds of the last accepted tap. It is shared by both buttons through
     * doubleClick, so a tap on clear followed within 500 ms by a tap on select-from-device drops
     * the second tap.
     */
    private var lastClick: Long = 0
    /**
     * Stays true only when there is no arguments bundle at all. A bundle without the key gives
     * false, because Bundle.getBoolean falls back to false.
     */
    private var isFromHome: Boolean = true
    /**
     * Built on first read, in onViewBindingCreated and only on the home path. If no activity is
     * attached at that moment it yields null, and lazy keeps that null for the life of this
     * instance.
     */
    private val bannerAdHelper: BannerAdHelper? by lazy {
            initBannerAd()
    }
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentGalleryBinding get() {
        return { layoutInflater, viewGroup, attachToRoot ->
            FragmentGalleryBinding.inflate(layoutInflater, viewGroup, attachToRoot)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AnalyticsUtil.logEvent(AnalyticsUtil.HOME_MAGNIFY_PHOTO)
        EventBus.getDefault().register(this)
        isFromHome = arguments?.getBoolean("isFromHome") ?: true
        // All three must hold. A null isShowInterBack counts as false because of the == true
        // comparison.
        if (isFromHome && requireContext().isConnectedInternet() && ConfigPreferences.getInstance(requireContext()).isShowInterBack == true) {
            getMainActivity()?.interBackAdHelper?.requestAds(InterstitialAdParam.Request)
        }

    }

    /**
     * The banner is collapsible only when the config flag is exactly true, and it collapses toward
     * the bottom.
     */
    private fun initBannerAd(): BannerAdHelper? {
        return activity?.let {
            BannerAdHelper(
                it,
                this,
                BannerAdConfig(
                    adUnitId = "ca-app-pub-0000000000000000/0000000000",
                    isCollapsible = ConfigPreferences.getInstance(it).isShowBannerCollapsible == true,
                ).apply {
                    this.collapsibleGravity = "bottom"
                }
            )
        }
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        val binding = viewBinding
        // Pads the root's bottom by the system-gesture inset so content stays clear of that area.
        // Returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { view, insets ->
            val systemGestures = insets.getInsets(WindowInsetsCompat.Type.systemGestures())
            view.setPadding(
                0, 0, 0, systemGestures.bottom
            )
            WindowInsetsCompat.CONSUMED
        }
        if (isFromHome) {
            viewBinding.flBannerCollapsible.beVisible()
            // The lazy helper outlives the view, so a recreated view is handed to the same helper.
            // A new request is made only while the helper reports no bannerAdView.
            if (bannerAdHelper != null){
                bannerAdHelper?.setBannerContentView(viewBinding.flBannerCollapsible)
            }
            if (bannerAdHelper?.bannerAdView == null) {
                bannerAdHelper?.requestAds(BannerAdParam.Request)
            }
            binding.title.text = getString(R.string.magnify_photo)
            binding.btnSelectFromDevice.beVisible()
            binding.btnBack.beGone()
        } else {
            viewBinding.flBannerCollapsible.beGone()
            binding.btnSelectFromDevice.beGone()
            binding.title.text = getString(R.string.gallery)
            binding.btnBack.beVisible()
        }
        // A fresh adapter is made each time the view is created, because the pager belongs to the
        // view. Title positions 0 and 1 match the pages from TabAdapter.createFragment.
        tabAdapter = TabAdapter(this)
        binding.viewPager.adapter = tabAdapter

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.photo)
                1 -> tab.text = getString(R.string.video)
            }
        }.attach()

        // Posts a plain String, so only subscribers taking String receive it. The title returns to
        // the home text whichever path opened this screen.
        viewBinding.btnClear.setOnClickListener {
            if(doubleClick()) return@setOnClickListener
            EventBus.getDefault().post("clearSelection")
            viewBinding.btnBack.beGone()
            viewBinding.btnClear.beGone()
            viewBinding.title.text = getString(R.string.magnify_photo)
        }
        viewBinding.btnSelectFromDevice.setOnClickListener {
            if(doubleClick()) return@setOnClickListener
            AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_DEVICE)
            pickGallery()
        }
    }
    /**
     * Runs on the posting thread, the EventBus default. A quantity of 3 shows the clear button and
     * formats "3" into the title. A quantity of 0 or less hides the button and restores the home
     * title.
     */
    @Subscribe
    fun onEvent(event: SelectMediaEvent) {
        viewBinding.btnClear.beVisibleIf(event.quantity > 0)
        viewBinding.title.text = if (event.quantity > 0) {
            String.format(getString(R.string.photo_selected), event.quantity.toString())
        } else {
            getString(R.string.magnify_photo)
        }
    }

    /**
     * Returns true for a tap within 500 ms of the last accepted one, and a rejected tap does not
     * move lastClick. For example, with taps at 1000, 1300 and 1600 ms, the first is accepted,
     * 1300 is rejected (300 < 500), and 1600 is accepted (600 ≥ 500).
     */
    private fun doubleClick(): Boolean {
        val now = System.currentTimeMillis()

        if (now - lastClick < 500) {
            return true
        }

        lastClick = now
        return false
    }

    private fun pickGallery() {
        // App-resume handling is switched off for this click before leaving for the picker, so
        // returning from it is treated as part of this action.
        App.appResumeAdHelper?.setDisableAppResumeByClickAction()
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/* video/*"
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES,
            arrayOf("image/*", "video/*"),
        )
        // Request code 1000 is the value onActivityResult checks for.
        startActivityForResult(intent, 1000)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel or any other request code is ignored. On success, app resume is disabled for
        // the screen here, and every branch below enables it again on the UI thread.
        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == 1000) {
            App.appResumeAdHelper?.setDisableAppResumeOnScreen()
            data?.data?.let {
                AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_SELECT)
                // The copy runs off the main thread. Navigation and the re-enable of app resume
                // are posted back with runOnUiThread, through the activity taken now, as the user
                // may leave this screen before the copy ends.
                val activity = requireActivity()
                ensureBackgroundThread {
                    // The type comes from the activity's resolver, so this lookup does not need
                    // the fragment to stay attached.
                    val mimeType = activity.contentResolver.getType(
                        data.data!!
                    )

                    // Any other type, or none, is only logged: nothing is copied or navigated.
                    when {
                        mimeType?.startsWith("image/") == true -> {
                            // Called on the background thread; it returns the saved file's path,
                            // or null on any exception.
                            val photo = saveImageToDirectory(data.data!!)
                            activity.runOnUiThread {
                                App.appResumeAdHelper?.setEnableAppResumeOnScreen()
                                // Nothing opens once the user has left; a failed copy is reported.
                                if (!isAdded) return@runOnUiThread
                                if (photo == null) {
                                    requireContext().toast(R.string.failed_to_save_photo)
                                    return@runOnUiThread
                                }
                                findNavController().navigateSafe(
                                    R.id.action_galleryFragment_to_photoViewerFragment,
                                    Bundle().apply {
                                        // The "from" value is "magnify" on the home path and
                                        // "camera" otherwise.
                                        putParcelable("photo", PhotoItem(photo, false))
                                        putString("from", if (isFromHome) "magnify" else "camera")
                                    }
                                )
                                // Posted only after a successful copy and navigation.
                                EventBus.getDefault().post("refreshGallery")
                            }
                        }

                        mimeType?.startsWith("video/") == true -> {
                            val video = saveVideoToDirectory(data.data!!)
                            activity.runOnUiThread {
                                App.appResumeAdHelper?.setEnableAppResumeOnScreen()
                                if (!isAdded) return@runOnUiThread
                                if (video == null) {
                                    requireContext().toast(R.string.failed_to_save_video)
                                    return@runOnUiThread
                                }
                                findNavController().navigateSafe(
                                    R.id.action_galleryFragment_to_videoViewerFragment,
                                    Bundle().apply {
                                        // The video also travels under the "photo" key, wrapped in
                                        // PhotoItem.
                                        putParcelable("photo", PhotoItem(video, false))
                                        putString("from", if (isFromHome) "magnify" else "camera")
                                    }
                                )
                                EventBus.getDefault().post("refreshGallery")
                            }

                        }

                        else -> {
                            Log.d("MediaPick", "Unknown media type")
                            activity.runOnUiThread { App.appResumeAdHelper?.setEnableAppResumeOnScreen() }
                        }
                    }
                }
            }

        }
    }

    /**
     * Copies the picked bytes unchanged into a new DCIM/Magnifier file. Any exception is logged
     * and null returned. That includes requireContext throwing once the fragment is detached, and
     * in that case the UI step returns early on !isAdded. A null input stream skips the copy, and
     * the path of the empty file is still returned.
     */
    private fun saveImageToDirectory(imageUri: Uri): String? {
        return try {

            // Open input stream from the selected image URI
            val inputStream = requireContext().contentResolver.openInputStream(imageUri)

            val outputFile = createImageFile()

            val outputStream: OutputStream = FileOutputStream(outputFile)

            // Both streams are closed, also when the copy throws.
            inputStream.use { outputStream.use { inputStream?.copyTo(outputStream) } }

            outputFile.absolutePath
        } catch (e: Exception) {
            Log.e("Save Image", "Error saving image: ${e.message}", e)
            null
        }
    }
    /**
     * Same flow as saveImageToDirectory, writing into a file from createVideoFile.
     */
    private fun saveVideoToDirectory(uri: Uri): String? {
        return try {

            // Open input stream from the selected video URI
            val inputStream = requireContext().contentResolver.openInputStream(uri)

            val outputFile = createVideoFile()

            val outputStream: OutputStream = FileOutputStream(outputFile)

            // Both streams are closed, also when the copy throws.
            inputStream.use { outputStream.use { inputStream?.copyTo(outputStream) } }

            outputFile.absolutePath
        } catch (e: Exception) {
            Log.e("Save Image", "Error saving image: ${e.message}", e)
            null
        }
    }
    /**
     * Only builds the File and does not create it. A failed mkdirs is not checked here; it
     * surfaces when FileOutputStream throws in the caller, where it is caught. For example, a time
     * of 12345 ms gives "IMG_12345.jpg".
     */
    private fun createImageFile(): File {
        // Tạo thư mục DCIM/Magnifier nếu chưa tồn tại
        val dcimDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Magnifier")
        if (!dcimDir.exists()) {
            dcimDir.mkdirs()
        }

        // Tạo file ảnh với tên định dạng
        val timeStamp = System.currentTimeMillis()
        val imageFileName = "IMG_$timeStamp.jpg"

        // Trả về file ảnh
        return File(dcimDir, imageFileName)
    }
    /**
     * Same directory and naming scheme as createImageFile, with an .mp4 extension.
     */
    private fun createVideoFile(): File {
        // Tạo thư mục DCIM/Magnifier nếu chưa tồn tại
        val dcimDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Magnifier")
        if (!dcimDir.exists()) {
            dcimDir.mkdirs()
        }

        // Tạo file video với tên định dạng
        val timeStamp = System.currentTimeMillis()
        val videoFileName = "IMG_$timeStamp.mp4"

        // Trả về file video
        return File(dcimDir, videoFileName)
    }

    /**
     * This is an inner class so that each tab reads isFromHome. Any position other than 0 yields
     * the video tab. The pages are child fragments, so they go with this fragment's view and state.
     */
    inner class TabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Must match the two titles set in the TabLayoutMediator block.
         */
        private val NUM_TABS = 2
        override fun getItemCount(): Int = NUM_TABS
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PhotoFragment.newInstance(isFromHome)
                else -> VideoFragment.newInstance(isFromHome)
            }
        }
    }

    /**
     * Turns off and removes the back callback, when one is set, together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onBackPressedCallback?.isEnabled = false
        onBackPressedCallback?.remove()
    }
    override fun onDestroy() {
        // Undoes the registration from onCreate. The registration spans the fragment instance
        // rather than its view.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
