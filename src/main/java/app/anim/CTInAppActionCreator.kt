/*
 * Parcelable.Creator where each action is rebuilt by CTInAppAction's Parcel constructor, and
 * newArray returns an all-null array of the requested size.
 */
package app.anim

import android.os.Parcel
import android.os.Parcelable
import com.clevertap.android.sdk.inapp.CTInAppAction

/**
 * Recreates {@link CTInAppAction} instances from a parcel.
 */
class CTInAppActionCreator : Parcelable.Creator<CTInAppAction> {
    override fun createFromParcel(parcel: Parcel): CTInAppAction {
        return CTInAppAction(parcel)
    }

    override fun newArray(size: Int): Array<CTInAppAction?> {
        return arrayOfNulls(size)
    }
}
