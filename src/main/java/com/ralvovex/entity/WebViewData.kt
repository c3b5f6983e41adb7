/*
 * Passes a trade number and a push-origin flag through an Android Parcel; writeToParcel and the
 * nested Creator must use the same field order.
 */
package com.ralvovex.entity

import android.os.Parcel
import android.os.Parcelable

data class WebViewData(val tradeNo: String = "", val isFromPush: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tradeNo)
        // The flag is written as 1 or 0, and reading treats any nonzero value as true.
        parcel.writeInt(if (isFromPush) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<WebViewData> {
        override fun createFromParcel(parcel: Parcel): WebViewData {
            return WebViewData(parcel.readString()!!, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<WebViewData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Makes CREATOR a static Java field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WebViewData> = Creator()
    }
}
