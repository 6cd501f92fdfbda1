/*
 * Shows one recorded video from the fragment arguments, with play/pause, a seek bar polled once a
 * second, delete and share actions, and a back button that may show an interstitial ad first. The
 * video item read in onCreate supplies the file path for playback, deletion and sharing. play()
 * sets prepare and completion listeners that size the seek bar in milliseconds and start the
 * polling loop on the main-thread handler. The back, delete and share buttons share one 500 ms tap
 * guard. onResume preloads the ad and registers interAdCallBack, whose close and next-action
 * callbacks finish back navigation, and onDestroyView unregisters it under the same preference
 * check.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.navigation.fragment.findNavController
import com.ads.admob.data.ContentAd
import com.ads.admob.helper.interstitial.InterstitialAdConfig
import com.ads.admob.helper.interstitial.InterstitialAdHelper
import com.ads.admob.helper.interstitial.params.InterstitialAdParam
import com.ads.admob.listener.InterstitialAdCallback
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.AppDialog
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentVideoViewerBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.isConnectedInternet
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.toast
import com.an.magnifyingglass.flashlight.zoom.magnifier.model.PhotoItem
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.concurrent.TimeUnit

class VideoViewerFragment : BaseBindingFragment<FragmentVideoViewerBinding>() {

    /**
     * Set once in onCreate from the "photo" argument; when it is absent, every use falls back to
     * an empty path.
     */
    private var video: PhotoItem? = null
    /**
     * Main-looper handler, so the polling runnables touch views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Built on first use, which needs the fragment attached; the show preference is read at that
     * moment and not again.
     */
    private val interBackAdHelper: InterstitialAdHelper by lazy {
        initInterBackHelper()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentVideoViewerBinding
        get() = FragmentVideoViewerBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android 13 and later use the typed getParcelable overload; older versions use the
        // deprecated untyped one.
        video = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("photo", PhotoItem::class.java)
        } else {
            arguments?.getParcelable<PhotoItem>("photo")
        }
    }

    private fun initInterBackHelper(): InterstitialAdHelper {
        // Only isShowAds depends on stored preferences; the other settings are fixed values passed
        // to the helper.
        val interBackAdConfig = InterstitialAdConfig(
            adUnitId = "ca-app-pub-0000000000000000/0000000000",
            showByTime = 1,
            isShowAds = ConfigPreferences.getInstance(requireContext()).isShowInterBack == true,
            canReloadAds = false,
            nameAds = ""
        )
        return InterstitialAdHelper(
            requireActivity(),
            this,
            interBackAdConfig
        )
    }

    /**
     * Hears both the preload from onResume and the show from handleShowInterBack; only close and
     * next action navigate.
     */
    private val interAdCallBack = object : InterstitialAdCallback {
        override fun onAdLoaded(data: ContentAd) {}

        // The same callback hears the preload started in onResume, so a failed load leaves the
        // viewer open; a back press goes on through onNextAction or onAdClose.
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        }

        override fun onAdFailedToShow(adError: AdError) {
        }

        override fun onAdImpression() {}
        override fun onAdClicked() {}

        override fun onAdClose() {
            findNavController().navigateUp()
        }

        override fun onInterstitialShow() {}

        override fun onNextAction() {
            findNavController().navigateUp()
        }
    }

    /**
     * Navigates up at once when the back ad is turned off or there is no connection. Otherwise
     * navigation waits for interAdCallBack (close or next action).
     */
    private fun handleShowInterBack() {
        if (ConfigPreferences.getInstance(requireContext()).isShowInterBack != true) {
            findNavController().navigateUp()
            return
        }
        if (!isConnectedInternet(requireContext())) {
            findNavController().navigateUp()
            return
        }
        interBackAdHelper.requestAds(InterstitialAdParam.ShowAd)
    }

    override fun onResume() {
        super.onResume()
        // Preloads only when online and the back ad is enabled, and registers the listener under
        // the same preference flag that onDestroyView checks before unregistering.
        if (isConnectedInternet(requireContext()) && ConfigPreferences.getInstance(requireContext()).isShowInterBack == true) {
            interBackAdHelper.requestAds(InterstitialAdParam.Request)
            interBackAdHelper.registerAdListener(interAdCallBack)
        }
    }

    override fun onViewBindingCreated(savedInstanceState: Bundle?) {
        super.onViewBindingCreated(savedInstanceState)
        viewBinding.btnBack.setOnClickListener {
            // A second tap within 500 ms of any guarded tap, even on a different button, is
            // dropped.
            if (doubleClick()) return@setOnClickListener
            handleShowInterBack()
        }
        viewBinding.btnDelete.setOnClickListener {
            if (doubleClick()) return@setOnClickListener
            AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_OPTION, Bundle().apply { putString("option", "delete") })
            deleteVideo()
        }
        viewBinding.btnShare.setOnClickListener {
            if (doubleClick()) return@setOnClickListener
            share()
        }
        // Loads the local path as a file URI; play() runs before preparation finishes, so the
        // prepared listener completes the setup.
        viewBinding.videoView.setVideoURI(Uri.fromFile(File(video?.path ?: "")))
        play()
        viewBinding.btnPlayPause.setOnClickListener {
            // Pausing ends the polling loop at its next tick, since it only reposts while playing.
            if (viewBinding.videoView.isPlaying) {
                viewBinding.videoView.pause()
                viewBinding.btnPlayPause.setImageResource(R.drawable.ic_video_play)
            } else {
                play()
                viewBinding.btnPlayPause.setImageResource(R.drawable.ic_video_pause)
            }
        }
        // SeekBar listener
        viewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Skips programmatic changes, so the poll loop setting progress does not feed back
                // into seekTo.
                if (fromUser) {
                    // Progress is in milliseconds because play() set max to the duration.
                    viewBinding.videoView.seekTo(progress)
                    updateProgressText()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                // Pausing keeps the poll loop from overwriting the thumb while the user drags.
                viewBinding.videoView.pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                viewBinding.videoView.start()
                // The polling loop may have ended while the video was paused for the drag.
                updateSeekBar()
            }
        })
    }

    private fun play() {
        viewBinding.btnPlayPause.setImageResource(R.drawable.ic_video_pause)
        // Duration is known only after preparation; the maximum becomes the length in milliseconds
        // and polling restarts here, because the updateSeekBar call below may find the video not
        // yet playing and stop.
        viewBinding.videoView.setOnPreparedListener {
            viewBinding.seekBar.max = viewBinding.videoView.duration
            updateSeekBar()
        }
        // At the end the icon returns to play and the thumb to the start; the loop has already
        // stopped because isPlaying is false.
        viewBinding.videoView.setOnCompletionListener {
            viewBinding.btnPlayPause.setImageResource(R.drawable.ic_video_play)
            viewBinding.seekBar.progress = 0
            updateProgressText()
        }
        viewBinding.videoView.start()
        updateSeekBar()
    }

    private fun updateSeekBar() {
        // Runs a second after each call and reposts itself only while playing; a 5 s clip gets
        // about five updates.
        handler.postDelayed({
            if (viewBinding.videoView.isPlaying) {
                viewBinding.seekBar.progress = viewBinding.videoView.currentPosition
                updateProgressText()
                updateSeekBar()
            }
        }, 1000)
    }

    /**
     * Reads both current position and total length, so each call also refreshes the duration
     * label.
     */
    fun updateProgressText() {
        val current = viewBinding.videoView.currentPosition
        val total = viewBinding.videoView.duration
        val currentText = formatTime(current)
        val durationText = formatTime(total)
        viewBinding.tvVideoProgress.text = currentText
        viewBinding.tvVideoDuration.text = durationText
    }

    /**
     * For 3,725,000 ms: 1 h, 62 % 60 = 2 min, 3,725 % 60 = 5 s, giving 01:02:05; 65,000 ms has no
     * hours and gives 01:05. Formatting uses the default locale.
     */
    private fun formatTime(millis: Int): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis.toLong())
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis.toLong()) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.toLong()) % 60

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    private var lastClick: Long = 0
    /**
     * Returns true and keeps the old timestamp within 500 ms of the last accepted tap, otherwise
     * records now. Taps at 1000 and 1300 ms: the second is rejected; one at 1600 ms is accepted.
     */
    private fun doubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClick < 500) {
            return true
        }
        lastClick = now
        return false
    }

    private fun deleteVideo() {
        val content = layoutInflater.inflate(R.layout.dialog_content_message, null)
        val txtMessage = content.findViewById<TextView>(R.id.txt_message)
        txtMessage.text = getString(R.string.delete_photo_message)
        AppDialog(
            requireActivity(),
            false,
            R.string.delete_photo,
            content,
            R.string.delete,
            R.string.cancel,
            {
                // Acts only when the dialog callback passes true.
                if (it) {
                    val file = File(video?.path ?: "")
                    // A file that is already missing skips the delete and is reported as deleted,
                    // so the gallery still refreshes.
                    if (file.exists() && !file.delete()) {
                        requireContext().toast(
                            R.string.failed_to_delete_video,
                        )
                        return@AppDialog
                    }
                    requireContext().toast(
                        R.string.video_deleted,
                    )
                    // Posts a plain String event for EventBus subscribers, then leaves without the
                    // back ad.
                    EventBus.getDefault().post("refreshGallery")
                    findNavController().navigateUp()
                }
            }
        )
    }

    private fun share() {
        // Called before the share target takes the foreground.
        App.appResumeAdHelper?.setDisableAppResumeByClickAction()
        val share = Intent()
        share.action = Intent.ACTION_SEND
        // Grants the receiving app read access to the content URI.
        share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_OPTION, Bundle().apply { putString("option", "share") })
        // The authority must match the FileProvider declared for this package; getUriForFile
        // throws IllegalArgumentException for files outside its configured paths.
        share.putExtra(
            Intent.EXTRA_STREAM,
            FileProvider.getUriForFile(
                requireContext(), requireContext().packageName + ".fileprovider",
                File(video?.path ?: "")
            )
        )
        share.type = "video/*"
        requireActivity().startActivity(share)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Same flag as onResume; if it is on but the helper was never used, this access builds it
        // lazily.
        if (ConfigPreferences.getInstance(requireContext()).isShowInterBack == true) {
            interBackAdHelper.unregisterAdListener(interAdCallBack)
        }
    }
}
