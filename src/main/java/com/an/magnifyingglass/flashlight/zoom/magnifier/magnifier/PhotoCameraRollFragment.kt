/*
 * Shows a three-column grid of images whose MediaStore file path contains "Magnifier", newest
 * first, and opens a tapped image in a photo viewer. Tapping an item stores it in selectedPhoto,
 * then either asks the interstitial helper to show an ad (when the preference is on and the device
 * is online) or navigates at once; the ad's close and next-action callbacks finish the navigation
 * through previewPhoto. Selection changes are posted on EventBus as SelectMediaEvent counts and
 * toggle the delete button, while deletion goes through a confirmation dialog and, for system
 * delete prompts, intentSenderLauncher. The fragment is registered on EventBus from onCreate to
 * onDestroy and reacts to string events that clear the selection or reload the grid.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.provider.MediaStore

import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.ads.admob.data.ContentAd
import com.ads.admob.helper.interstitial.InterstitialAdConfig
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDialog
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.SelectMediaEvent
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentPhotoBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.adapter.PhotoAdapter
import com.an.magnifyingglass.flashlight.zoom.magnifier.model.PhotoItem
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.widgets.SpacesItemDecoration
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PhotoCameraRollFragment : BaseBindingFragment<FragmentPhotoBinding>() {

    /**
     * Time in milliseconds of the last accepted delete-button tap, read and updated only by
     * doubleClick.
     */
    private var lastClick: Long = 0
    private var photoAdapter: PhotoAdapter? = null
    /**
     * Read by previewPhoto, which may run later from an ad callback, so the click handler sets it
     * before any ad request.
     */
    private var selectedPhoto: PhotoItem? = null

    /**
     * Lazy, so requireActivity and requireContext run on first use, after the fragment is
     * attached; touching it in any method creates the helper.
     */
    private val interAdHelper by lazy {
        initInterPreviewHelper()
    }

    /**
     * Only onAdClose and onNextAction act, and both continue to the viewer, so navigation follows
     * the ad flow whichever of these two ends it.
     */
    private val interAdCallBack = object : InterstitialAdCallback {
        override fun onInterstitialShow() {

        }

        override fun onAdLoaded(data: ContentAd) {

        }

        override fun onAdClose() {
            previewPhoto()
        }

        override fun onAdImpression() {

        }

        override fun onAdFailedToShow(adError: AdError) {

        }

        override fun onAdClicked() {

        }

        override fun onNextAction() {
            previewPhoto()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {

        }
    }

    /**
     * Created as a field initializer because activity result launchers must be registered before
     * the fragment starts. It is handed to PhotoAdapter; when the system delete prompt returns
     * RESULT_OK on Android 11 (R) or later, the adapter is told to finish its deletion, and on
     * older versions the result is ignored.
     */
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                photoAdapter?.deleteSuccess()
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPhotoBinding get() {
        return FragmentPhotoBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // Preloads an ad on every resume, only when online and the preference is exactly true; a
        // null preference counts as false because of the == true comparison.
        if (requireContext().isConnectedInternet() && ConfigPreferences.getInstance(requireContext()).isShowInterPreview == true) {
            interAdHelper.requestAds(InterstitialAdParam.Request)
            interAdHelper.registerAdListener(interAdCallBack)
        }
    }

    private fun load() {
        viewBinding.run {
            // The LIKE filter matches "Magnifier" anywhere in the path, not only as a folder name.
            val imageList = getImagesFromFolder("Magnifier")
            // The empty view and the grid are kept mutually exclusive.
            emptyView.beVisibleIf(imageList.isEmpty())
            recycleView.beVisibleIf(imageList.isNotEmpty())
            // Each load builds a new adapter, so a refresh discards the current selection.
            photoAdapter =
                PhotoAdapter(requireActivity(), imageList, false, onItemClicked = {
                    selectedPhoto = it
                    if (ConfigPreferences.getInstance(requireContext()).isShowInterPreview == true) {
                        if (requireContext().isConnectedInternet()) {
                            interAdHelper.requestAds(InterstitialAdParam.ShowAd)
                        } else previewPhoto()
                    } else previewPhoto()
                }, {
                    // Receives the current selection: selecting three photos posts
                    // SelectMediaEvent(3) and shows the delete button, while clearing all posts 0
                    // and hides it.
                    if (it.isEmpty()) {
                        EventBus.getDefault().post(SelectMediaEvent(0))
                        btnDelete.beGone()
                    } else {
                        EventBus.getDefault().post(SelectMediaEvent(it.size))
                        btnDelete.beVisible()
                    }
                }, intentSenderLauncher)
            recycleView.adapter = photoAdapter
        }
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        viewBinding.run {
            // Three columns with 16 passed as item spacing.
            recycleView.layoutManager = GridLayoutManager(requireContext(), 3)
            recycleView.addItemDecoration(SpacesItemDecoration(16))
            load()
            btnDelete.setOnClickListener {
                // Taps arriving within 500 ms of the last accepted one are ignored so that only
                // one dialog opens.
                if (doubleClick()) {
                    return@setOnClickListener
                }
                AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_SELECT_DELETE)
                val contentView =
                    layoutInflater.inflate(R.layout.dialog_content_message, null)
                val txtMessage =
                    contentView.findViewById<TextView>(R.id.txt_message)
                txtMessage.text = getString(R.string.delete_photo_message)
                AppDialog(requireActivity(), false,
                    R.string.delete_photo_title,
                    contentView,
                    R.string.delete,
                    R.string.cancel,
                    onClose = {
                        if (it) {
                            (recycleView.adapter as PhotoAdapter).deleteSelected()
                            // After the selected items are removed, an adapter with no items left
                            // switches the screen to the empty view.
                            if (recycleView.adapter?.itemCount == 0) {
                                emptyView.beVisible()
                                recycleView.beGone()
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Lint is suppressed because getColumnIndex may return -1; the projection requests DATA, so
     * that column is present in the cursor.
     */
    @SuppressLint("Range")
    private fun getImagesFromFolder(folderName: String): ArrayList<PhotoItem> {
        val imageList = ArrayList<PhotoItem>()
        val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
        val selection =
            MediaStore.Images.ImageColumns.DATA + " like ?"
        // Wildcards on both sides, so a path such as /storage/emulated/0/Pictures/Magnifier/a.jpg
        // matches.
        val selectionArgs = arrayOf("%$folderName%")
        val sortOrder =
            MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC"
        var cursor: Cursor? = null

        try {
            cursor = requireContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            imageList.clear()

            // A null cursor from the query leaves the list empty.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val path =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                    val imageFile = File(path)

                    // Rows whose file no longer exists on disk are skipped, so stale index entries
                    // never reach the grid.
                    if (imageFile.exists()) {
                        imageList.add(
                            PhotoItem(
                                path = path,
                                selected = false
                            )
                        )
                    }
                }
            }
        } finally {
            // Closes the cursor even when the query or iteration throws; the exception still
            // propagates to load.
            cursor?.close()
        }

        return imageList
    }

    /**
     * Returns true for a repeated tap and updates lastClick only on accepted taps: with taps at 0,
     * 300 and 600 ms, 300 is rejected (300 < 500) and 600 is accepted (600 - 0 >= 500).
     */
    private fun doubleClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClick < 500L) {
            return true
        }
        lastClick = time
        return false
    }


    /**
     * isShowAds takes the preference value when the lazy helper is first created, so later
     * preference changes do not reach this config.
     */
    private fun initInterPreviewHelper(): InterstitialAdHelper {
        return InterstitialAdHelper(
            activity = requireActivity(),
            lifecycleOwner = this,
            adConfig = InterstitialAdConfig(
                adUnitId = "ca-app-pub-0000000000000000/0000000000",
                showByTime = 1,
                isShowAds = ConfigPreferences.getInstance(requireContext()).isShowInterPreview == true,
                isShowLoading = false,
                nameAds = ""
            ),
        )
    }

    /**
     * Sends the stored photo under "photo" and the source tag "camera" under "from"; selectedPhoto
     * may be null if nothing has been tapped.
     */
    private fun previewPhoto() {
        findNavController().navigateSafe(R.id.action_cameraRollFragment_to_photoViewerFragment,
            Bundle().apply {
                putParcelable("photo", selectedPhoto)
                putString("from", "camera")
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Guarded by the same preference check as registration, which also avoids creating the
        // lazy helper only to unregister from it.
        if (ConfigPreferences.getInstance(requireContext()).isShowInterPreview == true) {
            interAdHelper.unregisterAdListener(interAdCallBack)
        }
    }

    @Subscribe
    fun onEvent(event: String) {
        // "clearSelection" drops the adapter's selection, while "refreshGallery" queries the
        // images again and rebuilds the adapter; any other string is ignored.
        if (event == "clearSelection") {
            (viewBinding.recycleView.adapter as PhotoAdapter).clearSelection()
        }
        if (event == "refreshGallery") {
            load()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Stores the flag under the "isFromHome" argument key of the new fragment.
         */
        fun newInstance(
            isFromHome: Boolean
        ): PhotoCameraRollFragment {
            return PhotoCameraRollFragment()
                .apply {
                    arguments = Bundle().apply {
                        putBoolean("isFromHome", isFromHome)
                    }
                }
        }
    }
}
