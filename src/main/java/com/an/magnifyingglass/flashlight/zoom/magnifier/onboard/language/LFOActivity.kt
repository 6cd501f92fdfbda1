/*
 * Shows a language picker driven by the config held in VioLFO and reports the result through
 * VioLFO's callback. onCreate styles the window, wires the toolbar buttons, builds the row list
 * and attaches an adapter that reads and changes that list in place. Selection lives only in the
 * rows' isSelected flags, so the Done button and the rows share that state.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.language.model.Language

/**
 * The language screen: the configured list with the device language moved to
 * positionLanguageDevice, cut to itemLimit rows, one row preselected. Done reports the choice,
 * back reports onBackPressLanguage. The native ad slot (frAds) stays empty.
 */
class LFOActivity : AppCompatActivity() {
    /**
     * Read on each access; if initLFO never ran, the lateinit in VioLFO throws on first use here.
     */
    private val config get() = VioLFO.lfoConfig
    private lateinit var languages: List<Language>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lfo)
        window.statusBarColor = ContextCompat.getColor(this, config.colorStatusBar)
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = config.lightStatusBar
        ActivityCompat.requireViewById<View>(this, R.id.container).setBackgroundColor(ContextCompat.getColor(this, config.backgroundColorLfo))

        // inflate with attach true returns the flToolbar container, not the inflated layout, so
        // the lookups below search the container. The ?. lets a custom toolbar omit either button.
        val toolbar = layoutInflater.inflate(config.layoutToolbar, findViewById(R.id.flToolbar), true)
        toolbar.findViewById<View>(R.id.btn_done)?.setOnClickListener {
            // With no row selected Done does nothing; the callback runs before finish.
            languages.firstOrNull { it.isSelected }?.let {
                VioLFO.callBack?.onChangeLanguage(it)
                finish()
            }
        }
        toolbar.findViewById<View>(R.id.btn_back)?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        languages = buildLanguages()
        ActivityCompat.requireViewById<RecyclerView>(this, R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@LFOActivity)
            adapter = LanguageAdapter()
        }
        onBackPressedDispatcher.addCallback(this) {
            VioLFO.callBack?.onBackPressLanguage()
            if (config.finishActivityWhenBackAction) finish()
        }
    }

    private fun buildLanguages(): List<Language> {
        // Takes only the language part of the system locale, e.g. en for en-US, so list codes must
        // be bare language codes to match.
        val deviceCode = Resources.getSystem().configuration.locales[0].language
        // Copies with selection cleared, so marking rows never changes the items held in the
        // configured list.
        val list = config.listLanguage.map { it.copy(isSelected = false) }.toMutableList()
        list.firstOrNull { it.code == deviceCode }?.let {
            list.remove(it)
            // Clamped to the shortened list. With five languages, removing the device one leaves
            // four, so position 10 inserts at index 4 and -1 inserts at 0.
            list.add(config.positionLanguageDevice.coerceIn(0, list.size), it)
        }
        // Cut after moving, so with itemLimit 3 a device language placed at index 5 is not shown.
        // The preselected row is the default code if shown, else the device language if shown,
        // else none.
        return list.take(config.itemLimit).also { shown ->
            (shown.firstOrNull { it.code == config.languageCodeDefault } ?: shown.firstOrNull { it.code == deviceCode })
                ?.isSelected = true
        }
    }

    private inner class LanguageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = languages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(config.layoutItemLanguage, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = languages[position]
            with(holder.itemView) {
                findViewById<ImageView>(R.id.imgIconLanguage)?.setImageResource(item.flag)
                findViewById<TextView>(R.id.txtNationalLanguage)?.text = item.name
                findViewById<RadioButton>(R.id.radio_button)?.isChecked = item.isSelected
                setOnClickListener {
                    // Identity comparison marks exactly this row even if another entry is equal by
                    // value; rebinding all rows refreshes every radio button.
                    languages.forEach { it.isSelected = it === item }
                    notifyDataSetChanged()
                }
            }
        }
    }
}
