/*
 * Runs a camera screen that shows a CameraX preview under an optional tool overlay, takes a photo
 * or records a video, and then lets the user save, share, discard or run text recognition on the
 * result. The provider future requested in onResume resolves in CameraProviderListener, which
 * calls startCameraX to bind preview, imageCapture and videoCapture to this fragment.
 * freezeCapture unbinds only the preview while a result is reviewed, and resetCapture rebinds all
 * three through unfreezeCamera and resumeCamera. The flags isPhotoMode, isRecording,
 * isPreviewMode, takenBitmap and tempVideoFile decide which panel is shown and what save, share
 * and clear act on. Text recognition can be gated behind a rewarded ad, and back or close can pass
 * through an interstitial helper before navigating up.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.SeekBar

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController

import com.ads.admob.data.ContentAd
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentMagnifyCameraBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.dialog.TutorialCameraDialog
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.handleBackPressed
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.navigateSafe
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.toast
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ensureBackgroundThread
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

class MagnifyCameraFragment : BaseBindingFragment<FragmentMagnifyCameraBinding>() {
    /**
     * Set by switchMode to match isPhotoMode: imageCapture in photo mode, videoCapture in video
     * mode.
     */
    private var currentUseCase: UseCase? = null
    /**
     * Read from the "toolType" argument in onCreate. The value -1 hides the overlay, and 0 to 4
     * each pick an overlay image and a set of analytics event names. Any other value leaves the
     * overlay unchanged and logs no view, take or text event.
     */
    private var toolType: Int = 0
    /**
     * Time of the last accepted tap, in milliseconds, used by doubleClick to reject taps that come
     * less than 500 ms later.
     */
    private var lastClick: Long = 0
    private var isCameraFrozen = false
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var camera: Camera? = null
    /**
     * Zoom seek bar position. It becomes a linear zoom by dividing by 10, so 5 gives 0.5.
     * resetCapture sets it to 0, and it is applied again after a camera switch.
     */
    private var currentZoom = 0
    /**
     * Starts at 9 and is replaced in startCameraX by the bound camera's maximum zoom ratio, which
     * can be null. onViewBindingCreated reads it for seekBar.max and falls back to 9 when it is
     * null.
     */
    private var maxZoomLevel: Float? = 9f
    /**
     * Created only by loadRewardedVideoAd. getText shows it again if it exists. The ad callbacks,
     * the ten second timeout, the failure listener and onDestroyView dismiss it.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Holds the loaded rewarded ad from onAdLoaded until the ad is dismissed or fails to show.
     */
    var videoAd: RewardedAd? = null
    /**
     * Torch state as tracked by toggleFlash: 0 for off and 1 for on. Capture, camera switch and
     * video finalize set it back to 0 along with the white icon tint.
     */
    private var flash = 0
    /**
     * Upright copy of the last captured photo. It is null while previewing. Save, share and
     * getText read it, and the touch handler uses it to pick between the preview and review
     * panels.
     */
    private var takenBitmap: Bitmap? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Becomes true after a save succeeds. While it is true, the next save tap only logs the done
     * event and resets.
     */
    private var isPhotoSaved = false
    /**
     * Screen brightness as a percentage. onCreate scales the 0 to 255 system value, so 204 gives
     * 80. The brightness seek bar updates it.
     */
    internal var currentBrightness: Int = 0
    /**
     * Toggled by each touch-down on the camera view. While true, the toolbar, adjust panel and
     * bottom panel stay hidden.
     */
    private var isFullScreen = false
    private var imageCapture: ImageCapture? = null
    private var preview: Preview? = null
    private var cameraSelector: CameraSelector? = null
    /**
     * One recorder at the highest quality. videoCapture wraps it once per fragment instance and is
     * reused every time the use cases are bound.
     */
    private val recorder = Recorder.Builder()
        .setQualitySelector(QualitySelector.from(Quality.HIGHEST))
        .build()
    private var videoCapture = VideoCapture.withOutput(recorder)
    /**
     * Handle of the recording in progress. It is null when idle, and both stopVideoRecording and
     * the Finalize event clear it.
     */
    private var recording: Recording? = null
    private var isRecording = false
    /**
     * Finished recording kept in the cache directory until save, share or discard. It is set only
     * by a Finalize event with no error while in video mode.
     */
    private var tempVideoFile: File? = null
    /**
     * False from freezeCapture until resetCapture. The touch handler uses it to decide whether the
     * adjust panel comes back when leaving full screen.
     */
    private var isPreviewMode = true
    private var isPhotoMode = true
    /**
     * Set by the reward listener while the rewarded ad is showing and cleared at the start of
     * getText. On dismissal, text is recognized only if it is true.
     */
    internal var isRewarded = false
    /**
     * Guard against a second save starting while one is in progress. Every exit path after it is
     * set clears it again on the UI thread.
     */
    private var isSaving = false
    /**
     * Listener handed to the interstitial helper in handleShowInterBack. Only next action and ad
     * close navigate up, and the other events do nothing. It is unregistered in onDestroyView and
     * onDestroy.
     */
    private val interstitialAdCallback = object : InterstitialAdCallback {

        override fun onNextAction() {
            findNavController().navigateUp()
        }

        override fun onAdClose() {
            findNavController().navigateUp()
        }

        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        }

        override fun onAdLoaded(data: ContentAd) {
        }

        override fun onAdFailedToShow(adError: AdError) {
        }

        override fun onInterstitialShow() {
        }

        override fun onAdClicked() {
        }

        override fun onAdImpression() {
        }
    }
    /**
     * Wall-clock time at which the current recording started, read by updateTimeRunnable.
     */
    private var startTime: Long = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Updates the recording timer once a second and reposts itself only while isRecording is true.
     * For 75400 ms elapsed, minutes is 1 and seconds is 75, and 75 % 60 gives "01:15".
     */
    private val updateTimeRunnable = object : Runnable {
        override fun run() {
            if (isRecording) {
                val elapsedMillis = System.currentTimeMillis() - startTime
                val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis)
                val timeString = String.format("%02d:%02d", minutes, seconds % 60)
                viewBinding.tvRecordTime.text = timeString
                handler.postDelayed(this, 1000)
            }
        }
    }


    override val bindingInflater: (
        inflater: LayoutInflater,
        parent: ViewGroup?, attachToParent: Boolean
    ) -> FragmentMagnifyCameraBinding get() {
        return MagnifyCameraBindingInflater
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolType = requireArguments().getInt("toolType")
        if (requireContext().isConnectedInternet()) {
            if (ConfigPreferences.getInstance(requireContext()).isShowInterBack == true) {
                getMainActivity()?.interBackAdHelper
                    ?.requestAds(InterstitialAdParam.Request)
            }
        }
        // The shutter sound player is created once here. capturePhoto restarts it, and onDestroy
        // releases it.
        mediaPlayer = MediaPlayer.create(requireContext(), R.raw.camera_shutter)
        currentBrightness =
            (Settings.System.getInt(requireContext().contentResolver, Settings.System.SCREEN_BRIGHTNESS) / 255f * 100).toInt()
        logViewEvent()
    }

    /**
     * Logs the view event for toolType. Values outside -1 to 4 log nothing.
     */
    private fun logViewEvent() {
        when (toolType) {
            -1 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.magnify_camera_view
            )

            0 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.magnify_glass_cam
            )

            1 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.micro_glass_cam
            )

            2 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.gun_glass_cam
            )

            3 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.bino_glass_cam
            )

            4 -> AnalyticsUtil.logEvent(AnalyticsUtil.compass_camera_view)

        }
    }

    /**
     * Logs the capture event for toolType, in the same mapping as logViewEvent.
     */
    private fun logTakeEvent() {
        when (toolType) {
            -1 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.magnify_camera_take
            )

            0 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.magnify_glass_take
            )

            1 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.micro_glass_take
            )

            2 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.gun_glass_take
            )

            3 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.bino_glass_take
            )

            4 -> AnalyticsUtil.logEvent(AnalyticsUtil.compass_camera_take)

        }
    }

    /**
     * Logs the text recognition event for toolType, in the same mapping as logViewEvent.
     */
    private fun logGetTextEvent() {
        when (toolType) {
            -1 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.CAMERA_PHOTO_TEXT
            )

            0 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.magnify_glass_text
            )

            1 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.micro_glass_text
            )

            2 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.gun_glass_text
            )

            3 -> AnalyticsUtil.logEvent(
                AnalyticsUtil.bino_glass_text
            )

            4 -> AnalyticsUtil.logEvent(AnalyticsUtil.compass_camera_text)

        }
    }

    @SuppressLint("SwitchIntDef")
    override fun onResume() {
        super.onResume()
        App.appResumeAdHelper?.setEnableAppResumeOnScreen()
        cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
        cameraProviderFuture?.addListener(
            CameraProviderListener(),
            ContextCompat.getMainExecutor(requireContext())
        )
        resetCapture()
        checkMode()
    }

    /**
     * Shows the overlay image for toolType 0 to 4 and hides it for -1. resumeCamera calls it
     * again, because freezeCapture hides the overlay.
     */
    private fun showCameraTool() {
        when (toolType) {
            -1 -> {
                viewBinding.toolView.beGone()
            }

            0 -> {
                viewBinding.toolView.beVisible()
                viewBinding.toolView.setImageResource(R.drawable.magnifier_glass)
            }

            1 -> {
                viewBinding.toolView.beVisible()
                viewBinding.toolView.setImageResource(R.drawable.microscope_camera)
            }

            2 -> {
                viewBinding.toolView.beVisible()
                viewBinding.toolView.setImageResource(R.drawable.gun_camera)
            }

            3 -> {
                viewBinding.toolView.beVisible()
                viewBinding.toolView.setImageResource(R.drawable.binocular_camera)
            }

            4 -> {
                viewBinding.toolView.beVisible()
                viewBinding.toolView.setImageResource(R.drawable.compass_camera)

            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        context?.let {
            if (ConfigPreferences.getInstance(it).isShowTutorialOpen == true && ConfigPreferences.getInstance(
                    it
                ).isShowTutorialValid == true
            ) TutorialCameraDialog(it).show()
        }
        showCameraTool()
        viewBinding.apply {
            btnGetText.setCompoundDrawablesWithIntrinsicBounds(
                if (ConfigPreferences.getInstance(
                        requireContext()
                    ).isShowRewarded == true
                ) R.drawable.youtube else 0, 0, 0, 0
            )
            // Resets the stored lens to the back camera, so the next visit opens on the back
            // camera, and then leaves through handleShowInterBack.
            btnClose.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                requireContext().config.currentCamera = CameraSelector.LENS_FACING_BACK
                handleShowInterBack()
            }
            ads.beVisibleIf(ConfigPreferences.getInstance(requireContext()).isShowBanner == true)
            btnFlash.setOnClickListener { toggleFlash() }
            seekBarBrightness.progress = currentBrightness
            // Hides the zoom bar and toggles the brightness bar: a visible bar is hidden and a
            // hidden one is shown.
            btnAdjustBrightness.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                AnalyticsUtil.logEvent(
                    AnalyticsUtil.MAGNIFY_CAMERA_BRIGHTNESS
                )
                btnAdjustBrightness.setImageResource(R.drawable.ic_adjust_brightness)
                btnAdjustZoom.beVisible()
                seekBar.beGone()
                seekBarBrightness.beVisibleIf(!(seekBarBrightness.visibility == View.VISIBLE))
            }
            // Mirror of the brightness button. It toggles the zoom bar, hides the brightness bar
            // and hides the zoom hint.
            btnAdjustZoom.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                AnalyticsUtil.logEvent(
                    AnalyticsUtil.MAGNIFY_CAMERA_ZOOM
                )
                btnAdjustZoom.setImageResource(R.drawable.ic_adjust_zoom)
                btnAdjustBrightness.beVisible()
                seekBar.beVisibleIf(!(seekBar.visibility == View.VISIBLE))
                seekBarBrightness.beGone()
                zoomNote.beGone()
            }
            // With a maximum of 9, the bar runs from 0 to 9, and the label adds 1 to show 1X to
            // 10X.
            seekBar.max = maxZoomLevel?.toInt() ?: 9
            seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Only user drags are applied, so setting progress from code does not move the
                    // camera zoom.
                    if (fromUser) {
                        viewBinding.tvZoomLevel.text = seekBar?.progress?.plus(1).toString() + "X"
                        zoomNote.beGone()
                        currentZoom = progress
                        if (camera != null) {
                            // Progress 9 becomes linear zoom 0.9. The camera is null until
                            // startCameraX binds it, and the value is still kept in currentZoom.
                            camera?.cameraControl?.setLinearZoom(progress / 10f)
                        }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    viewBinding.tvZoomLevel.beVisible()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    viewBinding.tvZoomLevel.beGone()
                }
            })
            seekBarBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Only user drags are applied. Progress 50 becomes a window brightness of 0.5.
                    if (fromUser) {
                        currentBrightness = progress
                        setBrightness(progress / 100f)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
            // In photo mode it freezes the preview, takes the picture and switches to the review
            // panel. In video mode the same button starts or stops recording. After a stop, the
            // review panel appears later, from the Finalize event.
            btnCapture.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                logTakeEvent()
                if (isPhotoMode) {
                    freezeCapture()
                    capturePhoto()
                    rl.beGone()
                    rlTakePhoto.beVisible()
                    btnFlash.beGone()
                    btnAdjustBrightness.beGone()
                    seekBar.beGone()
                    btnAdjustZoom.beGone()
                    btnGetText.beVisible()
                    viewBinding.btnFlash.imageTintList =
                        ContextCompat.getColorStateList(requireContext(), R.color.white)
                    // Only the icon and the tracked state go back to off. No enableTorch call is
                    // made here.
                    flash = 0
                } else {
                    btnGetText.beGone()
                    btnAdjustZoom.beGone()
                    btnAdjustBrightness.beGone()
                    if (isRecording) {
                        stopVideoRecording()
                        btnGallery.beVisible()
                        btnSwitchCamera.beVisible()
                    } else {
                        startVideoRecording()
                        btnCapture.setImageResource(R.drawable.ic_video_capturing)
                        btnGallery.beGone()
                        btnSwitchCamera.beGone()
                    }
                }
                btnClose.beGone()
            }

            // Returns to live preview. In video mode the pending recording file is deleted first.
            btnClear.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                if (isPhotoMode) {
                    resetCapture()
                } else {
                    discardVideo()
                    resetCapture()
                }
            }
            // Photos go through savePhotoToGallery, and videos are moved from the cache into the
            // gallery folder.
            btnSave.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                if (isPhotoMode) {
                    savePhotoToGallery()
                } else {
                    saveVideo()
                }
            }
            // Flips the lens and stores it in config so startCameraX picks the same lens next
            // time. It then rebinds all three use cases and applies the current zoom again.
            // Exceptions from binding are printed and leave the torch state reset below.
            btnSwitchCamera.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_CAMERA_FLIP)
                if (cameraProvider != null) {
                    try {
                        val currentCameraId = if (cameraSelector?.lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK // Đổi camera
                        requireContext().config.currentCamera = currentCameraId
                        val newCameraSelector = CameraSelector.Builder()
                            .requireLensFacing(currentCameraId)
                            .build()
                        cameraSelector = newCameraSelector
                        cameraProvider?.unbindAll()
                        camera = cameraProvider?.bindToLifecycle(this@MagnifyCameraFragment, newCameraSelector, preview, imageCapture, videoCapture)
                        camera?.cameraControl?.setLinearZoom(currentZoom / 10f)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                viewBinding.btnFlash.imageTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.white)
                flash = 0
            }
            // Switching mode while recording stops the recording. Finalize then sees photo mode
            // and deletes the file, so the failure toast is shown, and the preview is reset after
            // 500 ms.
            btnVideo.setOnClickListener {
                switchMode()
                checkMode()
                if (isRecording) {
                    stopVideoRecording()
                    discardVideo()
                    btnGallery.beVisible()
                    btnSwitchCamera.beVisible()
                    Handler(Looper.getMainLooper()).postDelayed({
                        resetCapture()
                    }, 500)
                    if (isAdded()) {
                        requireContext().toast(R.string.failed_to_save_video)
                    }

                }
            }
            // Consumes only touch-down events and toggles full screen. When a photo or recording
            // is pending, the review panel is toggled; otherwise the preview panel is toggled.
            cameraView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    zoomNote.beGone()
                    if (isFullScreen) {
                        isFullScreen = false
                        toolbar.beVisible()
                        if (isPreviewMode) {
                            layoutAdjust.beVisible()
                        } else {
                            layoutAdjust.beGone()
                        }
                        if (takenBitmap == null && tempVideoFile == null) rl.beVisible() else rlTakePhoto.beVisible()
                    } else {
                        isFullScreen = true
                        toolbar.beGone()
                        layoutAdjust.beGone()
                        if (takenBitmap == null && tempVideoFile == null) rl.beGone() else rlTakePhoto.beGone()
                    }
                    true
                } else {
                    false
                }
            }

            // Opens the camera roll with isFromHome set to false.
            btnGallery.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_CAMERA_GALLERY)
                findNavController().navigateSafe(
                    R.id.action_magnifyCameraFragment_to_cameraRollFragment,
                    Bundle().apply {
                        putBoolean("isFromHome", false)
                    }
                )
            }
            // When rewarded ads are enabled, recognition waits for the ad flow in
            // loadRewardedVideoAd. Otherwise it runs at once.
            btnGetText.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                logGetTextEvent()
                if (ConfigPreferences.getInstance(requireContext()).isShowRewarded == true) {
                    loadRewardedVideoAd()
                } else {
                    getText()
                }
            }
            // Turns off the app-resume ad for this click, since the chooser leaves the app.
            // Sharing happens only when a result for the current mode exists.
            btnShare.setOnClickListener {
                if (doubleClick()) return@setOnClickListener
                AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_SHARE)
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                if (isPhotoMode) {
                    if (takenBitmap != null) {
                        shareBitmap()
                    }
                } else {
                    if (tempVideoFile != null) {
                        shareVideo()
                    }
                }
            }
        }
        // System back behaves like the close button, with the same double-tap filter and lens
        // reset. The check for an attached fragment keeps requireContext from throwing.
        onBackPressedCallback = requireActivity().handleBackPressed {
            if (!doubleClick()) {
                if (isAdded()) {
                    requireContext().config.currentCamera = CameraSelector.LENS_FACING_BACK
                    handleShowInterBack()
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun startVideoRecording() {
        isRecording = true
        viewBinding.redDot.beVisible()
        viewBinding.tvRecordTime.beVisible()
        val blinkAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.blink)
        viewBinding.redDot.startAnimation(blinkAnimation)
        startTime = System.currentTimeMillis()
        handler.post(updateTimeRunnable)
        tempVideoFile = null
        val videoFile = File(
            requireContext().cacheDir,
            SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS",
                Locale.US
            ).format(System.currentTimeMillis()) + ".mp4"
        )
        val outputOptions = FileOutputOptions.Builder(videoFile).build()
        // Recording events arrive on the main executor. The Start event is ignored, and all state
        // changes happen on Finalize.
        recording = videoCapture.output
            .prepareRecording(requireContext(), outputOptions)
            .start(ContextCompat.getMainExecutor(requireContext())) { recordEvent ->
                when (recordEvent) {
                    is VideoRecordEvent.Start -> {

                    }
                    is VideoRecordEvent.Finalize -> {

                        // The Finalize event arrives on the main executor after recording stops.
                        // Only a finalize without error keeps the file and switches to the review
                        // layout. A recording stopped by switching to photo mode is deleted.
                        if (isPhotoMode) {
                            videoFile.delete()
                        } else if (!recordEvent.hasError()) {
                            tempVideoFile = videoFile
                            viewBinding.apply {
                                btnCapture.setImageResource(R.drawable.ic_capture_video)
                                freezeCapture()
                                rl.beGone()
                                rlTakePhoto.beVisible()
                                btnFlash.beGone()
                                btnAdjustBrightness.beGone()
                                viewBinding.btnFlash.imageTintList =
                                    ContextCompat.getColorStateList(requireContext(), R.color.white)
                                flash = 0
                            }
                        } else {
                            if (isAdded()) {
                                requireContext().toast(R.string.failed_to_save_video)
                            }
                        }
                        // Cleared for every Finalize outcome, so a later capture tap starts a
                        // fresh recording.
                        recording = null
                        isRecording = false
                    }
                }
            }
    }

    /**
     * Copies the cached recording into DCIM/Magnifier under the same name, replacing any file with
     * that name. It then deletes the cache copy, resets the screen and asks the media scanner to
     * index the new file. It does nothing when no recording is pending.
     */
    private fun saveVideo() {
        val rootDir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Magnifier")
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }
        tempVideoFile?.let { videoFile ->
            val newFile = File(rootDir, videoFile.name)
            videoFile.copyTo(newFile, overwrite = true)
            videoFile.delete()
            tempVideoFile = null
            resetCapture()
            if (isAdded()) {
                requireContext().toast(R.string.video_saved)
            }
            MediaScannerConnection.scanFile(
                requireContext(), arrayOf(newFile.absolutePath), arrayOf("video/*"), null
            )
        }
    }


    /**
     * Deletes the pending recording, if any, and forgets it. Saving or sharing afterwards finds
     * nothing to act on.
     */
    private fun discardVideo() {
        tempVideoFile?.delete()
        tempVideoFile = null
    }

    /**
     * The save button works in two taps. The first writes the photo, and once isPhotoSaved is
     * true, another tap logs the done event and resets. The bitmap is sent through a temporary
     * JPEG so its EXIF orientation can be applied. If the temporary file or its decode fails, the
     * bitmap is saved as it is.
     */
    private fun savePhotoToGallery() {
        if (!isPhotoSaved) {
            if (takenBitmap != null) {
                ensureBackgroundThread {
                    val tempFile = saveBitmapToTempFile(takenBitmap!!)
                    if (tempFile != null) {
                        val rotatedBitmap = rotateBitmapIfNeeded(tempFile)
                        requireActivity().runOnUiThread {
                            if (rotatedBitmap != null) {
                                saveBitmapToFile(rotatedBitmap)
                            } else {
                                saveBitmapToFile(takenBitmap!!)
                            }
                        }
                    } else {
                        requireActivity().runOnUiThread {
                            saveBitmapToFile(takenBitmap!!)
                        }
                    }
                }
            }
        } else {
            AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_DONE)
            isPhotoSaved = false
            resetCapture()
        }
    }

    /**
     * Can be called when nothing is recording. The view is touched only while the fragment is
     * attached. stop() returns at once, and the file is handled later in the Finalize event.
     */
    private fun stopVideoRecording() {
        if (isAdded()) {
            viewBinding.redDot.clearAnimation()
            viewBinding.redDot.beGone()
        }

        handler.removeCallbacks(updateTimeRunnable)
        isRecording = false
        recording?.stop()
        recording = null
    }

    private fun resetCapture() {
        isPreviewMode = true
        viewBinding.tvRecordTime.beGone()
        viewBinding.apply {
            // Rebinds the preview only if a camera was bound before, so the first resume before
            // the provider is ready only resets the layout.
            unfreezeCamera()
            rl.beVisible()
            rlTakePhoto.beGone()
            toolbar.beVisible()
            btnClose.beVisible()
            btnFlash.beVisible()
            btnAdjustBrightness.beVisible()
            btnAdjustZoom.beVisible()
            btnGetText.beGone()
            // Returns to live preview. It clears the pending photo or video, saved flag and zoom
            // value, and re-applies the mode UI.
            currentZoom = 0
            btnSave.setImageResource(R.drawable.btn_save)
            isPhotoSaved = false
            takenBitmap = null
            // Any recording not saved or shared is deleted when the preview comes back.
            discardVideo()
            btnAdjustZoom.setImageResource(R.drawable.ic_adjust_zoom)
            btnAdjustBrightness.setImageResource(R.drawable.ic_adjust_brightness)
            checkMode()
        }
    }

    /**
     * Each share writes a new full-quality JPEG into DCIM/Magnifier and shares it through the
     * FileProvider authority made of the package name plus ".fileprovider". Any failure is shown
     * as a toast with the exception message.
     */
    private fun shareBitmap() {
        if (isExternalStorageWritable()) {
            val rootDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Magnifier")
            if (!rootDir.exists()) {
                rootDir.mkdirs()
            }
            val imageFile = File(
                rootDir,
                SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
                ).format(System.currentTimeMillis()) + ".jpg"
            )

            try {
                if (imageFile.exists()) {
                    imageFile.delete()
                }

                FileOutputStream(imageFile).use { stream ->
                    takenBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    stream.flush()
                    stream.close()
                }

                val contentUri: Uri = FileProvider.getUriForFile(
                    requireContext(),
                    requireContext().packageName + ".fileprovider",
                    imageFile
                )
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                shareIntent.type = "image/jpg"
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
            } catch (e: Exception) {
                e.printStackTrace()
                if (isAdded()) {
                    requireContext().toast(
                        String.format(
                            getString(R.string.error),
                            e.message
                        )
                    )
                }
            }

        } else {
            requireContext().toast(R.string.failed_to_save_photo)
        }
    }

    /**
     * Shares the cached recording file directly, without copying it, through a fixed FileProvider
     * authority, and grants read access to the receiving app.
     */
    private fun shareVideo() {
        tempVideoFile?.let { videoFile ->
            val videoUri =
                FileProvider.getUriForFile(
                    requireContext(),
                    "com.an.magnifyingglass.flashlight.zoom.magnifier.fileprovider",
                    videoFile
                )
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "video/*"
                putExtra(Intent.EXTRA_STREAM, videoUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
        }
    }

    /**
     * Changes the brightness of this window only, on a 0 to 1 scale, so 0.8 means 80 percent. The
     * system setting is left unchanged.
     */
    internal fun setBrightness(brightness: Float) {
        val layoutParams = requireActivity().window.attributes
        layoutParams.screenBrightness = brightness
        requireActivity().window.attributes = layoutParams
    }

    /**
     * Hands brightness back to the system setting. onDestroy calls it so the override does not
     * outlive this screen.
     */
    private fun resetBrightness() {
        val layoutParams = requireActivity().window.attributes
        layoutParams.screenBrightness =
            WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        requireActivity().window.attributes = layoutParams
    }

    /**
     * Binds only when a back camera exists, even if the front lens is stored in config. It builds
     * a new preview and image capture on each call but reuses the single videoCapture. Binding is
     * skipped unless the lifecycle is at least CREATED, and the maximum zoom is read after
     * binding.
     */
    private fun startCameraX(cameraProvider: ProcessCameraProvider) {
        cameraProvider.unbindAll()
        if (hasBackCamera()) {
            cameraSelector = if (requireContext().config
                    .currentCamera == CameraSelector.LENS_FACING_BACK
            ) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
            preview = Preview.Builder().build()
            preview?.setSurfaceProvider(viewBinding.cameraView.surfaceProvider)
            imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build()
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                camera = cameraProvider.bindToLifecycle(
                    this, cameraSelector!!, preview, imageCapture, videoCapture
                )
                maxZoomLevel = camera?.cameraInfo?.zoomState?.value?.maxZoomRatio
            }
        }
    }

    /**
     * Flips between photo and video mode. The caller runs checkMode afterwards to update the
     * labels.
     */
    private fun switchMode() {
        isPhotoMode = !isPhotoMode
        currentUseCase = if (isPhotoMode) {
            imageCapture
        } else {
            videoCapture
        }
    }

    /**
     * btnPhoto always shows the current mode in yellow and btnVideo shows the other mode in white.
     * The capture icon follows the mode.
     */
    @SuppressLint("SetTextI18n")
    private fun checkMode() {
        viewBinding.apply {
            if (isPhotoMode) {
                btnPhoto.text = getString(R.string.image)
                btnPhoto.setTextColor(ContextCompat.getColor(requireContext(), R.color.yellow))
                btnVideo.text = getString(R.string.video)
                btnVideo.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                btnCapture.setImageResource(R.drawable.ic_capture)
            } else {
                btnPhoto.text = getString(R.string.video)
                btnPhoto.setTextColor(ContextCompat.getColor(requireContext(), R.color.yellow))
                btnVideo.text = getString(R.string.image)
                btnVideo.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                btnCapture.setImageResource(R.drawable.ic_capture_video)
            }
        }
    }

    /**
     * Scans Camera2 camera ids for a back-facing lens. The comparison uses the CameraX constant,
     * which has the same value as the Camera2 one. It returns false when detached or when camera
     * access throws.
     */
    private fun hasBackCamera(): Boolean {
        if (!isAdded()) {
            return false
        }
        val cameraManager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraIds = cameraManager.cameraIdList
            for (cameraId in cameraIds) {
                val characteristics = cameraManager.getCameraCharacteristics(cameraId)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing != null && facing == CameraSelector.LENS_FACING_BACK) {
                    return true
                }
            }
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * On a camera without a flash unit, the first tap still sets flash to 1 without lighting
     * anything. The next tap then calls enableTorch(false) and goes back to 0.
     */
    private fun toggleFlash() {
        // Does nothing until a camera is bound.
        val hasFlashUnit = camera?.cameraInfo?.hasFlashUnit() ?: return
        if (flash == 0) {
            if (hasFlashUnit) {
                camera!!.cameraControl.enableTorch(true)
                viewBinding.btnFlash.imageTintList =
                    ContextCompat.getColorStateList(requireContext(), R.color.yellow)
            }
            flash = 1
        } else {
            camera!!.cameraControl.enableTorch(false)
            viewBinding.btnFlash.imageTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.white)
            flash = 0
        }
    }

    /**
     * Unbinds only the preview, so imageCapture can still deliver the photo requested right after.
     * It also hides the overlay and leaves preview mode.
     */
    private fun freezeCapture() {
        isPreviewMode = false
        viewBinding.toolView.beGone()
        cameraProvider?.unbind(preview)
    }

    private fun pauseCamera() {
        cameraProvider?.unbindAll()
    }

    /**
     * Does nothing until a camera has been bound. Otherwise it marks the camera as not frozen and
     * rebinds every use case through resumeCamera.
     */
    private fun unfreezeCamera() {
        if (camera != null) {
            camera?.cameraControl?.setLinearZoom(1f)
            isCameraFrozen = false
            resumeCamera()
        }
    }

    /**
     * Restores the overlay and rebinds preview, imageCapture and videoCapture with the current
     * selector. cameraSelector must already be set by startCameraX or a camera switch.
     */
    private fun resumeCamera() {
        showCameraTool()
        cameraProvider?.unbindAll()
        cameraProvider?.bindToLifecycle(
            this,
            cameraSelector!!,
            preview,
            imageCapture,
            videoCapture
        )
    }

    /**
     * Plays the shutter sound when sound is enabled in config. A player that is still playing is
     * replaced by a new one so the sound restarts. The picture is then taken into memory, and its
     * callbacks run on the main executor.
     */
    private fun capturePhoto() {
        if (requireContext().config.sound) {
            try {
                if (mediaPlayer!!.isPlaying) {
                    mediaPlayer?.stop()
                    mediaPlayer?.release()
                    mediaPlayer = MediaPlayer.create(context, R.raw.camera_shutter)
                }
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        imageCapture?.takePicture(
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(imageProxy: ImageProxy) {
                    // Decoding drops the capture's rotation, so the picture is turned upright here.
                    val rotation = Matrix().apply { postRotate(imageProxy.imageInfo.rotationDegrees.toFloat()) }
                    // For a rotation of 90, a landscape decode becomes a portrait bitmap. Closing
                    // the proxy after decoding frees it for the next capture.
                    takenBitmap = imageProxyToBitmap(imageProxy).let { Bitmap.createBitmap(it, 0, 0, it.width, it.height, rotation, true) }
                    imageProxy.close()
                    AnalyticsUtil.logEvent(AnalyticsUtil.MAGNIFY_CAMERA_PHOTO)
                }

                override fun onError(exception: ImageCaptureException) {
                    // Back to live preview with the error, instead of a frozen review with no photo.
                    if (isAdded()) {
                        resetCapture()
                        requireContext().toast(String.format(getString(R.string.error), exception.message))
                    }
                }
            })
    }

    /**
     * Only one save runs at a time. On Android Q and newer the JPEG goes through MediaStore into
     * DCIM/Magnifier, and on older versions it is written to that folder directly and then
     * scanned. On success the save icon changes, isPhotoSaved becomes true and the screen resets
     * after 2000 ms.
     */
    private fun saveBitmapToFile(bitmap: Bitmap) {
        if (!isExternalStorageWritable()) {
            if (isAdded()) {
                requireContext().toast(R.string.failed_to_save_photo)
            }
            return
        }

        if (isSaving) {
            return
        }

        isSaving = true

        ensureBackgroundThread {
            val rootDir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Magnifier"
            )
            if (!rootDir.exists()) {
                rootDir.mkdirs()
            }
            // The name is built from the time to the millisecond. On Q and newer only this name is
            // used, as the MediaStore display name.
            val file = File(
                rootDir,
                SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
                ).format(System.currentTimeMillis()) + ".jpg"
            )
            try {
                if (file.exists()) {
                    file.delete()
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                        put(
                            MediaStore.MediaColumns.RELATIVE_PATH,
                            "${Environment.DIRECTORY_DCIM}/Magnifier"
                        )
                    }

                    // The relative path puts the image in DCIM/Magnifier without needing direct
                    // file access to that folder.
                    val uri = requireContext().contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentValues
                    )
                    uri?.let {
                        val stream: OutputStream? =
                            requireContext().contentResolver.openOutputStream(uri)
                        stream?.use {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        }
                    }
                } else {
                    // Below Q the folder and the file name are worked out again inside this
                    // branch, and the file is written directly.
                    val rootDir = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        "Magnifier"
                    )
                    if (!rootDir.exists()) {
                        rootDir.mkdirs()
                    }

                    val file = File(
                        rootDir,
                        SimpleDateFormat(
                            "yyyy-MM-dd-HH-mm-ss-SSS", Locale.US
                        ).format(System.currentTimeMillis()) + ".jpg"
                    )
                    try {
                        FileOutputStream(file).use { stream ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                        }

                        MediaScannerConnection.scanFile(
                            requireContext(),
                            arrayOf(file.absolutePath),
                            arrayOf("image/jpeg"),
                            null
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        requireActivity().runOnUiThread {
                            if (isAdded()) {
                                requireContext().toast(
                                    String.format(
                                        getString(R.string.error),
                                        e.message
                                    )
                                )
                            }
                            isSaving = false
                        }
                        // Not saved, so the photo is not marked as saved below.
                        return@ensureBackgroundThread
                    }
                }

                // Runs for both branches once writing has finished without an exception.
                requireActivity().runOnUiThread {
                    viewBinding.btnSave.setImageResource(R.drawable.btn_saved)
                    isPhotoSaved = true
                    isSaving = false

                    Handler(Looper.getMainLooper()).postDelayed({
                        resetCapture()
                    }, 2000)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                requireActivity().runOnUiThread {
                    if (isAdded()) {
                        requireContext().toast(
                            String.format(
                                getString(R.string.error),
                                e.message
                            )
                        )
                    }
                    isSaving = false
                }
            }
        }
    }


    /**
     * Always writes to the same cache file name, so each call replaces the last temporary image.
     * Returns null if writing fails.
     */
    private fun saveBitmapToTempFile(bitmap: Bitmap): File? {
        val tempFile = File(requireContext().cacheDir, "temp_image.jpg")
        try {
            FileOutputStream(tempFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            }
            return tempFile
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * A missing orientation tag reads as 0, and so does a normal orientation. Both leave the
     * matrix as identity, and the decoded image is returned unchanged. Returns null when the file
     * cannot be decoded.
     */
    private fun rotateBitmapIfNeeded(file: File): Bitmap? {
        val exif = ExifInterface(file.absolutePath)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)

        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }

        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        if (bitmap != null) {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        return null
    }


    /**
     * True only when shared storage is mounted with read and write access.
     */
    private fun isExternalStorageWritable(): Boolean {
        val state = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == state
    }

    /**
     * Treats plane 0 as compressed image bytes and decodes the whole buffer capacity into a
     * bitmap. It drops the rotation held in the proxy's image info.
     */
    private fun imageProxyToBitmap(image: ImageProxy): Bitmap {
        val buffer: ByteBuffer = image.planes[0].buffer
        val bytes = ByteArray(buffer.capacity())
        buffer.get(bytes)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Clearing isRewarded first means a later ad dismissal without a new reward does not run
     * recognition again. It returns early when no photo has been taken. The bitmap is passed with
     * rotation 0 because capturePhoto already turned it upright.
     */
    internal fun getText() {
        isRewarded = false
        if (takenBitmap == null) {
            return
        }
        if (progressDialog != null) {
            if (!(progressDialog!!.isShowing)) {
                progressDialog!!.show()
            }
        }
        ensureBackgroundThread {
            val detector: TextRecognizer =
                TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            val image = InputImage.fromBitmap(takenBitmap!!, 0)
            val resultBuilder = StringBuilder()
            // TextResultHandler gets the recognized result and the builder. On failure the dialog
            // is dismissed and the message is toasted. The detector is closed on any completion.
            detector.process(image)
                .addOnSuccessListener(TextResultHandler(this, resultBuilder))
                .addOnFailureListener { e ->
                    progressDialog?.dismiss()
                    requireActivity().runOnUiThread {
                        if (isAdded()) {
                            requireContext().toast(e.message ?: "")
                        }
                    }
                }
                .addOnCompleteListener {
                    detector.close()
                }
        }

    }

    /**
     * Taps at 1000 and 1300 ms are 300 ms apart, so the second is rejected and lastClick stays
     * 1000. A tap at 1600 ms is accepted. Rejected taps never move the window forward.
     */
    private fun doubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClick < 500) return true
        lastClick = now
        return false
    }

    /**
     * Runs on the main executor after the future completes, so get() returns without waiting. It
     * stores the provider and binds the camera.
     */
    inner class CameraProviderListener : Runnable {
        override fun run() {
            try {
                cameraProvider = cameraProviderFuture?.get()
                cameraProvider?.let { startCameraX(it) }
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Restores the system brightness, stops any recording and the timer, unbinds the camera and
     * frees the shutter player before the fragment is destroyed.
     */
    override fun onDestroy() {
        resetBrightness()
        stopVideoRecording()
        cameraProvider?.unbindAll()
        if (mediaPlayer != null) {
            releaseMediaPlayer()
        }
        getMainActivity()?.interBackAdHelper
            ?.unregisterAdListener(interstitialAdCallback)
        super.onDestroy()
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Removes every other listener before adding this one, so only this screen reacts to the ad
     * closing. Navigation then happens in interstitialAdCallback. When interstitials are off, it
     * navigates up at once.
     */
    private fun handleShowInterBack() {
        if (ConfigPreferences.getInstance(requireContext()).isShowInterBack == true) {
            getMainActivity()?.interBackAdHelper?.unregisterAllAdListener()
            getMainActivity()?.interBackAdHelper?.registerAdListener(interstitialAdCallback)
            getMainActivity()?.interBackAdHelper?.requestAds(InterstitialAdParam.ShowAd)
        } else {
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.dismiss()
        getMainActivity()?.interBackAdHelper
            ?.unregisterAdListener(interstitialAdCallback)
        // The back callback is disabled and removed with the view, so it cannot swallow presses
        // while the camera roll is on top, nor add up when the view is created again.
        if (onBackPressedCallback != null) {
            onBackPressedCallback?.isEnabled = false
            onBackPressedCallback?.remove()
        }
    }

    /**
     * Starts loading the ad, shows a progress dialog and arms a ten second timeout. Whichever
     * comes first takes over: a loaded ad, a load failure, or the timeout with the dialog still
     * showing. For example, an ad that loads at 3 s has already dismissed the dialog, so the
     * timeout does nothing.
     */
    private fun loadRewardedVideoAd() {
        try {
            if (requireContext().isConnectedInternet()) {
                val loadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        super.onAdLoaded(rewardedAd)
                        try {
                            progressDialog?.dismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // If the ad arrives while the fragment is not resumed, it is not shown and
                        // getText is not run.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            videoAd = rewardedAd
                            videoAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    videoAd = null
                                    MainActivity.rewardAdShowing = false
                                    App.appResumeAdHelper?.setEnableAppResumeOnScreen()
                                    // Recognition runs only if the reward listener fired during
                                    // this showing.
                                    if (isRewarded) {
                                        getText()
                                    }
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    videoAd = null
                                    // A failure to show still runs recognition, so the user is not
                                    // left without a result.
                                    getText()
                                }
                            }
                            if (isAdded() && videoAd != null) {
                                App.appResumeAdHelper?.setDisableAppResumeOnScreen()
                                videoAd?.show(requireActivity(), OnUserEarnedRewardListener {
                                    try {
                                        // Records the earned reward. Recognition itself waits
                                        // until the ad is dismissed.
                                        isRewarded = true
                                        MainActivity.rewardAdShowing = true
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                })
                            }
                        }
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        try {
                            progressDialog?.dismiss()
                            getText()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                val adRequest: AdRequest = AdRequest.Builder().build()
                RewardedAd.load(
                    requireActivity(), "ca-app-pub-0000000000000000/0000000000", adRequest, loadCallback
                )
                try {
                    // Uses the light device theme when it can be created, and otherwise falls back
                    // to the default dialog.
                    progressDialog = try {
                        ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    } catch (e: Exception) {
                        ProgressDialog(activity)
                    }
                    progressDialog?.setIcon(R.mipmap.ic_launcher)
                    progressDialog?.setMessage(getString(R.string.loading))
                    progressDialog?.setCancelable(false)
                    progressDialog?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Ten seconds later, a dialog still showing means no load callback has fired yet,
                // so recognition runs without the ad.
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        if (progressDialog != null) {
                            if (progressDialog!!.isShowing) {
                                progressDialog?.dismiss()
                                getText()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 10000)
            } else {
                // With no connection, no ad is loaded and no text is recognized. Only a toast is
                // shown.
                if (isAdded()) {
                    requireContext().toast(R.string.check_connect_internet)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
