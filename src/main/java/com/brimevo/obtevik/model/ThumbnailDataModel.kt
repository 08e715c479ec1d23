/*
 * A Parcelable value holding a thumbnail's file name, image coordinates, start and end times, and
 * an optional bitmap. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: strings, then longs, then the bitmap. Because bitmap is in the primary constructor, it
 * takes part in equals and hashCode.
 */
package com.brimevo.obtevik.model

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class ThumbnailDataModel(
    val fileName: String?,
    val imgCoordinates: String?,
    val startTime: Long,
    val endTime: Long,
    var bitmap: Bitmap? = null
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering only one side
     * would misread every following field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable(Bitmap::class.java.classLoader)
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(imgCoordinates)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        // A null bitmap is written as null and read back as null.
        parcel.writeParcelable(bitmap, flags)
    }

    /**
     * Android rebuilds instances through a static CREATOR field; naming the companion CREATOR
     * provides that field.
     */
    companion object CREATOR : Parcelable.Creator<ThumbnailDataModel> {
        override fun createFromParcel(parcel: Parcel): ThumbnailDataModel {
            return ThumbnailDataModel(parcel)
        }

        override fun newArray(size: Int): Array<ThumbnailDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
