/*
 * Screen that lists the app languages and lets the user pick one. The "fromScreen" argument
 * decides which analytics event is logged, whether the back button shows, and whether Done applies
 * the choice. Only when opened from "Settings" does Done switch the locale through MainActivity,
 * store the code in ConfigPreferences and navigate up. From any other screen, Done only logs an
 * event. onCreate must set configPreferences and fromScreen before onCreateView calls setUpView,
 * which reads both.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.an.magnifyingglass.flashlight.zoom.magnifier.App
import com.an.magnifyingglass.flashlight.zoom.magnifier.MainActivity
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.data.AppData
import com.an.magnifyingglass.flashlight.zoom.magnifier.databinding.FragmentLanguageBinding
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beGone
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisible
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.adapter.LanguageAdapter
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.ConfigPreferences
import java.util.Locale

class LanguageFragment : Fragment() {
    private lateinit var fromScreen: String
    private var configPreferences: ConfigPreferences? = null
    private lateinit var binding: FragmentLanguageBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configPreferences = ConfigPreferences.getInstance(requireContext())
        // A missing argument becomes the text "null", which matches neither "Splash" nor
        // "Settings": the second screen event is logged, the back button is hidden, and Done only
        // logs.
        fromScreen = arguments?.getString("fromScreen").toString()
        if (fromScreen == "Splash") {
            AnalyticsUtil.logEvent(AnalyticsUtil.LANGUAGE_SCREEN)
        } else {
            AnalyticsUtil.logEvent(AnalyticsUtil.LANGUAGE_SCREEN_2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_language, container, false)
        binding = FragmentLanguageBinding.bind(root)
        // Pads the top by the status bar height and the bottom by the system gesture inset.
        // Returning CONSUMED stops child views from receiving these insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemGestures())
            v.setPadding(
                0,
                statusBarInsets.top,
                0,
                navBarInsets.bottom
            )
            WindowInsetsCompat.CONSUMED
        }
        setUpView()
        return root
    }

    private fun setUpView() {
        // Uses "en" as the code when preferences are unavailable.
        val listLanguage = AppData.getAppLanguages(configPreferences?.languageCode ?: "en")
        binding.apply {
            if(fromScreen == "Settings") {
                btnBack.beVisible()
            }else {
                btnBack.beGone()
            }
            btnBack.setOnClickListener {
                // Runs only when the helper exists, and always before navigateUp.
                App.appResumeAdHelper?.setDisableAppResumeByClickAction()
                findNavController().navigateUp()
            }
            listLanguages.layoutManager = LinearLayoutManager(context)
            // toTypedArray copies the list into a new array, but the elements are the same
            // objects. So the Done handler reads isSelected from the very items the adapter holds.
            listLanguages.adapter = LanguageAdapter(listLanguage.toTypedArray())
            btnDone.setOnClickListener {
                if(fromScreen == "Settings") {
                    AnalyticsUtil.logEvent(AnalyticsUtil.CLICK_SAVE_LANGUAGE)
                } else {
                    AnalyticsUtil.logEvent(AnalyticsUtil.SAVE_LANGUAGE_2)
                }
                if(fromScreen == "Settings") {
                    // Takes the first item marked selected, or "en" when none is marked.
                    changeLanguage(listLanguage.find { it.isSelected }?.languageCode?: "en")
                    findNavController().navigateUp()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun changeLanguage(language: String) {
        // Skips the change when the fragment is detached. The cast fails if the host is not a
        // MainActivity. The locale is applied before the code is persisted.
        if (activity != null && isAdded) {
            (activity as MainActivity).updateLocale(Locale.forLanguageTag(language))
            configPreferences?.languageCode = language
        }
    }

}
