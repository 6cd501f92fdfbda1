/*
 * Shows an array of AppLanguage entries as rows, each with a name, a flag image and a radio
 * button. Selection lives in the entries' isSelected flags, so whoever holds the array reads the
 * choice from it. A tap on a row or its radio button marks that entry, clears every other entry
 * and redraws the list.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.onboard.model.AppLanguage

class LanguageAdapter
    (private val dataSet: Array<AppLanguage>) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        val textView: TextView
        val languageIcon: ImageView
        val radioButton: RadioButton
        /**
         * Views are looked up once per holder, so each later bind only sets their values.
         */
        init {
            textView = view.findViewById(R.id.textView)
            languageIcon = view.findViewById(R.id.languageIcon)
            radioButton = view.findViewById(R.id.radio_button)
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_language, viewGroup, false)
        return ViewHolder(view)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.textView.text = dataSet[position].language
        // A null flagIcon throws here, so every entry must carry a drawable resource id.
        viewHolder.languageIcon.setImageResource(dataSet[position].flagIcon!!)
        viewHolder.radioButton.isChecked = dataSet[position].isSelected
        // The listener captures the position it was bound with, so it must be set again on each
        // bind.
        viewHolder.itemView.setOnClickListener {
            // Tapping the already selected entry does nothing.
            if (!dataSet[position].isSelected) {
                dataSet[position].isSelected = true
                for (i in 0 until dataSet.size) {
                    if (i != position){
                        dataSet[i].isSelected = false
                    }
                }
                // Every row is rebound, so the previously checked radio button is unchecked from
                // the flags.
                notifyDataSetChanged()
            }
        }
        // The radio button is clickable and takes its own taps instead of the row, so it repeats
        // the same handling.
        viewHolder.radioButton.setOnClickListener{
            if (!dataSet[position].isSelected) {
                dataSet[position].isSelected = true
                for (i in 0 until dataSet.size) {
                    if (i != position){
                        dataSet[i].isSelected = false
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = dataSet.size
}
