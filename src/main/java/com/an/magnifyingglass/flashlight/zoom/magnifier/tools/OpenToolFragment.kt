/*
 * Shows a live camera preview under a tool overlay image and lets a seek bar set the zoom. The
 * tool index arrives as the "toolType" argument in onCreate and picks the overlay once the binding
 * exists. Each onResume requests the ProcessCameraProvider. When that future completes,
 * CameraProviderListener runs on the main thread and calls startCameraX, which rebinds the preview
 * and capture use cases to this fragment's lifecycle. The seek bar listener and the binding step
 * share the camera and currentZoom fields, so a zoom chosen before or between binds is applied
 * again afterwards.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.tools

import android.content.Context
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.base.BaseBindingFragment
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentOpenToolBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.config
import com.google.common.util.concurrent.ListenableFuture

import java.util.concurrent.ExecutionException

class OpenToolFragment : BaseBindingFragment<FragmentOpenToolBinding>() {
  private var toolType = 0
  private var lastClick: Long = 0
  private var isAdjustZoom: Boolean = false
  private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
  private var cameraProvider : ProcessCameraProvider? = null
  /**
   * Null until the first successful bind; seek bar moves before then only update currentZoom.
   */
  private var camera: Camera? = null
  private var preview: Preview? = null
  private var cameraSelector : CameraSelector? = null
  /**
   * The last seek bar progress set by the user, kept so that each rebind can restore it.
   */
  private var currentZoom : Int = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // A missing "toolType" key yields 0, which selects the magnifier glass overlay.
    toolType = requireArguments().getInt("toolType")
  }

  override fun onResume()
  {
    super.onResume()
    // Runs on every resume, so coming back to this screen binds the camera again.
    cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
    cameraProviderFuture?.addListener(
      CameraProviderListener(),
      ContextCompat.getMainExecutor(requireContext()))
  }

  override fun onViewBindingCreated(savedInstanceState: Bundle?) {
    super.onViewBindingCreated(savedInstanceState)
    // Values outside 0..8 leave the image unchanged.
    when (toolType) {
      0 -> {
        viewBinding.imageView.setImageResource(R.drawable.magnifier_glass)
      }

      1 -> {
        viewBinding.imageView.setImageResource(R.drawable.microscope_camera)
      }

      2 -> {
        viewBinding.imageView.setImageResource(R.drawable.gun_camera)
      }

      3 -> {
        viewBinding.imageView.setImageResource(R.drawable.binocular_camera)
      }
      4-> {
        viewBinding.imageView.setImageResource(R.drawable.compass_camera)
      }
      5 -> {
        viewBinding.imageView.setImageResource(R.drawable.handhald_glass)
      }
      6 -> {
        viewBinding.imageView.setImageResource(R.drawable.binocular_glass)
      }
      7 -> {
        viewBinding.imageView.setImageResource(R.drawable.watch_glass)
      }
      8 -> {
        viewBinding.imageView.setImageResource(R.drawable.dermatilogic_glass)
      }
    }
    viewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) {
          currentZoom = progress
          if(camera != null)
          {
            camera?.cameraControl?.let {
               // CameraX linear zoom takes values in 0..1, so a progress of 50 becomes 0.5.
               it.setLinearZoom(progress/100f)
            }
          }
        }
      }

      override fun onStartTrackingTouch(seekBar: SeekBar?) {

      }

      override fun onStopTrackingTouch(seekBar: SeekBar?) {

      }
    })
  }

  inner class CameraProviderListener : Runnable {
    override fun run() {
      try {
        // The listener runs after the future completes, so get() returns at once or throws the
        // failure wrapped in an ExecutionException.
        cameraProvider = cameraProviderFuture?.get()
        cameraProvider?.let{
          startCameraX(it)
        }
      } catch (e: ExecutionException) {
        e.printStackTrace()
      } catch (e: InterruptedException) {
        e.printStackTrace()
      }

    }
  }
  private fun startCameraX(processCameraProvider : ProcessCameraProvider) {
    // Drops the use cases from any earlier bind, so each resume leaves a single preview and
    // capture pair bound.
    processCameraProvider.unbindAll()
    if(hasBackCamera())
    {
      // Any stored camera value other than LENS_FACING_BACK selects the default front camera.
      cameraSelector = if (requireContext().config.currentCamera == CameraSelector.LENS_FACING_BACK) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
      preview = Preview.Builder().build()
      preview?.setSurfaceProvider(viewBinding.priviewview.surfaceProvider)

      val imageCapture = ImageCapture.Builder()
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
        .build()

      // The provider callback can arrive after the fragment is destroyed, and binding is skipped
      // in that state.
      if(lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
        camera = processCameraProvider.bindToLifecycle(
          this,
          cameraSelector!!,
          preview,
          imageCapture
        )
        // A fresh bind starts at the default zoom, so the bar's stored value is applied again.
        camera?.cameraControl?.setLinearZoom(currentZoom/100f)
      }
    }
  }

  /**
   * Returns true at the first camera whose lens faces back, and false when none does or the camera
   * list cannot be read.
   */
  private fun hasBackCamera(): Boolean {
    val cameraManager = requireContext().getSystemService(Context.CAMERA_SERVICE) as CameraManager
    try {
      for (id in cameraManager.cameraIdList) {
        val cameraCharacteristics = cameraManager.getCameraCharacteristics(id)
        if (cameraCharacteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
          return true
        }
      }
    } catch (e: CameraAccessException) {
      e.printStackTrace()
    }
    return false
  }

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOpenToolBinding
    get() = FragmentOpenToolBinding::inflate

  private fun doubleClick():Boolean
  {
    val time = System.currentTimeMillis()
    // lastClick moves only on an accepted call. Calls at 1000, 1300 and 1600 ms return false, true
    // and false, since 1300 falls within 500 ms of 1000 and 1600 does not.
    if (time - lastClick < 500) {
      return true
    }
    lastClick = time
    return false
  }
}
