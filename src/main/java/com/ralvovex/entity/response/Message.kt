/*
 * Holds one message record and makes it Parcelable: writeToParcel writes the nine fields in a
 * fixed order, and CREATOR reads them back in that same order.
 */
package com.ralvovex.entity.response

import android.os.Parcel
import android.os.Parcelable

data class Message(
    val content: String,
    val created_at: String,
    val id: Int,
    val public_at: String,
    val rank: Int,
    val status: Int,
    val title: String,
    val type: Int,
    val updated_at: String
) : Parcelable {

    /**
     * A Parcel is read by position, so any reordering here must be matched in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(created_at)
        parcel.writeInt(id)
        parcel.writeString(public_at)
        parcel.writeInt(rank)
        parcel.writeInt(status)
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(updated_at)
    }

    /**
     * Zero means no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Message> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): Message {
            // Each string is asserted non-null with !!, so a parcel carrying a null string throws
            // NullPointerException.
            return Message(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size, filled with nulls.
         */
        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }
}
