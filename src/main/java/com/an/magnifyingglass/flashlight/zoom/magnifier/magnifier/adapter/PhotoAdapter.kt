/*
 * Shows photo thumbnails from a mutable list of PhotoItem and lets the user pick several of them
 * for deletion. A tap reports the item through onItemClicked, or toggles it while in selection
 * mode; a long press starts selection mode unless isFromHome is set. Each item's selected flag
 * drives its checkmark and matches its membership in selectedItems, and toggleSelection,
 * clearSelection and deleteSuccess keep the two in step. Deletion runs deleteSelected first, which
 * picks a path by API level, and then deleteSuccess drops the selected items from the list and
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
 * photos is changed in place by deleteSuccess and through each item's selected flag, so any other
 * reference to the same list sees those changes.
 */
class PhotoAdapter(private val context: Context, private val photos: ArrayList<PhotoItem>,
                   private val isFromHome: Boolean,
                   private val onItemClicked: (item: PhotoItem) -> Unit,
                   private val onSelect: (selectedPhoto: ArrayList<PhotoItem>) -> Unit,
                   private val intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>
) :
    RecyclerView.Adapter<PhotoAdapter.ItemViewHolder>() {

    /**
     * Holds items in the order they were selected. The same instance is passed to onSelect, so a
     * receiver sees later changes to it.
     */
    private var selectedItems: ArrayList<PhotoItem> = ArrayList()
    var isSelectionMode = false

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val photo: ImageView = itemView.findViewById(R.id.photo)
        private val ivChecked: ImageView = itemView.findViewById(R.id.iv_checked)

        /**
         * CenterCrop runs before RoundedCorners(16), so the corners are rounded on the
         * already-cropped image. The checkmark is visible only while item.selected is true.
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
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false)
        return ItemViewHolder(view)
    }

    /**
     * Both listeners are set again on each bind and capture this bind's position, so they act on
     * the item at that index when the row was bound.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(photos[position])

        holder.itemView.setOnClickListener {
            if (isSelectionMode) {
                toggleSelection(position)
            } else {
                AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_PHOTO_CLICK)
                onItemClicked(photos[position])
            }
        }
        // Returns true in every case, so the long press is consumed and no click follows it. From
        // home, or when already selecting, it does nothing else.
        holder.itemView.setOnLongClickListener {
            if (!isFromHome && !isSelectionMode) {
                AnalyticsUtil.logEvent(AnalyticsUtil.CAMERA_GALLERY_SELECT)
                isSelectionMode = true
                toggleSelection(position)
            }
            true
        }
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    /**
     * Example: selecting A and then B gives [A, B]. Deselecting A leaves [B] with selection mode
     * still on. Deselecting B empties the list and turns selection mode off. onSelect receives
     * every change, including the empty list.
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
        onSelect(selectedItems)
        notifyItemChanged(position)
    }

    /**
     * Resets every item, not only the selected ones, so the whole list is refreshed; onSelect is
     * not called here.
     */
    fun clearSelection() {
        selectedItems.clear()
        isSelectionMode = false
        photos.forEach {
            it.selected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Below API 29 files are deleted directly. One failed delete marks the whole batch failed, and
     * a file that no longer exists counts as deleted. On API 29 each file's media row is deleted
     * through the content resolver. From API 30 the user confirms in a system dialog, and nothing
     * is removed from the list here.
     */
    fun deleteSelected() {
        val uris = ArrayList<Uri>()
        // Example on API 29: if the resolver deletes rows for two of three files and returns 0 for
        // the third, result becomes false. The toast shows, and the list and the selection stay as
        // they were.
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
            // A path with no matching media row adds no URI and leaves result unchanged.
            getImgUri(item.path)?.let {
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
     * deleteSelected calls this below API 30 only when every delete succeeded. Photos equal to a
     * selected item are removed, and then the cleared list goes to onSelect so the listener sees
     * that nothing is selected.
     */
    fun deleteSuccess() {
        photos.removeAll(selectedItems.toSet())
        selectedItems.clear()
        isSelectionMode = false
        onSelect(selectedItems)
        notifyDataSetChanged()
    }

    /**
     * Looks up the images row whose DATA column equals the file's absolute path and appends that
     * row id to the external images URI. Returns null if the file is absent, the cursor is null,
     * no row matches, or anything throws, because every exception is caught and printed.
     */
    private fun getImgUri(path: String): Uri? {
        try {
            val file = File(path)
            if (file.exists()) {
                val cr: ContentResolver = context.contentResolver
                val selection = MediaStore.Images.Media.DATA
                val selectionArgs = arrayOf<String>(file.absolutePath)
                val projection = arrayOf<String>(MediaStore.Video.Media._ID, selection)

                val cursor = cr.query(
                    /* uri = */ MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    /* projection = */ projection,
                    /* selection = */ "$selection=?",
                    /* selectionArgs = */ selectionArgs,
                    /* sortOrder = */ null
                )
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        val idCol = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                        val index = cursor.getString(idCol).toLong()
                        try {
                            // The first matching row wins, and also closes the cursor before this
                            // early return.
                            return ContentUris.withAppendedId(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                index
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
                    cursor.close()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
