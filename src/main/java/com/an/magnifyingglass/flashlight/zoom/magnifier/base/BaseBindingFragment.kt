/*
 * Inflates a ViewBinding in onCreateView through the subclass's bindingInflater, then calls
 * onViewBindingCreated so subclasses can set up views. The fragment is itself a main-thread
 * CoroutineScope, and onDestroyView cancels its child coroutines while leaving the scope usable.
 * The context stored in onAttach and cleared in onDetach backs changeLanguage and getIntent, which
 * do nothing or return null outside that window.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren

abstract class BaseBindingFragment<B : ViewBinding> : Fragment(), CoroutineScope by CoroutineScope(Dispatchers.Main) {
    private var binding: B? = null

    /**
     * Throws when read before onCreateView has assigned binding.
     */
    protected val viewBinding: B get() = binding ?: throw UninitializedPropertyAccessException("viewBinding")

    protected var currentContext: Context? = null
    protected var onBackPressedCallback: OnBackPressedCallback? = null
    private var isLightTheme = false

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    protected open fun isLightTheme(): Boolean {
        return isLightTheme
    }

    open fun onViewBindingCreated(savedInstanceState: Bundle?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Sets the JVM default locale and pushes it into the attached context's resources; with no
     * attached context, only the default locale changes.
     */
    protected fun changeLanguage(languageCode: String) {
        val configuration = Configuration()
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        configuration.locale = locale
        currentContext?.resources?.updateConfiguration(configuration, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = bindingInflater.invoke(inflater, container, false)
        onViewBindingCreated(savedInstanceState)
        return viewBinding.root
    }

    override fun onDestroyView() {
        // Cancels the coroutines launched from this fragment before the view is torn down. The
        // scope's Job itself stays active, so a recreated view can launch again.
        coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    override fun onDetach() {
        currentContext = null
        super.onDetach()
    }

    /**
     * Casts the attached context to Activity, so it expects an activity host; returns null once
     * onDetach has cleared the context.
     */
    protected fun getIntent(): Intent? = currentContext?.let {
        (it as Activity).intent
    }

    // Returns the NavController only while resumed and still on the given destination
    fun Fragment.findNavControllerSafely(id: Int): NavController? {
        // isAdded is checked first because findNavController throws when no controller is
        // reachable; comparing the current destination id means a call made after navigation
        // already left this screen gets null.
        return if (isAdded && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && findNavController().currentDestination?.id == id) {
            findNavController()
        } else {
            null
        }
    }

    protected fun getMainActivity(): MainActivity? {
        if(activity != null && activity is MainActivity) return activity as MainActivity
        return null
    }
}
