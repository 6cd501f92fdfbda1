/*
 * Parcelable photo record pairing a file path with a mutable selection flag. Equality and hashing
 * use the path alone, so sets and maps treat two items with the same path as one. Parcel data is
 * the path string followed by an int flag, and the creator reads them back in that order.
 */
package com.an.magnifyingglass.flashlight.zoom.magnifier.model

import android.os.Parcel
import android.os.Parcelable

data class PhotoItem (
    val path: String,
    var selected: Boolean,
): Parcelable {

    // Two items are the same photo when their paths match; the selection state is ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoItem) return false
        return path == other.path
    }

    override fun hashCode(): Int {
        // Built from the path only, matching equals, so toggling selected never changes the hash.
        return path.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match createFromParcel: string first, then 1 or 0 for the flag.
        parcel.writeString(path)
        parcel.writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PhotoItem> {
        override fun createFromParcel(parcel: Parcel): PhotoItem {
            return PhotoItem(
                parcel.readString()!!,
                parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<PhotoItem?> {
            return arrayOfNulls(size)
        }
    }

}
