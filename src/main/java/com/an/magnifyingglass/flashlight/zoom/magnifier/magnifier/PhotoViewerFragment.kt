/*
 * Shows one photo, screenshot or PDF full screen and offers zoom, share, delete, save to gallery
 * and text recognition on it. onCreate copies the arguments into fields, and onViewBindingCreated
 * uses those fields to pick the viewer and wire the buttons. The "get text" button either waits
 * for a rewarded ad or calls adRewarded at once. adRewarded runs ML Kit OCR on the shown bitmap,
 * or PDFBox on the current PDF page, then opens a result screen. Leaving goes through an
 * interstitial helper when the preference allows it, then finishes the activity when from is
 * "screenshot" and pops the nav stack otherwise. Deleting resolves a MediaStore uri for the file
 * and, from Android R on, hands the delete to a system confirmation request.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.app.Activity
import android.app.ProgressDialog
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.BaseColumns
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.interstitial.InterstitialAdConfig
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDialog
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.TextResultActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentViewPhotoBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beInvisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.handleBackPressed
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.toast
import com.an.magnifyingglass.flashlight.zoom.magnifier.model.PhotoItem
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.FileUtils
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ensureBackgroundThread
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import org.greenrobot.eventbus.EventBus

/**
 * viewBinding and onBackPressedCallback are not declared here, so they are inherited from
 * BaseBindingFragment. The binding it inflates is supplied by bindingInflater below.
 */
class PhotoViewerFragment : BaseBindingFragment<FragmentViewPhotoBinding>() {
    /**
     * Set once in onCreate from the "photo" argument. Its path feeds the title, the Glide load,
     * share and delete when no PDF or screenshot is shown.
     */
    private var photo: PhotoItem? = null
    /**
     * Parsed from the "pdfPath" string argument. When it is non-null it selects the uri PDF mode,
     * and every mode check tests it before pdfAsset, so it wins if both are given.
     */
    private var pdfPath: Uri? = null
    /**
     * Asset name of a bundled PDF. It picks PDF mode only when pdfPath is null.
     */
    private var pdfAsset: String? = null
    /**
     * Set to true by the viewer's onLoad and to false by its onError. In either PDF mode the seek
     * bar listeners ignore all input until this is true.
     */
    private var isPdfLoaded = false
    /**
     * Kept up to date by onPageChange and passed as defaultPage when the viewer loads. A recreated
     * view therefore reopens at the last page seen while this fragment instance lived.
     */
    private var currentPDFPage = 0
    /**
     * Seek bar progress that drives the zoom scale through 1 + progress / 10 * 4. onResume resets
     * it to 0.
     */
    private var currentZoom = 0
    /**
     * True while the zoom seek bar is shown. Each press of btnAdjustZoom flips it.
     */
    private var isAdjustZoom = false
    private var screenshotUri: Uri? = null
    /**
     * Flipped by each tap on the photo. When true, the toolbar and the bottom controls are hidden.
     */
    private var isFullScreen = false
    /**
     * Routing key taken from the "from" argument, or empty when that is missing. "screenshot" and
     * "camera" change the exit route, the analytics events, the share uri and where the OCR result
     * goes.
     */
    var from = ""
    /**
     * Set in the rewarded ad's reward callback and read when the ad is dismissed. adRewarded
     * clears it, so a later dismissal cannot run the extraction again.
     */
    var isRewarded = false
    /**
     * Time of the last accepted click, in milliseconds, used by doubleClick.
     */
    private var lastClick = 0L
    /**
     * Lazy, because initInterBackHelper calls requireContext and requireActivity, which need the
     * fragment to be attached. The helper is built on first use in onResume or on the back path.
     */
    private val interBackAdHelper by lazy { initInterBackHelper() }
    /**
     * The loaded rewarded ad. It is set in onAdLoaded and cleared when the ad is dismissed.
     */
    var videoAd: RewardedAd? = null
    /**
     * One dialog field shared by OCR, PDF extraction and ad loading. Each of them replaces it with
     * a new dialog, and the ad timeout reads isShowing on it to decide whether to fall back.
     */
    var progressDialog: ProgressDialog? = null

    /**
     * Registered as a field initializer, because the Activity Result API needs launchers
     * registered before the fragment is created. It receives the answer to the system delete
     * request launched in delete from Android R on. A cancelled request changes nothing.
     */
    private val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // On RESULT_OK it repeats the success steps of the pre-R path in delete: toast, leave
            // the screen, then post the refresh event.
            requireContext().toast(R.string.photo_deleted)
            if (from == "screenshot") {
                requireActivity().finish()
            } else {
                findNavController().navigateUp()
            }
            // Posts the plain string "refreshGallery" on the default EventBus for any subscriber
            // that reloads its list.
            EventBus.getDefault().post("refreshGallery")
        }
    }


    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentViewPhotoBinding
        get() = FragmentViewPhotoBinding::inflate

    /**
     * Reads every argument before the view exists, since onViewBindingCreated picks the mode from
     * these fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pdfPathString = arguments?.getString("pdfPath")
        pdfAsset = arguments?.getString("pdfAsset")
        from = arguments?.getString("from") ?: ""
        if (pdfPathString != null) {
            pdfPath = pdfPathString.toUri()
        }
        // From Tiramisu on, the typed getParcelable overload is used, because the untyped one is
        // deprecated there.
        photo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getParcelable(
                "photo",
                PhotoItem::class.java
            ) else {
                arguments?.getParcelable("photo")
            }
        // The screenshot uri is read with the untyped overload on every API level, and it stays
        // null when the argument is absent.
        screenshotUri = arguments?.getParcelable("uri")
    }

    /**
     * Each resume clears currentZoom, but the seek bar is set from it only when the view is built
     * or the zoom panel is opened.
     */
    override fun onResume() {
        super.onResume()
        currentZoom = 0
        // A null preference counts as off here.
        if (requireContext().isConnectedInternet() && ConfigPreferences.getInstance(requireContext()).isShowInterBack == true) {
            // Sends the Request param here, while handleShowInterBack later sends ShowAd.
            interBackAdHelper.requestAds(InterstitialAdParam.Request)
            // Removing all listeners before registering keeps a single interAdCallBack attached
            // across repeated resumes.
            interBackAdHelper.unregisterAllAdListener()
            interBackAdHelper.registerAdListener(interAdCallBack)

        }
    }

    /**
     * Shared exit path for btnBack and the system back press. With the preference on and a
     * network, leaving is left to interAdCallBack's onNextAction or onAdClose. In every other case
     * it leaves at once.
     */
    private fun handleShowInterBack() {
        // Both callers are click or back handlers that can fire after detach, and requireContext
        // would throw then.
        if (!isAdded) return
        if (ConfigPreferences.getInstance(requireContext()).isShowInterBack == true) {
            if (requireContext().isConnectedInternet()) {
                interBackAdHelper.requestAds(InterstitialAdParam.ShowAd)
            } else {
                if (from == "screenshot") {
                    requireActivity().finish()
                } else {
                    findNavController().popBackStack()
                }
            }
        } else {
            if (from == "screenshot") {
                requireActivity().finish()
            } else {
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Of its methods, only onNextAction and onAdClose do anything, and both run the same exit as
     * handleShowInterBack. It is registered in onResume and unregistered in onDestroyView.
     */
    private val interAdCallBack = object : InterstitialAdCallback {
        override fun onNextAction() {
            if (from == "screenshot") {
                requireActivity().finish()
            } else {
                findNavController().popBackStack()
            }
        }

        override fun onAdLoaded(data: ContentAd) {

        }

        override fun onInterstitialShow() {


        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {

        }

        override fun onAdImpression() {


        }

        override fun onAdClicked() {

        }

        override fun onAdClose() {
            if (from == "screenshot") {
                requireActivity().finish()
            } else {
                findNavController().popBackStack()
            }
        }

        override fun onAdFailedToShow(adError: AdError) {

        }
    }

    /**
     * The enabled flag is read from the preference once, when the lazy helper is first built.
     * Later changes to that preference do not reach this helper instance.
     */
    private fun initInterBackHelper(): InterstitialAdHelper {
        val interBackParam = InterstitialAdConfig(
            "ca-app-pub-0000000000000000/0000000000",
            null,
            1,
            ConfigPreferences.getInstance(requireContext()).isShowInterBack == true,
            false,
            0,
            ""
        )
        return InterstitialAdHelper(requireActivity(), this, interBackParam)
    }

    /**
     * Chooses one of three modes from the fields set in onCreate: uri PDF, asset PDF, or image. It
     * then wires the buttons, the zoom seek bar, photo taps and the back press.
     */
    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        viewBinding.run {
            // The reward icon is hidden only when the preference is exactly false. A null value
            // leaves it visible.
            imgYt.visibility =
                if (ConfigPreferences.getInstance(requireContext()).isShowRewarded == false) View.INVISIBLE else View.VISIBLE
            btnBack.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                handleShowInterBack()
            }
            // The banner is shown only when the preference is exactly true, so a null value hides
            // it.
            ads.beVisibleIf(ConfigPreferences.getInstance(requireContext()).isShowBanner == true)
            pdfViewer.minZoom = 1f
            pdfViewer.maxZoom = 5f
            // Mode order: pdfPath first, then pdfAsset, then an image from either screenshotUri or
            // photo.
            if (pdfPath != null) {
                btnDelete.beGone()
                photoView.beGone()
                pdfViewer.beVisible()
                // The resolved path is used here only to build the title. When it is empty, the
                // return leaves onViewBindingCreated, so none of the listeners below are set for
                // this view.
                val path = FileUtils.getPath(requireContext(), pdfPath ?: Uri.EMPTY) ?: ""
                if (path.isEmpty()) {
                    requireContext().toast(R.string.file_not_found_or_not_supported)
                    return
                }
                // Uses the last path segment, so "/storage/docs/report.pdf" gives "report.pdf".
                title.text = path.substringAfterLast("/")
                // Vertical scrolling, starting at currentPDFPage. The load, error and page
                // callbacks keep isPdfLoaded and currentPDFPage in step for the zoom and
                // extraction code.
                pdfViewer.fromUri(pdfPath)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(currentPDFPage)
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .onLoad {
                        isPdfLoaded = true
                    }
                    .onError {
                        isPdfLoaded = false
                    }
                    .spacing(0)
                    .onPageChange { page, pageCount ->
                        currentPDFPage = page
                    }
                    .load()
            } else if (pdfAsset != null) {

                btnDelete.beGone()
                photoView.beGone()
                pdfViewer.beVisible()
                title.text = arguments?.getString("pdfName")
                // Same setup as the uri branch, but the title comes from the "pdfName" argument
                // because an asset name has no file path to cut.
                pdfViewer.fromAsset(pdfAsset)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(currentPDFPage)
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .onLoad {
                        isPdfLoaded = true
                    }
                    .onError {
                        isPdfLoaded = false
                    }
                    .spacing(0)
                    .onPageChange { page, pageCount ->
                        currentPDFPage = page
                    }
                    .load()
            } else {
                btnDelete.beVisible()
                photoView.beVisible()
                pdfViewer.beGone()
                // The screenshot uri is read again from the arguments and loaded with Glide. Both
                // image branches hide btnSave.
                if (from == "screenshot") {
                    screenshotUri = arguments?.getParcelable("uri")
                    title.text = getString(R.string.screen_capture)
                    Glide.with(requireContext())
                        .load(screenshotUri)
                        .into(photoView)
                    btnSave.beGone()
                } else {
                    // "/DCIM/Camera/a.jpg" gives "a.jpg". A path with no slash gives lastIndexOf
                    // -1 + 1 = 0, so the whole path is used, and a null path leaves the title
                    // null.
                    title.text = photo?.path?.let { path ->
                        path.substring(path.lastIndexOf("/") + 1)
                    }
                    Glide.with(requireContext())
                        .load(photo?.path ?: null)
                        .into(photoView)
                    btnSave.beGone()
                }
            }
            // Logs the delete option under the camera or the magnifier event, depending on from,
            // then asks for confirmation before anything is removed.
            btnDelete.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                if (from == "camera") {
                    val bundle = Bundle()
                    bundle.putString("option", "delete")
                    AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_OPTION, bundle)
                } else {
                    val bundle = Bundle()
                    bundle.putString("option", "delete")
                    AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_OPTION, bundle)
                }
                deletePhoto()
            }
            // Copies screenshotUri into the gallery, named after the current time in milliseconds.
            btnSave.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                saveImageToGallery(requireContext(),screenshotUri,System.currentTimeMillis().toString())
            }
            // share() has no branch for asset PDFs, so the button is hidden for them.
            if (pdfAsset != null) {
                btnShare.beGone()
            } else {
                btnShare.beVisible()
            }
            btnShare.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                share()
            }
            // The formula below maps progress 0 to 1x and progress 10 to 5x, which are the same
            // bounds set here as the photo's minimum and maximum scale.
            seekBar.setProgress(currentZoom)
            seekBar.invalidate()
            photoView.setMinimumScale(1f)
            photoView.setMaximumScale(5f)
            btnAdjustZoom.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                if (from == "camera") {
                    AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_ZOOM)
                } else {
                    AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_ZOOM)
                }
                // Toggles the zoom panel. Opening it first pushes currentZoom into the seek bar so
                // it matches the last applied zoom.
                if (isAdjustZoom) {
                    isAdjustZoom = false
                    btnAdjustZoom.setImageResource(R.drawable.ic_adjust_zoom)
                    seekBar.beGone()
                } else {
                    seekBar.setProgress(currentZoom)
                    isAdjustZoom = true
                    btnAdjustZoom.setImageResource(R.drawable.ic_zoom_active)
                    seekBar.beVisible()
                }
            }

            seekBar.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                // Changes made from code are ignored, and only user drags change the zoom. In PDF
                // mode nothing happens until the document has loaded.
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (pdfPath != null || pdfAsset != null) {
                        if (!isPdfLoaded) return
                    }
                    if (fromUser) {
                        // The label shows progress + 1, while the scale below is computed
                        // separately, so the label and the real factor differ.
                        viewBinding.tvZoomLevel.text = "${seekBar?.let { it.progress + 1 }}X"
                        currentZoom = progress
                        // Example: progress 5 gives 1 + 0.5 * 4 = 3.0, while the label reads "6X".
                        val scale = 1f + (progress / 10f) * 4
                        if (pdfPath != null || pdfAsset != null) {
                            pdfViewer.zoomWithAnimation(scale)
                        } else {
                            photoView.setScale(scale, true)
                        }
                    }
                }

                // The zoom label is visible only during a drag: it is shown here and hidden again
                // in onStopTrackingTouch.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    if (pdfPath != null || pdfAsset != null) {
                        if (!isPdfLoaded) return
                    }
                    viewBinding.tvZoomLevel.beVisible()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    if (pdfPath != null || pdfAsset != null) {
                        if (!isPdfLoaded) return
                    }
                    viewBinding.tvZoomLevel.beGone()
                }

            })


            // A tap toggles the toolbar and the controls. It then reapplies the seek bar's scale
            // without animation, so any pinch zoom is replaced by the seek bar level.
            photoView.setOnViewTapListener { view, x, y ->
                if (isFullScreen) {
                    toolbar.beVisible()
                    rl.beVisible()
                    layoutAdjust.beVisible()
                    isFullScreen = false
                } else {
                    toolbar.beInvisible()
                    rl.beInvisible()
                    layoutAdjust.beInvisible()
                    isFullScreen = true
                }
                val scale = 1f + (currentZoom / 10f) * 4
                photoView.setScale(scale,false)
            }
            // A screenshot is first copied into the gallery, just as btnSave does. Then text
            // extraction runs through the rewarded ad when the preference is exactly true, and at
            // once otherwise.
            btnGetText.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                screenshotUri?.let {
                    saveImageToGallery(requireContext(),screenshotUri,System.currentTimeMillis().toString())
                }
                if (ConfigPreferences.getInstance(requireContext()).isShowRewarded == true) {
                    loadRewardedVideoAd()
                } else {
                    adRewarded()
                }
            }
            // The system back press follows the same double-click guard and exit path as btnBack.
            // The returned callback is kept so onDestroy can remove it.
            onBackPressedCallback = requireActivity().handleBackPressed {
                if (doubleClick()) return@handleBackPressed
                handleShowInterBack()
            }
        }
    }

    /**
     * The common end point of the text flow. It is reached directly, after a rewarded ad is
     * dismissed, after an ad fails to load, or from the 10 second timeout. PDF mode extracts the
     * current page, and image mode runs OCR.
     */
    fun adRewarded() {
        if (pdfPath != null || pdfAsset != null) {
            AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PDF_TEXT)

            extractTextFromPdf()
        } else {
            if (from == "camera") {
                AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_TEXT)
            } else {
                AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_TEXT)
            }
            getText()
        }
        isRewarded = false
    }
    /**
     * Returns true when a click comes less than 500 ms after the last accepted one, and only
     * accepted clicks move lastClick. With taps at 0, 300 and 600 ms, the 300 ms tap is rejected
     * and the 600 ms tap is accepted. All buttons share this one timestamp.
     */
    private fun doubleClick(): Boolean {
        val clickTime = System.currentTimeMillis()
        if (clickTime - lastClick < 500) return true
        lastClick = clickTime
        return false
    }
    /**
     * Builds the message view, then shows AppDialog. The delete runs only when its callback
     * receives true.
     */
    private fun deletePhoto() {
        val dialogContentView = layoutInflater.inflate(R.layout.dialog_content_message, null)
        dialogContentView.findViewById<TextView>(R.id.txt_message).text =
            getString(R.string.delete_photo_message)
        AppDialog(
            requireActivity(),
            false,
            R.string.delete_photo,
            dialogContentView,
            R.string.delete,
            R.string.cancel
        ) {
            if (it) {
                // Screenshots pass the file path their media store uri resolves to. Photos pass the
                // stored file path. Either is an empty string when absent.
                delete(if (from == "screenshot") FileUtils.getPath(requireContext(), screenshotUri ?: Uri.EMPTY) ?: ""  else photo?.path ?: "")
            }
        }
    }

    /**
     * Below Android Q the file is deleted directly, and a file that does not exist counts as
     * deleted. From Q on, success depends on finding a MediaStore row for the path.
     */
    private fun delete(path: String) {
        val uris = arrayListOf<Uri>()
        val file = File(path)
        val isDeleted = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (file.exists()) {
                file.delete()
            } else {
                true
            }
        } else {
            // From Q the file is not removed here. A MediaStore uri is looked up for it and the
            // delete goes through the content resolver: on Q at once, from R after the user
            // confirms the system request.
            val uri = getImgUri(path)
            if (uri != null) {
                uris.add(uri)
            }
            // From R on this value is true without anything being deleted yet. On Q, all() over an
            // empty list is also true, but that empty case is caught by the check below first.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || uris.all { requireContext().contentResolver.delete(it, null, null) > 0 }
        }
        // The delete work above may outlive the fragment, so nothing that needs the context or
        // navigation runs once it is detached.
        if (!isAdded) return
        // On Q and later, a path with no MediaStore row ends here with a failure toast, whatever
        // isDeleted holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uris.isEmpty()) {
            requireContext().toast(R.string.failed_to_delete_photo)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // From R on, deletion waits for the user's answer to this request, and
            // intentSenderLauncher handles the result.
            val intentSender =
                MediaStore.createDeleteRequest(requireContext().contentResolver, uris).intentSender
            intentSenderLauncher.launch(
                IntentSenderRequest.Builder(intentSender).build()
            )
        } else {
            // Covers pre-Q file deletion and Q resolver deletion. Success leaves the screen and
            // posts the gallery refresh, just as the launcher result does.
            if (isDeleted) {
                requireContext().toast(R.string.photo_deleted)
                if (from == "screenshot") {
                    requireActivity().finish()
                } else {
                    findNavController().navigateUp()
                }
                EventBus.getDefault().post("refreshGallery")
            } else {
                requireContext().toast(R.string.failed_to_delete_photo)
            }
        }
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content uri. If several rows match, the first one wins. It returns null when the file is
     * missing, no row matches, or anything throws.
     */
    private fun getImgUri(path: String): Uri? {
        try {
            val file = File(path)
            if (file.exists()) {
                val contentResolver = requireContext().contentResolver
                val cursor = contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(
                        BaseColumns._ID,
                        MediaStore.Images.Media.DATA
                    ),
                    MediaStore.Images.Media.DATA + "=?",
                    arrayOf(file.absolutePath),
                    null
                )
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // The _ID column is read as text and parsed to a Long. An id of 42 gives
                        // the images external content uri with /42 appended.
                        val id = cursor.getString(cursor.getColumnIndex(BaseColumns._ID))
                        val oldId = id.toLong()
                        try {
                            return ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                oldId
                            ).also { cursor.close() }
                        } catch (securityException: SecurityException) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                throw securityException
                            }
                            val recoverableSecurityException =
                                securityException as? RecoverableSecurityException
                                    ?: throw securityException
                            recoverableSecurityException.userAction.actionIntent.intentSender
                        }
                    }
                    // Closes the cursor when the loop ends without returning, which happens when
                    // no row matched.
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Before the share activity opens, it calls the click-action hook on App.appResumeAdHelper, if
     * a helper exists.
     */
    private fun share() {
        App.appResumeAdHelper?.setDisableAppResumeByClickAction()
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The read grant lets the receiving app open the content uri put in EXTRA_STREAM.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // A uri PDF is shared as is. Asset PDFs never reach this method, because btnShare is
        // hidden for them.
        if (pdfPath != null) {
            AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PDF_SHARE)
            intent.putExtra(Intent.EXTRA_STREAM, pdfPath)
            intent.type = "application/pdf"
        } else {
            if (from == "camera") {
                val bundle = Bundle()
                bundle.putString("option", "share")
                AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_OPTION, bundle)
                // Photo files are turned into FileProvider uris. The authority is the package name
                // plus ".fileprovider", which must match the provider the app declares.
                intent.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().getPackageName() + ".fileprovider",
                        File(photo?.path ?: "")
                    )
                )
            } else if (from == "screenshot") {
                // A screenshot's content uri is shared directly, and no analytics event is logged
                // for it.
                intent.putExtra(Intent.EXTRA_STREAM, screenshotUri)
            } else {
                val bundle = Bundle()
                bundle.putString("option", "share")
                AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_PHOTO_OPTION, bundle)
                intent.putExtra(
                    Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().getPackageName() + ".fileprovider",
                        File(photo?.path ?: "")
                    )
                )
            }

            intent.type = "image/*"
        }
        // Starts the ACTION_SEND intent directly, without wrapping it in a chooser.
        requireActivity().startActivity(intent)
    }

    /**
     * Shows the shared progress dialog, then reads the photo's bitmap on a background thread and
     * runs ML Kit Latin text recognition on it. The Task listeners close the dialog and either
     * show a toast or open the result.
     */
    private fun getText() {
        // Falls back to the default dialog theme if creating the light device theme throws.
        progressDialog = try {
            ProgressDialog(requireActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
        } catch (e: Exception) {
            ProgressDialog(requireActivity())
        }
        if (!progressDialog?.isShowing!!) {
            progressDialog?.show()
        }

        ensureBackgroundThread {
            // No bitmap when the picture failed to load or is not a bitmap drawable.
            val bitmap = (viewBinding.photoView.drawable as? BitmapDrawable)?.bitmap
            if (bitmap == null) {
                // Back on the UI thread for the dialog and the toast.
                activity?.runOnUiThread {
                    if (isAdded) {
                        if (!requireActivity().isFinishing && progressDialog != null) {
                            progressDialog?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }
                        }
                        requireContext().toast(R.string.no_text_found)
                    }
                }
            } else {
                // A new recognizer is created for each call and closed in the complete listener.
                val textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                // Rotation 0 means the bitmap is read exactly as drawn in the view.
                val result = textRecognizer.process(InputImage.fromBitmap(bitmap, 0))
                val fullTextBuilder = StringBuilder()

                result.addOnSuccessListener { text ->
                    val resultText = text.text
                    // Check if the result is empty or has no meaningful text
                    if (resultText.trim().isEmpty()) {
                        if (isAdded) {
                            if (!requireActivity().isFinishing && progressDialog != null) {
                                progressDialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }
                            }
                            requireContext().toast(R.string.no_text_found)
                        }
                    } else {
                        // The result text always ends with an added newline.
                        fullTextBuilder.append(resultText)
                        fullTextBuilder.append("\n")
                        if (isAdded) {
                            if (!requireActivity().isFinishing && progressDialog != null) {
                                progressDialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }
                            }
                        }
                        // In screenshot mode the result opens TextResultActivity. Otherwise it
                        // navigates to textResultFragment, passing the same "result" and "from"
                        // keys.
                        if (from == "screenshot") {
                            val intent =
                                Intent(requireContext(), TextResultActivity::class.java)
                            intent.putExtra("result", fullTextBuilder.toString())
                            intent.putExtra("from", "screenshot")
                            startActivity(intent)
                        } else {
                            // When findNavControllerSafely gives null, the ?. skips the
                            // navigation.
                            findNavControllerSafely(R.id.photoViewerFragment)?.navigateSafe(
                                R.id.action_photoViewerFragment_to_textResultFragment,
                                bundleOf("result" to fullTextBuilder.toString(), "from" to from)
                            )
                        }
                    }
                }.addOnFailureListener { it ->
                    if (isAdded) {
                        if (!requireActivity().isFinishing && progressDialog != null) {
                            progressDialog?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }
                        }
                        // The failure toast shows the exception message, or an empty string when
                        // there is none.
                        requireContext().toast(it.message ?: "")
                    }
                }.addOnCompleteListener {
                    // Runs after either success or failure. It closes the recognizer and closes
                    // the dialog again in case no branch above did.
                    textRecognizer.close()
                    if (isAdded) {
                        if (!requireActivity().isFinishing && progressDialog != null) {
                            progressDialog?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Extracts text only from the page the viewer currently shows. Loading, stripping and error
     * handling run on a background thread, and the UI work goes through runOnUiThread.
     */
    private fun extractTextFromPdf() {
        progressDialog = try {
            ProgressDialog(requireActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
        } catch (e: Exception) {
            ProgressDialog(requireActivity())
        }
        if (!progressDialog?.isShowing!!) {
            progressDialog?.show()
        }

        ensureBackgroundThread {
            try {
                // Reads from the content uri when one was given, otherwise from the bundled asset. A
                // uri that can no longer be read ends in the catch below.
                val inputStream: InputStream? = if (pdfPath != null) {
                    requireContext().contentResolver.openInputStream(pdfPath!!)
                } else {
                    requireContext().assets.open(pdfAsset!!)
                }
                // The whole document is loaded even though only one page is stripped. The stream
                // is closed once loaded, and the document once stripped, even when either throws.
                val document = inputStream.use { PDDocument.load(it) }
                val textStripper = PDFTextStripper()
                // The viewer numbers pages from 0 and PDFTextStripper from 1, so viewer page 2
                // becomes stripper pages 3 to 3.
                textStripper.startPage = viewBinding.pdfViewer.currentPage + 1
                textStripper.endPage = viewBinding.pdfViewer.currentPage + 1
                val extractedText = document.use { textStripper.getText(it) }
                // Text that is blank after trimming gives a "no text" toast. Any other text is
                // sent to textResultFragment with from set to "pdf".
                if (extractedText.trim().isEmpty()) {
                    if (isAdded) {
                        requireActivity().runOnUiThread {
                            if (!requireActivity().isFinishing) {
                                if (progressDialog != null) {
                                    progressDialog?.let {
                                        if (it.isShowing) {
                                            it.dismiss()
                                        }
                                    }
                                }
                            }
                            requireContext().toast(R.string.no_text_found)
                        }
                    }
                } else {
                    if (isAdded) {
                        requireActivity().runOnUiThread {
                            if (!requireActivity().isFinishing) {
                                if (progressDialog != null) {
                                    progressDialog?.let {
                                        if (it.isShowing) {
                                            it.dismiss()
                                        }
                                    }
                                }
                            }
                            findNavControllerSafely(R.id.photoViewerFragment)?.navigateSafe(
                                R.id.action_photoViewerFragment_to_textResultFragment,
                                bundleOf("result" to extractedText, "from" to "pdf")
                            )
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                if (isAdded) {
                    requireActivity().runOnUiThread {
                        if (!requireActivity().isFinishing) {
                            if (progressDialog != null) {
                                progressDialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }
                            }
                        }
                        requireContext().toast(e.message ?: "")
                    }
                }
            }
        }

    }

    /**
     * Races a rewarded ad load against a 10 second timeout, and whichever closes the dialog first
     * decides the outcome. A loaded ad is shown, and text is extracted only if the reward callback
     * fired before the ad was dismissed. When offline, nothing runs except a toast.
     */
    private fun loadRewardedVideoAd() {
        try {
            if (requireContext().isConnectedInternet()) {
                val adRequest = AdRequest.Builder().build()

                // Ad load callbacks arrive later on the main thread, after this method has created
                // the dialog further down, so progressDialog already holds that dialog when they
                // run.
                var loadCallback = object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        super.onAdLoaded(rewardedAd)
                        try {
                            if (progressDialog != null) {
                                progressDialog?.let {
                                    if (it.isShowing) {
                                        it.dismiss()
                                    }
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        // Closing the dialog first is what stops the timeout from also calling
                        // adRewarded.
                        videoAd = rewardedAd
                        videoAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()
                                // MainActivity.rewardAdShowing is true while the ad is on screen
                                // and goes back to false 2000 ms after dismissal.
                                MainActivity.rewardAdShowing = true
                            }

                            // A failure to show only closes the dialog. No text extraction follows
                            // on this path.
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)
                                try {
                                    if (!requireActivity().isFinishing) {
                                        if (progressDialog != null) {
                                            progressDialog?.let {
                                                if (it.isShowing) {
                                                    it.dismiss()
                                                }
                                            }
                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // Dismissing the ad without earning the reward runs nothing, and the
                            // user has to press the button again.
                            override fun onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent()
                                if (isRewarded) {
                                    adRewarded()
                                }
                                Handler(Looper.getMainLooper()).postDelayed({
                                    MainActivity.rewardAdShowing = false
                                }, 2000)
                                videoAd = null
                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                            }
                        }
                        // Shows the ad only if the fragment is still attached. The app-resume
                        // helper's on-screen disable hook is called just before.
                        if (isAdded && videoAd != null) {
                            App.appResumeAdHelper?.setDisableAppResumeOnScreen()
                            // The reward callback marks isRewarded so the dismissal above goes on
                            // to extract the text.
                            videoAd?.show(requireActivity()) {
                                try {
                                    isRewarded = true
                                    MainActivity.rewardAdShowing = true
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }

                    }

                    // A failed load closes the dialog and goes on to the text, as the camera's gate
                    // does. Since the dialog is then closed, the timeout below does not extract again.
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        try {
                            if (!requireActivity().isFinishing) {
                                if (progressDialog != null) {
                                    progressDialog?.let {
                                        if (it.isShowing) {
                                            it.dismiss()
                                        }
                                    }
                                }
                            }
                            adRewarded()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // The load starts before the dialog is created, because its callbacks cannot run
                // until this method has returned.
                RewardedAd.load(
                    requireActivity(),
                    "ca-app-pub-0000000000000000/1111111111",
                    adRequest,
                    loadCallback
                )
                try {
                    // The dialog is not cancelable, so only the load callbacks or the timeout can
                    // close it.
                    progressDialog = try {
                        ProgressDialog(requireActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    } catch (e: java.lang.Exception) {
                        ProgressDialog(requireActivity())
                    }
                    progressDialog?.setIcon(R.mipmap.ic_launcher)
                    progressDialog?.setMessage(getString(R.string.loading))
                    progressDialog?.setCancelable(false)
                    progressDialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Fall back to the text extraction if the ad is still loading after the timeout
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        try {
                            // isShowing is the one sign that no callback has acted yet. If the ad
                            // loads at 3 s, the dialog is already closed when this runs at 10 s,
                            // so nothing happens.
                            if (progressDialog != null) {
                                if (progressDialog?.isShowing!!) {
                                    progressDialog?.dismiss()
                                    MainActivity.rewardAdShowing = false
                                    adRewarded()
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    },
                    10000
                )

            } else {
                // Offline, the user sees a toast and no text is extracted.
                Toast.makeText(requireActivity(), R.string.check_connect_internet, Toast.LENGTH_SHORT).show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The listener is removed only if the preference is true at this moment, which is read again
     * here rather than remembered from onResume.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (ConfigPreferences.getInstance(requireContext()).isShowInterBack == true) {
            interBackAdHelper.unregisterAdListener(interAdCallBack)
        }
    }
    /**
     * Disables and removes the back callback so it no longer catches presses once this fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (onBackPressedCallback != null) {
            onBackPressedCallback?.isEnabled = false
            onBackPressedCallback?.remove()
        }
    }

    /**
     * From Q on, it inserts a JPEG row under Pictures, named fileName, then copies the source
     * uri's bytes into it. Older versions use the legacy file path.
     */
    private fun saveImageToGallery(context: Context, sourceUri: Uri?, fileName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentResolver = context.contentResolver
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }

            val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            if (uri != null) {
                try {
                    val outputStream = contentResolver.openOutputStream(uri)
                    val inputStream = sourceUri?.let {
                        contentResolver.openInputStream(sourceUri)
                    }

                    // The copy and the success toast happen only when both streams opened, and a
                    // null sourceUri gives a null input stream.
                    if (inputStream != null && outputStream != null) {
                        val buffer = ByteArray(1024)
                        var bytesRead: Int

                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        while (inputStream.read(buffer).also { bytesRead = it } > 0) {
                            outputStream.write(buffer, 0, bytesRead)
                        }

                        inputStream.close()
                        outputStream.close()

                        Toast.makeText(context, "Image saved to gallery", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            saveImageToGalleryLegacy(context, sourceUri, fileName)
        }
    }

    /**
     * Writes fileName, which has no extension, straight into the public Pictures directory. A
     * media scan afterwards adds it to the gallery.
     */
    private fun saveImageToGalleryLegacy(context: Context, sourceUri: Uri?, fileName: String) {
        // Without a source uri, nothing is created.
        if (sourceUri == null) return
        val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val imageFile = File(picturesDir, fileName)

        try {
            val inputStream = sourceUri?.let {
                context.contentResolver.openInputStream(it)
            }
            val outputStream = FileOutputStream(imageFile)

            val buffer = ByteArray(1024)
            var bytesRead: Int

            // If openInputStream returns null, the empty output file is still closed and scanned.
            inputStream?.let {
                while (it.read(buffer).also { bytesRead = it } > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                it.close()
            }

            outputStream.close()

            // Passing null as the MIME type lets the scanner infer it.
            MediaScannerConnection.scanFile(
                context,
                arrayOf(imageFile.absolutePath),
                null
            ) { _, _ ->
                // The scan callback runs on a worker thread; the toast needs the main one.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, "Image saved to gallery", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, "Failed to save image", Toast.LENGTH_SHORT).show()
        }
    }

}
