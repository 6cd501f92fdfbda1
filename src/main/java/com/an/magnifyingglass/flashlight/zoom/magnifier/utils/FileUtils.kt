/*
 * Turns a file or content uri into a file system path. getPath picks the lookup from the scheme,
 * the document provider's authority and the type before the colon of the document id; lookups it
 * cannot answer from the id alone go to dataColumn, which reads one `_data` value.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FileUtils {
    /**
     * The file system path behind [uri], or null when the provider gives none: a file uri's path, a primary
     * external-storage document under the external storage directory, a downloads or media document or any other
     * content uri through its `_data` column.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        if (uri.scheme != "content") return null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            // Split at the first colon: "primary:DCIM/a.jpg" gives "primary" and "DCIM/a.jpg";
            // with no colon both halves are the whole id.
            val (type, id) = docId.substringBefore(':') to docId.substringAfter(':')
            return when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if (type.equals("primary", true)) "${Environment.getExternalStorageDirectory()}/$id" else null
                "com.android.providers.downloads.documents" ->
                    if (type == "raw") id else docId.toLongOrNull()?.let {
                        // Only an all-digit document id such as "123" is looked up in public
                        // downloads; other ids give null.
                        dataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it))
                    }
                "com.android.providers.media.documents" -> {
                    val collection = when (type) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Files.getContentUri("external")
                    }
                    dataColumn(context, collection, "_id=?", arrayOf(id))
                }
                else -> null
            }
        }
        // Reached by content uris that are not documents; document uris with other authorities
        // already returned null above.
        return dataColumn(context, uri)
    }

    /**
     * An exception, a null cursor or no rows gives null; use closes the cursor in every case.
     */
    private fun dataColumn(context: Context, uri: Uri, selection: String? = null, args: Array<String>? = null): String? = try {
        context.contentResolver.query(uri, arrayOf("_data"), selection, args, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    } catch (e: Exception) {
        null
    }
}
