/*
 * Writes id then title to a parcel and reads them back in the same order through the companion
 * named CREATOR, which the platform looks up by that name.
 */
package co.belvirex.commondomain.commerce

import android.os.Parcel
import android.os.Parcelable

/**
 * A collection of products, handed between screens in a Bundle.
 */
data class BelvirexCollection(val id: String, val title: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BelvirexCollection> {
        /**
         * A null string read back becomes empty instead of failing.
         */
        override fun createFromParcel(source: Parcel) =
            BelvirexCollection(source.readString().orEmpty(), source.readString().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<BelvirexCollection>(size)
    }
}
