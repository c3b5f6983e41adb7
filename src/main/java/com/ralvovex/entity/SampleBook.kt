/*
 * Holds a book's name, author and cover, and implements Parcelable by hand.
 */
package com.ralvovex.entity

import android.os.Parcel
import android.os.Parcelable

data class SampleBook(
    var bookName: String,
    var author: String,
    var cover: String,
): Parcelable{

    /**
     * Returns 0 because only plain strings are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The three strings are written in constructor order, and createFromParcel must read them back
     * in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookName)
        dest.writeString(author)
        dest.writeString(cover)
    }

    class Creator : Parcelable.Creator<SampleBook> {
        /**
         * A null string read from the parcel throws here through !! instead of producing a
         * nullable field.
         */
        override fun createFromParcel(source: Parcel): SampleBook {
            return SampleBook(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<SampleBook?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<SampleBook> = Creator()
    }

}
