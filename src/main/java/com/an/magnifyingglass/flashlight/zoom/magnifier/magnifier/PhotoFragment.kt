/*
 * Lists images from the device's MediaStore whose stored path contains "Magnifier" in a
 * three-column grid, lets the user select and delete them, and opens a tapped photo in a viewer,
 * optionally after an interstitial ad. load queries MediaStore through getImagesFromFolder and
 * builds a PhotoAdapter whose preview callback either requests the ad or calls previewPhoto
 * directly, while its selection callback posts counts on EventBus and toggles the delete button.
 * The ad callback resumes navigation through previewPhoto, so selectedPhoto must be set before the
 * ad is requested. EventBus registration spans onCreate to onDestroy, and string events clear the
 * selection or reload the grid.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.app.Activity
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

import com.ads.admob.data.ContentAd
import com.ads.admob.helper.interstitial.InterstitialAdConfig
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDialog
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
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

class PhotoFragment : BaseBindingFragment<FragmentPhotoBinding>() {


    /**
     * Replaced on every load; the delete result launcher reaches the adapter through this field,
     * so it stays null until the first load.
     */
    private var photoAdapter: PhotoAdapter? = null

    /**
     * Time in milliseconds of the last accepted delete tap, read and updated only by doubleClick.
     */
    private var lastClick = 0L

    /**
     * Set by the preview callback before any ad request, so previewPhoto, possibly called later
     * from the ad callback, sends the tapped item.
     */
    private var selectedPhoto: PhotoItem? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPhotoBinding =
        FragmentPhotoBinding::inflate

    /**
     * Created on first access rather than at construction, because initInterPreviewHelper calls
     * requireActivity and requireContext, which fail before the fragment is attached.
     */
    private val interAdHelper: InterstitialAdHelper by lazy {
        initInterPreviewHelper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so the subscription spans the fragment's lifetime
        // rather than its view's.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // The ad is preloaded only when online and the flag is exactly true; a null flag counts as
        // false.
        if (requireContext().isConnectedInternet() && ConfigPreferences.getInstance(requireContext())
                .isShowInterPreview == true
        ) {
            interAdHelper.requestAds(InterstitialAdParam.Request)
            interAdHelper.registerAdListener(interAdCallBack)
        }
    }


    private fun load() {
        // The match is a substring, so a path such as ".../OldMagnifierBackup/a.jpg" is listed
        // too.
        val files = getImagesFromFolder("Magnifier")
        // Exactly one of the empty view and the grid is visible after each load.
        viewBinding.emptyView.beVisibleIf(files.isEmpty())
        viewBinding.recycleView.beVisibleIf(files.isNotEmpty())

        // A new adapter is built on each load, including refreshGallery events, so earlier
        // selection state is dropped.
        photoAdapter = PhotoAdapter(
            requireActivity(),
            files,
            true,
            {
                //Preview
                selectedPhoto = it
                if (ConfigPreferences.getInstance(requireContext())
                        .isShowInterPreview == true
                ) {
                    // Without a connection the ad step is skipped and the viewer opens at once.
                    if (requireContext().isConnectedInternet()) {
                        // onResume registers the listener only when it found a connection, and
                        // onPause may have removed it, so the preview is made sure to follow.
                        interAdHelper.registerAdListener(interAdCallBack)
                        interAdHelper.requestAds(InterstitialAdParam.ShowAd)
                    } else {
                        previewPhoto()
                    }
                } else {
                    previewPhoto()
                }
            },
            {
                //Selected
                if (it.isEmpty()) {
                    // The count is posted even when it drops to zero, so SelectMediaEvent
                    // receivers also learn that the selection ended.
                    EventBus.getDefault().post(SelectMediaEvent(0))
                    viewBinding.btnDelete.beGone()
                } else {
                    EventBus.getDefault().post(SelectMediaEvent(it.size))
                    viewBinding.btnDelete.beVisible()
                }
            },
            intentSenderLauncher
        )
        viewBinding.recycleView.adapter = photoAdapter

    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        viewBinding.recycleView.layoutManager = GridLayoutManager(requireContext(), 3)
        viewBinding.recycleView.addItemDecoration(SpacesItemDecoration(spaceSize = 16))

        // Runs on every view creation, so returning to this fragment rescans MediaStore.
        load()

        viewBinding.btnDelete.setOnClickListener {
            // A second tap within 500 ms is ignored, so only one confirmation dialog opens.
            if (doubleClick()) return@setOnClickListener
            AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_SELECT_DELETE)
            val dialogContent =
                layoutInflater.inflate(R.layout.dialog_content_message, null).apply {
                    findViewById<TextView>(R.id.txt_message).text =
                        getString(R.string.delete_photo_message)
                }
            AppDialog(
                requireActivity(),
                false,
                R.string.delete_photo_title,
                dialogContent,
                R.string.delete,
                R.string.cancel
            ) {
                // Deletes only when the dialog callback reports true.
                if (it) {
                    (viewBinding.recycleView.adapter as PhotoAdapter).deleteSelected()
                    // The count is read after deleteSelected, so removing the last items switches
                    // to the empty view.
                    if (viewBinding.recycleView.adapter?.itemCount == 0) {
                        viewBinding.emptyView.beVisible()
                        viewBinding.recycleView.beGone()
                    }
                }
            }

        }

    }


    //Delete photo
    private val intentSenderLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            // This launcher is registered at construction and handed to PhotoAdapter; its result
            // is acted on only when the user accepted and the device runs Android 11 (API 30) or
            // later.
            if (it.resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    photoAdapter?.deleteSuccess()
                }
            }
        }


    private fun getImagesFromFolder(folderName: String): ArrayList<PhotoItem> {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val column = arrayOf(MediaStore.Images.Media.DATA)
        val selection: String = MediaStore.Images.Media.DATA + " like ?"
        // Wrapping the folder name in % makes the LIKE match it anywhere in the path, e.g.
        // "%Magnifier%".
        val selectionArgs = arrayOf("%$folderName%")
        var cursor: Cursor? = null


        // Newest-modified images come first in the grid.
        val sortOrder: String = MediaStore.Images.Media.DATE_MODIFIED + " DESC"

        val cursorList: ArrayList<PhotoItem> = ArrayList()
        try {
            cursor =
                requireContext().contentResolver.query(uri, column, selection, selectionArgs, sortOrder)
            cursorList.clear()

            cursor?.let {
                // moveToNext returns false at once on an empty result, giving an empty list.
                while (cursor.moveToNext()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    val pathImage = cursor.getString(columnIndex)
                    // Rows whose file is no longer on disk are skipped, so the list holds only
                    // existing files.
                    if (File(pathImage).exists())
                        cursorList.add(
                            PhotoItem(
                                path = pathImage,
                                selected = false
                            )
                        )
                }
            }
        } finally {
            // The cursor is closed even if the query or a read throws; the exception still
            // propagates.
            cursor?.close()
        }

        return cursorList
    }

    private fun doubleClick(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: taps at 1000 ms and 1300 ms make the second return true with lastClick left at
        // 1000; a tap at 1600 ms is accepted, since 600 ≥ 500.
        return if (currentTimeMillis - this.lastClick < 500) {
            true
        } else {
            this.lastClick = currentTimeMillis
            false
        }
    }

    /**
     * Only onNextAction and onAdClose do anything; both open the viewer for selectedPhoto.
     */
    private val interAdCallBack = object : InterstitialAdCallback {
        override fun onInterstitialShow() {
        }

        override fun onNextAction() {
            previewPhoto()
        }

        override fun onAdLoaded(data: ContentAd) {
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        }

        override fun onAdClose() {
            previewPhoto()
        }

        override fun onAdFailedToShow(adError: AdError) {
        }

        override fun onAdImpression() {
        }

        override fun onAdClicked() {
        }

    }

    /**
     * isShowAds is read once when the lazy helper is built, so later changes to the flag do not
     * reach this config.
     */
    private fun initInterPreviewHelper(): InterstitialAdHelper {
        return InterstitialAdHelper(
            activity = requireActivity(),
            lifecycleOwner = this,
            adConfig = InterstitialAdConfig(
                adUnitId = "ca-app-pub-0000000000000000/0000000000",
                showByTime = 1,
                isShowAds = ConfigPreferences.getInstance(requireContext())
                    .isShowInterPreview == true,
                isShowLoading = false,
                nameAds = ""
            )
        )
    }

    private fun previewPhoto() {
        // The viewer receives the PhotoItem as a Parcelable under "photo" and its origin under
        // "from".
        findNavController().navigateSafe(R.id.action_galleryFragment_to_photoViewerFragment, Bundle().also {
            it.putParcelable("photo", selectedPhoto)
            it.putString("from", "magnify")
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The same flag check as the registering paths, so the listener is only removed when it
        // could have been added.
        if (ConfigPreferences.getInstance(requireContext()).isShowInterPreview == true) {
            interAdHelper.unregisterAdListener(interAdCallBack)
        }
    }

    @Subscribe
    fun onEvent(event: String) {
        // Both checks run independently on every string event; other strings are ignored.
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

    override fun onPause() {
        super.onPause()
        // The listener is removed on pause unless MainActivity.isViewingGallery() returns true;
        // the preview callback registers it again before requesting the ad.
        if (!MainActivity.isViewingGallery()) {
            if (ConfigPreferences.getInstance(requireContext()).isShowInterPreview == true) {
                interAdHelper.unregisterAdListener(interAdCallBack)
            }
        }
    }


    companion object {
        /**
         * Stores isFromHome in the arguments bundle under the key "isFromHome".
         */
        fun newInstance(isFromHome: Boolean) =
            PhotoFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isFromHome", isFromHome)
                }
            }
    }


}
