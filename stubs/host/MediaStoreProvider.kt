// Stands in for the system's MediaStore provider (authority "media"), which Robolectric lacks: rows in SQLite, real
// files under the shared storage root, FUSE-like indexing of files written by path, and the Android 11+ delete
// request (createDeleteRequest) that the user confirms through answerDeleteRequest.
package host

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileNotFoundException

class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase
    private var deleteRequest: List<Uri> = emptyList()

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, _data TEXT UNIQUE, _display_name TEXT," +
            " relative_path TEXT, mime_type TEXT, date_added INTEGER, date_modified INTEGER, _size INTEGER)")
        current = this
        return true
    }

    /** Kind of a media uri: content://media/<volume>/images|video|audio/media[/id] or content://media/<volume>/file[/id]. */
    private fun kind(uri: Uri) = uri.pathSegments.getOrNull(1).takeIf { it in KINDS } ?: throw IllegalArgumentException("Unknown uri $uri")

    private fun id(uri: Uri) = uri.lastPathSegment?.toLongOrNull()

    /** The uri's kind and id with the caller's selection, values as parameters (uri parts first). */
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String, Array<String>> {
        val uriArgs = listOfNotNull(kind(uri).takeIf { it != "file" }, id(uri)?.toString())
        val parts = listOfNotNull(kind(uri).takeIf { it != "file" }?.let { "kind=?" }, id(uri)?.let { "_id=?" },
            selection?.takeIf { it.isNotBlank() }?.let { "($it)" })
        return parts.joinToString(" AND ").ifEmpty { "1" } to (uriArgs + (args ?: emptyArray())).toTypedArray()
    }

    /** Files written by path show up and removed ones drop out, as the FUSE layer of Android 11+ keeps it. */
    private fun sync() {
        val known = HashSet<String>()
        db.query("files", arrayOf("_id", "_data"), null, null, null, null, null).use { c ->
            while (c.moveToNext()) {
                val f = File(c.getString(1))
                if (!f.exists()) db.delete("files", "_id=?", arrayOf(c.getString(0)))
                else {
                    known += f.absolutePath
                    db.update("files", ContentValues().apply { put("date_modified", f.lastModified() / 1000); put("_size", f.length()) },
                        "_id=?", arrayOf(c.getString(0)))
                }
            }
        }
        root().walkTopDown().filter { it.isFile && it.absolutePath !in known }.forEach { f ->
            val mime = mimeOf(f.name) ?: return@forEach
            val kind = KINDS.firstOrNull { mime.startsWith(it.removeSuffix("s") + "/") } ?: "file"
            expose(db.insert("files", null, row(kind, f, mime)), kind, f)
        }
    }

    /**
     * Streams of a row's uris go straight to its file: the platform path through openFile closes a ParcelFileDescriptor,
     * which Robolectric cannot do on Java 17 without opening java.io.
     */
    private fun expose(id: Long, kind: String, f: File) {
        val resolver = shadowOf(context!!.contentResolver)
        for (volume in listOf("external", "external_primary")) for (k in setOf(kind, "file")) {
            val uri = Uri.parse("content://media/$volume/$k" + (if (k == "file") "/" else "/media/") + id)
            resolver.registerInputStreamSupplier(uri) { FileInputStream(f) }
            resolver.registerOutputStreamSupplier(uri) { FileOutputStream(f) }
        }
    }

    private fun row(kind: String, f: File, mime: String) = ContentValues().apply {
        put("kind", kind); put("_data", f.absolutePath); put("_display_name", f.name); put("mime_type", mime)
        put("relative_path", f.parentFile!!.relativeTo(root()).path + "/")
        put("date_added", System.currentTimeMillis() / 1000); put("date_modified", f.lastModified() / 1000); put("_size", f.length())
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        // No thumbnails are kept: image loaders then decode the picture itself, as on a device without cached ones.
        if (uri.pathSegments.getOrNull(2) == "thumbnails") return MatrixCursor(projection ?: arrayOf("_id"))
        // Files written by path are indexed only here, when a query runs, so getType, openFile,
        // update and delete see them after the next query; Android 11+ indexes a file when it is
        // closed.
        sync()
        val (where, args) = where(uri, selection, selectionArgs)
        return db.query("files", projection, where, args, null, null, sortOrder)
    }

    override fun getType(uri: Uri): String? {
        if (id(uri) == null) return "vnd.android.cursor.dir/${kind(uri)}"
        val (where, args) = where(uri, null, null)
        return db.query("files", arrayOf("mime_type"), where, args, null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val kind = kind(uri)
        val v = values ?: ContentValues()
        var name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "${System.currentTimeMillis()}"
        val mime = v.getAsString(MediaStore.MediaColumns.MIME_TYPE) ?: mimeOf(name) ?: "application/octet-stream"
        if (!name.contains('.')) MIMES.entries.firstOrNull { it.value == mime }?.let { name += ".${it.key}" }
        // Any RELATIVE_PATH is accepted and created, whereas MediaStore throws
        // IllegalArgumentException when an item goes outside its collection's allowed top-level
        // folders, such as DCIM or Pictures for images.
        val dir = File(root(), v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: DEFAULT_DIRS.getValue(kind)).apply { mkdirs() }
        var file = File(dir, name)
        var n = 1
        while (file.exists()) file = File(dir, "${name.substringBeforeLast('.')} (${n++}).${name.substringAfterLast('.')}")
        file.createNewFile()
        // Only the name, type and folder from the values are stored; other columns MediaStore
        // keeps, such as is_pending or date_taken, are dropped here.
        val id = db.insert("files", null, row(kind, file, mime))
        expose(id, kind, file)
        return ContentUris.withAppendedId(uri, id)
    }

    /**
     * Values go straight to the table: a new DISPLAY_NAME or RELATIVE_PATH changes the row but
     * leaves the file in place, where MediaStore renames or moves it, and a column the table
     * lacks, such as is_pending, makes SQLite throw.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        where(uri, selection, selectionArgs).let { (where, args) -> db.update("files", values, where, args) }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (where, args) = where(uri, selection, selectionArgs)
        db.query("files", arrayOf("_data"), where, args, null, null, null).use { c -> while (c.moveToNext()) File(c.getString(0)).delete() }
        return db.delete("files", where, args)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val (where, args) = where(uri, null, null)
        val path = db.query("files", arrayOf("_data"), where, args, null, null, null)
            .use { if (it.moveToFirst()) it.getString(0) else null } ?: throw FileNotFoundException("No row for $uri")
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /** MediaStore.createDeleteRequest: keeps the uris and hands back the pending intent of the system's confirmation. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "create_delete_request") return null
        val clip = extras!!.getParcelable<ClipData>("clip_data")!!
        // Each request replaces the uris of an earlier one, so answering deletes only the last
        // request's items, whereas the system ties each confirmation to its own items.
        deleteRequest = (0 until clip.itemCount).map { clip.getItemAt(it).uri }
        val confirm = Intent(ACTION_DELETE_REQUEST).putParcelableArrayListExtra("uris", ArrayList(deleteRequest))
        return Bundle().apply { putParcelable("result", PendingIntent.getActivity(context, 0, confirm, PendingIntent.FLAG_IMMUTABLE)) }
    }

    companion object {
        const val ACTION_DELETE_REQUEST = "host.media.DELETE_REQUEST"
        private val KINDS = listOf("images", "video", "audio", "file")
        private val DEFAULT_DIRS = mapOf("images" to "Pictures", "video" to "Movies", "audio" to "Music", "file" to "Download")
        var current: MediaStoreProvider? = null
            private set

        /** Shared storage root, which holds the public directories (DCIM, Pictures, ...) once registered. */
        fun root(): File = Environment.getExternalStorageDirectory()

        private val MIMES = mapOf("jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp",
            "mp4" to "video/mp4", "3gp" to "video/3gpp", "webm" to "video/webm", "pdf" to "application/pdf")

        fun mimeOf(name: String): String? = name.substringAfterLast('.', "").lowercase()
            .let { MIMES[it] ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }

        /**
         * Installs the provider for authority "media", and puts the public directories under the external storage
         * directory as on a device (Robolectric keeps them apart, where FileProvider's external-path can't reach them).
         */
        fun register(): MediaStoreProvider {
            ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
            return Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        }

        /** Copies [source] into the store under [relativePath] (e.g. "DCIM/Magnifier") and gives its content uri. */
        fun put(source: File, relativePath: String, mime: String = mimeOf(source.name)!!): Uri {
            val p = current!!
            val kind = when { mime.startsWith("image/") -> "images"; mime.startsWith("video/") -> "video"; else -> "file" }
            val uri = p.insert(if (kind == "file") MediaStore.Files.getContentUri("external") else Uri.parse("content://media/external/$kind/media"),
                ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, source.name); put(MediaStore.MediaColumns.MIME_TYPE, mime)
                    put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath) })!!
            File(p.db.query("files", arrayOf("_data"), "_id=?", arrayOf(uri.lastPathSegment), null, null, null).use { it.moveToFirst(); it.getString(0) })
                .writeBytes(source.readBytes())
            return uri
        }

        /**
         * The user's answer to the delete confirmation that [activity] launched (MediaStore.createDeleteRequest): on allow
         * the rows and files go, then the activity gets RESULT_OK (else RESULT_CANCELED) for the launched IntentSender.
         */
        fun answerDeleteRequest(activity: Activity, allow: Boolean = true) {
            val request = shadowOf(activity).lastIntentSenderRequest ?: throw IllegalStateException("No delete request launched")
            val p = current!!
            if (allow) p.deleteRequest.forEach { p.delete(it, null, null) }
            p.deleteRequest = emptyList()
            shadowOf(activity).callOnActivityResult(request.requestCode, if (allow) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent())
        }
    }
}
