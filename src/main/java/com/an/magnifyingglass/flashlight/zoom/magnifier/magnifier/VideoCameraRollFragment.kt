/*
 * Lists the device's videos whose stored path contains "Magnifier" in a three-column grid, lets
 * the user select and delete them, and opens a tapped video in the viewer screen. load() queries
 * MediaStore through getVideosFromFolder, switches between the grid and the empty view, and
 * attaches a fresh VideoAdapter wired to item taps, selection changes and the intent-sender
 * launcher. A tap stores the item in selectedPhoto before previewVideo runs; the interstitial
 * callback's close and next-action paths navigate with that same field. String events on EventBus
 * clear the selection or reload the list, and the subscription spans onCreate to onDestroy.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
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
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentVideoBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.adapter.PhotoAdapter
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

class VideoCameraRollFragment : BaseBindingFragment<FragmentVideoBinding>() {

    companion object {
        /**
         * Puts the flag into the arguments bundle under the key "isFromHome".
         */
        fun newInstance(isFromHome: Boolean) =
            VideoCameraRollFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isFromHome", isFromHome)
                }
            }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVideoBinding =
        FragmentVideoBinding::inflate
    /**
     * Set by the item tap handler and read by previewVideo as the "photo" argument, so it must
     * hold a value before any navigation, including navigation started from the ad callbacks.
     */
    private var selectedPhoto: PhotoItem? = null
    private var videoAdapter: VideoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so onEvent receives events for the whole
        // fragment lifetime rather than only while the view exists.
        EventBus.getDefault().register(this)
    }

    /**
     * Time in ms of the last accepted delete tap; starting at 0 means the first tap always passes.
     */
    private var lastClick: Long = 0L

    /**
     * Rebuilds the list from MediaStore on every call and replaces the adapter rather than
     * updating it, which is why it also serves for refreshes after deletion and after a
     * "refreshGallery" event.
     */
    private fun load() {
        val listPhoto = getVideosFromFolder("Magnifier")
        viewBinding.emptyView.beVisibleIf(listPhoto.isEmpty())
        viewBinding.recycleView.beVisibleIf(listPhoto.isNotEmpty())
        // An ad is requested only when online, the preview-ad preference is on and there is
        // something to show; `== true` makes a null result count as false.
        if (requireContext().isConnectedInternet() == true && ConfigPreferences.getInstance(
                requireContext()
            ).isShowInterPreview == true && listPhoto.isNotEmpty()
        ) {
            interAdHelper.requestAds(InterstitialAdParam.Request)
            interAdHelper.registerAdListener(interAdCallBack)
        }
        // The launcher is handed over so the adapter can start an IntentSender request, whose
        // result is handled by intentSenderLauncher below.
        videoAdapter = VideoAdapter(
            requireActivity(),
            listPhoto,
            false,
            onItemClicked = {

                selectedPhoto = it
                previewVideo()
            },
            onSelect = {
                if (it.isEmpty()) {
                    // The delete button shows only while at least one item is selected;
                    // deselecting the last item passes an empty collection and hides it again.
                    viewBinding.btnDelete.beGone()
                } else {
                    viewBinding.btnDelete.beVisible()
                }
            },
            intentSenderLauncher
        )
        viewBinding.recycleView.adapter = videoAdapter
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)

        // Layout and spacing are set once here, before load() attaches the adapter; later load()
        // calls only swap the adapter, so decorations don't stack up.
        viewBinding.recycleView.layoutManager = GridLayoutManager(requireContext(), 3)
        val spacingDp = 16
        val itemDecoration = SpacesItemDecoration(spacingDp)
        viewBinding.recycleView.addItemDecoration(itemDecoration)

        load()

        viewBinding.btnDelete.setOnClickListener {
            // Rejects a tap that comes within 500 ms of the last accepted one, which stops two
            // dialogs from opening.
            if (doubleClick()) return@setOnClickListener
            AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_SELECT_DELETE)
            val dialogContent =
                layoutInflater.inflate(R.layout.dialog_content_message, null)
            dialogContent.findViewById<TextView>(R.id.txt_message).text =
                getString(R.string.delete_photo_message)
            AppDialog(
                requireActivity(),
                false,
                R.string.delete_photo_title,
                dialogContent,
                R.string.delete,
                R.string.cancel
            ) {
                // Deletion runs only on a true result from the dialog.
                if (it) {

                    (viewBinding.recycleView.adapter as VideoAdapter).deleteSelected()
                    // If nothing remains after deleteSelected, the grid is replaced by the empty
                    // view; otherwise the layout stays as it is.
                    if (viewBinding.recycleView.adapter?.itemCount == 0) {
                        viewBinding.emptyView.beVisible()
                        viewBinding.recycleView.beGone()
                    }
                }
            }
        }
    }

    /**
     * Lazy, so the helper is built on first use, after the fragment is attached, because
     * initInterPreviewHelper needs requireActivity and requireContext.
     */
    private val interAdHelper: InterstitialAdHelper by lazy {
        initInterPreviewHelper()
    }

    /**
     * Only onAdClose and onNextAction act, and both open the viewer with selectedPhoto, so a
     * preview continues once the ad flow ends; the other callbacks do nothing.
     */
    private val interAdCallBack = object : InterstitialAdCallback {
        override fun onAdClicked() {

        }

        override fun onAdClose() {
            previewVideo()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {

        }

        override fun onAdFailedToShow(adError: AdError) {

        }

        override fun onAdImpression() {

        }

        override fun onAdLoaded(data: ContentAd) {

        }

        override fun onInterstitialShow() {

        }

        override fun onNextAction() {
            previewVideo()
        }
    }

    /**
     * isShowAds is read from preferences once, when the lazy helper is first built, so later
     * preference changes don't reach this helper.
     */
    private fun initInterPreviewHelper() = InterstitialAdHelper(
        requireActivity(),
        this, InterstitialAdConfig(
            adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            showByTime = 1,
            isShowAds = ConfigPreferences.getInstance(
                requireContext()
            ).isShowInterPreview == true,
            canReloadAds = false,
            nameAds = ""
        )
    )

    /**
     * Sends selectedPhoto as "photo" and "camera" as "from" to the viewer destination.
     */
    private fun previewVideo() {
        findNavController().navigateSafe(
            R.id.action_cameraRollFragment_to_videoViewerFragment,
            bundleOf(
                "photo" to selectedPhoto,
                "from" to "camera"
            )
        )
    }

    /**
     * The LIKE pattern "%Magnifier%" matches the name anywhere in the path, for example both
     * ".../DCIM/Magnifier/a.mp4" and ".../MagnifierOld/b.mp4". Rows come newest-modified first,
     * and the cursor is closed in finally even if reading throws.
     */
    private fun getVideosFromFolder(folderName: String): ArrayList<PhotoItem> {
        val videos: ArrayList<PhotoItem> = ArrayList()
        val uri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.MediaColumns.DATA
        )
        val sortOrder: String = MediaStore.Video.Media.DATE_MODIFIED + " DESC"
        val selectionArgs = arrayOf(
            "%$folderName%"
        )
        val cur: Cursor? = requireContext().contentResolver.query(uri, projection, MediaStore.MediaColumns.DATA + " like ?", selectionArgs, sortOrder)

        try {
            videos.clear()
            if (cur != null) {
                while (cur.moveToNext()) {
                    val path =
                        cur.getString(cur.getColumnIndex(MediaStore.MediaColumns.DATA))
                    // MediaStore can keep rows for files already gone from disk; those rows are
                    // skipped.
                    if (File(path).exists()) {
                        videos.add(PhotoItem(path = path, selected = false))
                    }
                }
            }
            return videos
        } finally {
            cur?.close()
        }
    }


    /**
     * Registered during construction, as the Activity Result API requires before the fragment is
     * created. On RESULT_OK with API 30 or higher, both branches mark the deletion done and
     * reload; on lower APIs or a cancelled result nothing happens.
     */
    private val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == AppCompatActivity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (videoAdapter != null) {
                        when (Build.VERSION.SDK_INT) {
                            Build.VERSION_CODES.R -> {
                                videoAdapter?.deleteSuccess()
                                load()

                            }

                            else -> {
                                videoAdapter?.deleteSuccess()
                                load()
                            }
                        }
                    }
                }
            }
        }

    // Ignores a second click that comes within 500 ms of the previous one
    private fun doubleClick(): Boolean {
        // With lastClick at 1000, a tap at 1300 gives 300 < 500 and is ignored without moving
        // lastClick; a tap at 1600 passes and sets lastClick to 1600.
        val time = System.currentTimeMillis()
        if (time - lastClick < 500) {
            return true
        }
        lastClick = time
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters only under the same preference that gates registration in load(); reading
        // interAdHelper here builds the helper if it was never created.
        if (ConfigPreferences.getInstance(
                requireContext()
            ).isShowInterPreview == true
        ) {
            interAdHelper.unregisterAdListener(interAdCallBack)
        }
    }

    override fun onDestroy() {
        // Unregistering before super keeps the subscription from outliving the fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(event: String) {
        // Only the strings "clearSelection" and "refreshGallery" act; the two checks are
        // independent, and any other string is ignored.
        if (event == "clearSelection") {
            (viewBinding.recycleView.adapter as VideoAdapter).clearSelection()
        }
        if (event == "refreshGallery") {
            load()
        }
    }
}
