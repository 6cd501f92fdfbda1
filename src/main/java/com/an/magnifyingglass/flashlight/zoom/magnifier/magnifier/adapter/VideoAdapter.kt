/*
 * Shows thumbnails for a mutable list of PhotoItem entries and supports picking several of them
 * for deletion. A tap goes to onItemClicked, or to toggleSelection while isSelectionMode is on. No
 * gesture here turns that mode on, so a caller must set it. Each item's selected flag drives its
 * checkmark and matches its membership in selectedItems. Deletion runs deleteSelected first, which
 * chooses a path by API level, and then deleteSuccess removes the selected items from the list and
 * leaves selection mode.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.magnifier.adapter

import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.Context
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.recyclerview.widget.RecyclerView
import com.an.magnifyingglass.flashlight.zoom.magnifier.R
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.beVisibleIf
import com.an.magnifyingglass.flashlight.zoom.magnifier.extensions.toast
import com.an.magnifyingglass.flashlight.zoom.magnifier.model.PhotoItem
import com.an.magnifyingglass.flashlight.zoom.magnifier.utils.AnalyticsUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * photos is changed in place by deleteSuccess and through each item's selected flag, so other
 * references to the same list see those changes.
 */
class VideoAdapter(private val context: Context, private val photos: ArrayList<PhotoItem>,
                   private val isFromHome: Boolean,
                   private val onItemClicked: (item: PhotoItem) -> Unit,
                   private val onSelect: (selectedPhoto: ArrayList<PhotoItem>) -> Unit,
                   private val  intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>
                   ) :
    RecyclerView.Adapter<VideoAdapter.ItemViewHolder>() {

    /**
     * Items are kept in selection order. deleteSuccess passes this same instance to onSelect.
     */
    private var selectedItems: ArrayList<PhotoItem> = ArrayList()
    /**
     * Public and writable, because this adapter has no gesture that enters selection mode itself.
     */
    var isSelectionMode = false

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val photo: ImageView = itemView.findViewById(R.id.photo)
        private val ivChecked: ImageView = itemView.findViewById(R.id.iv_checked)

        /**
         * The listener is set once per holder and reads adapterPosition when the click happens, so
         * it follows the row the holder shows now rather than the row it was first bound to.
         */
        init {
            itemView.setOnClickListener {
                if (isSelectionMode) {
                    toggleSelection(adapterPosition)
                } else {
                    AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_CLICK)
                    onItemClicked(photos[adapterPosition])
                }
            }
        }

        /**
         * CenterCrop runs before RoundedCorners(16), so the corners are rounded on the cropped
         * image. The checkmark is visible only for selected items.
         */
        fun bind(item: PhotoItem) {
            Glide.with(context)
                .load(item.path)
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(16)
                        )
                )
                .into(photo)
            ivChecked.beVisibleIf(item.selected)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(photos[position])
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    /**
     * Example: selecting A and then B gives [A, B], and deselecting both empties the list and
     * turns selection mode off. onSelect is not called here; listeners only hear of the selection
     * when deleteSuccess sends the cleared list.
     */
    private fun toggleSelection(position: Int) {
        val photo = photos[position]
        photo.selected = !photo.selected
        if (photo.selected) {
            selectedItems.add(photo)
        } else {
            selectedItems.remove(photo)
            if (selectedItems.isEmpty()) {
                isSelectionMode = false
            }
        }
        notifyItemChanged(position)
    }

    /** Leaves selection mode with nothing selected; any item may change, so the whole list is refreshed. */
    fun clearSelection() {
        selectedItems.clear()
        isSelectionMode = false
        photos.forEach {
            it.selected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Below API 29 each file is deleted directly, and one failure fails the batch. A file that is
     * already gone counts as deleted. On API 29 each file's media row is deleted through the
     * content resolver. From API 30 a system dialog asks the user to confirm, and the list is left
     * unchanged here.
     */
    fun deleteSelected() {
        // Stays empty below API 29. From API 29 it collects the URIs that resolved.
        val uris = ArrayList<Uri>()
        // Example on API 29: if one of three resolver deletes removes 0 rows, result becomes
        // false. The toast shows, and the list and the selection are left as they were.
        var result = true
        for (item in selectedItems) {
            val file = File(item.path)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Below Android 10 files are deleted directly
                if (file.exists() && !file.delete()) {
                    result = false
                }
                continue
            }
            // A path with no matching media row adds nothing and leaves result unchanged.
            getVideoUri(item.path)?.let {
                uris.add(it)
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && context.contentResolver.delete(it, null, null) == 0) result = false
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val intentSender = MediaStore.createDeleteRequest(context.contentResolver, uris).intentSender
            intentSenderLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
        } else if (result) {
            deleteSuccess()
        } else {
            context.toast(R.string.failed_to_delete_photo)
        }
    }

    /**
     * deleteSelected calls this below API 30 only when every delete succeeded. Items equal to a
     * selected one are removed, and then onSelect receives the cleared list.
     */
    fun deleteSuccess() {
        photos.removeAll(selectedItems.toSet())
        selectedItems.clear()
        isSelectionMode = false
        onSelect(selectedItems)
        notifyDataSetChanged()
    }

    /**
     * Matches the DATA column against the absolute path and appends the row id to the external
     * videos URI. Returns null when the file is absent, nothing matches, or anything throws,
     * including a non-numeric id.
     */
    private fun getVideoUri(path: String): Uri? {
        try {
            val file = File(path)
            if (file.exists()) {
                val cr: ContentResolver = context.contentResolver
                val selection = MediaStore.Images.Media.DATA
                val selectionArgs = arrayOf<String>(file.absolutePath)
                val projection = arrayOf<String>(MediaStore.Video.Media._ID, selection)

                val cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "$selection=?", selectionArgs, null)
                if (cursor != null) {
                    // Each row's id is read as a string and parsed to a Long.
                    while (cursor.moveToNext()) {
                        val idCol = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                        val index = cursor.getString(idCol).toLong()
                        try {
                            // The first matching row is returned, and also closes the cursor
                            // before this early return.
                            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, index).also { cursor.close() }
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
                    // Closes the cursor when the loop ends without returning.
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
