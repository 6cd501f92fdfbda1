/*
 * Shows a three-column grid of device videos whose stored path contains "Magnifier", queried from
 * MediaStore with the newest first, and lets the user open one in a viewer or delete a selection.
 * load rebuilds the list and the adapter each time it runs: at view creation, after a confirmed
 * system delete arrives through intentSenderLauncher, and when an EventBus "refreshGallery" string
 * arrives. Opening a video may go through a lazily built interstitial helper, chosen by the
 * isShowInterPreview preference and by connectivity. The ad callbacks end in previewVideo, which
 * reads selectedPhoto, so the click handler sets that field before any ad request.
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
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
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentVideoBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.adapter.VideoAdapter
import com.an.magnifyingglass.flashlight.zoom.magnifier.model.PhotoItem
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.widgets.SpacesItemDecoration
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class VideoFragment : BaseBindingFragment<FragmentVideoBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVideoBinding =
        FragmentVideoBinding::inflate

    private var videoAdapter: VideoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so onEvent receives posts for as long as the
        // fragment exists.
        EventBus.getDefault().register(this)

    }

    /**
     * Time in ms of the last accepted delete click; starting at 0 means the first click always
     * passes, because the current time minus 0 is far above 500.
     */
    private var lastClick: Long = 0

    /**
     * Each call queries the files again and installs a new adapter whose items are built
     * unselected, so any earlier selection is dropped.
     */
    private fun load() {
        viewBinding.run {
            val videos = getVideosFromFolder("Magnifier")

            emptyView.beVisibleIf(videos.isEmpty())
            recycleView.beVisibleIf(videos.isNotEmpty())

            // isShowInterPreview is compared with == true, so a null preference counts as false;
            // the preload also needs a connection and at least one video.
            if (requireContext().isConnectedInternet()
                && ConfigPreferences.getInstance(requireContext())
                    .isShowInterPreview == true && videos.isNotEmpty()
            ) {
                // This call sends the Request param, while a tap on an item sends ShowAd.
                interAdHelper.requestAds(InterstitialAdParam.Request)
                interAdHelper.registerAdListener(interAdCallBack)
            }

            // selectedPhoto is set before either branch, because previewVideo reads it whether it
            // is called here or from the ad callback.
            videoAdapter = VideoAdapter(
                requireActivity(),
                photos = videos,
                isFromHome = true,
                onItemClicked = { photo ->
                    selectedPhoto = photo

                    if (ConfigPreferences.getInstance(requireContext())
                            .isShowInterPreview == true
                    ) {

                        if (requireContext().isConnectedInternet()) {
                            // load registers the listener only online, and onPause removes it, so
                            // the preview is made sure to follow.
                            interAdHelper.registerAdListener(interAdCallBack)
                            interAdHelper.requestAds(InterstitialAdParam.ShowAd)
                        } else {
                            // When offline, the ad is skipped and the viewer opens at once.
                            previewVideo()
                        }
                    } else {
                        previewVideo()
                    }
                },
                onSelect = {
                    if (it.isEmpty()) {
                        // onSelect receives the current selection, and the delete button is
                        // visible only while that selection is non-empty.
                        btnDelete.beGone()
                    } else {
                        btnDelete.beVisible()
                    }
                },
                intentSenderLauncher = intentSenderLauncher
            )

            recycleView.adapter = videoAdapter
        }
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        viewBinding.run {
            // Three columns per row.
            recycleView.layoutManager = GridLayoutManager(requireContext(), 3)
            recycleView.addItemDecoration(SpacesItemDecoration(16))
            load()
            viewBinding.btnDelete.setOnClickListener {
                // A second tap within 500 ms of the last accepted one returns early, so the
                // confirmation dialog is not stacked twice.
                if (doubleClick()) {
                    return@setOnClickListener
                }
                AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_SELECT_DELETE)

                // Inflated without a parent because AppDialog takes it as the body view.
                val content = layoutInflater.inflate(R.layout.dialog_content_message, null)
                content.findViewById<TextView>(R.id.txt_message)
                    .setText(getString(R.string.delete_video_message))

                // The title, content, confirm (delete) and cancel labels are passed in; onClose
                // receives true when the confirm choice is made.
                AppDialog(
                    requireActivity(),
                    false,
                    R.string.delete_video_title,
                    content,
                    R.string.delete,
                    R.string.cancel,
                    onClose = { isYes ->
                        if (isYes) {
                            (viewBinding.recycleView.adapter as VideoAdapter).deleteSelected()
                            // If deletion empties the adapter, the grid is swapped for the empty
                            // view; otherwise the grid stays as it is.
                            if (recycleView.adapter?.itemCount == 0) {
                                viewBinding.emptyView.beVisible()
                                viewBinding.recycleView.beGone()
                            }
                        }
                    }
                )
            }
        }
    }

    private fun getVideosFromFolder(folderName: String): ArrayList<PhotoItem> {
        val videos = ArrayList<PhotoItem>()
        // Wildcards on both sides match the name anywhere in the path, so "%Magnifier%" also
        // matches a file called Magnifier_1.mp4 in some other folder; SQLite LIKE ignores ASCII
        // case.
        val myVideosFolder = "%$folderName%"
        val projection = arrayOf(MediaStore.Video.Media.DATA)
        val selection = "${MediaStore.Video.Media.DATA} like ?"
        val selectionArgs = arrayOf(myVideosFolder)
        // The newest modification comes first, so the latest recording sits at the top left of the
        // grid.
        val sortOrder = "${MediaStore.Video.Media.DATE_MODIFIED} DESC"

        var cursor: Cursor? = null
        try {
            cursor = this.requireContext().contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            videos.clear()
            cursor?.let {
                while (it.moveToNext()) {
                    val path =
                        it.getString(it.getColumnIndex(MediaStore.Video.Media.DATA))
                    val file = File(path)
                    // Rows whose file is gone from disk are skipped, so stale MediaStore entries
                    // never reach the adapter.
                    if (file.exists()) videos.add(PhotoItem(path, false))
                }
            }
        } finally {
            // Runs even if the query or a read throws; the cursor is null when the query returned
            // none.
            cursor?.close()
        }
        return videos
    }

    // Treats a click within 500 ms of the previous one as a double click
    private fun doubleClick(): Boolean {
        val timeClick = System.currentTimeMillis()
        // Example: with lastClick at 10,000 and a tap at 10,300, 300 < 500 returns true and
        // lastClick stays at 10,000, so the window counts from the last accepted click.
        if (timeClick - lastClick < 500) {
            return true
        }
        lastClick = timeClick
        return false
    }

    /**
     * Built on first use, from load or from an item click, when the fragment is already attached
     * to its activity.
     */
    private val interAdHelper by lazy {
        initInterPreviewHelper()
    }

    /**
     * Stays null until an item is tapped; previewVideo puts whatever it holds into the bundle.
     */
    private var selectedPhoto: PhotoItem? = null

    /**
     * isShowAds reads the preference once, when the lazy helper is first built, so later changes
     * to the preference do not reach this config.
     */
    private fun initInterPreviewHelper() = InterstitialAdHelper(
        requireActivity(),
        this,
        InterstitialAdConfig(
            adUnitId = "ca-app-pub-0000000000000000/0000000000",
            showByTime = 1,
            isShowAds = ConfigPreferences.getInstance(requireContext())
                .isShowInterPreview == true,
            isShowLoading = false,
            nameAds = ""
        )
    )

    /**
     * Ad close and next action end in previewVideo, so the viewer opens whether or not an ad is
     * shown; a failed preload leaves the gallery where it is.
     */
    private val interAdCallBack: InterstitialAdCallback = object : InterstitialAdCallback {
        override fun onAdLoaded(data: ContentAd) {
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
        }

        override fun onAdImpression() {
        }

        override fun onAdClicked() {
        }

        override fun onAdFailedToShow(error: AdError) {
        }

        override fun onInterstitialShow() {
        }

        override fun onAdClose() {
            previewVideo()
        }


        override fun onNextAction() {
            previewVideo()
        }

    }

    /**
     * Passes the chosen item under "photo" and marks the source with "from" = "magnify".
     */
    private fun previewVideo() {
        findNavController().navigateSafe(
            R.id.action_galleryFragment_to_videoViewerFragment,
            Bundle().apply {
                putParcelable("photo", selectedPhoto)
                putString("from", "magnify")
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This is the same preference check that governs registration, so the unregister is
        // skipped when no listener was added.
        if (ConfigPreferences.getInstance(requireContext())
                .isShowInterPreview == true
        ) {
            interAdHelper.unregisterAdListener(interAdCallBack)
        }
    }

    override fun onPause() {
        super.onPause()
        // When MainActivity.isViewingGallery() is true, the listener stays registered across the
        // pause.
        if (!MainActivity.isViewingGallery()) {
            if (ConfigPreferences.getInstance(
                    requireContext()
                ).isShowInterPreview == true
            ) {
                interAdHelper.unregisterAdListener(interAdCallBack)
            }
        }

    }

    /**
     * Registered in a property initializer, so it exists before the fragment is created, as
     * registerForActivityResult requires; the adapter uses it to launch system delete requests.
     */
    private val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Only on API 30 and above does an OK result finish the adapter's deletion and
                // reload the grid; below that, nothing happens here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    videoAdapter.let {
                        if (it != null) {
                            it.deleteSuccess()
                            load()
                        }
                    }
                }
            }
        }


    companion object {
        fun newInstance(isFromHome: Boolean): VideoFragment {
            val fragment = VideoFragment()
            val args = Bundle()
            // Stores the flag in the arguments bundle under "isFromHome".
            args.putBoolean("isFromHome", isFromHome)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        // Unregisters before super so that no event is delivered during teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: String) {
        // Any other String posted on the bus is ignored.
        if (event == "refreshGallery") {
            load()
        }
    }

}
