/*
 * Pairs a recurring billing mode with a purchase channel and makes the pair Parcelable by hand:
 * writeToParcel stores the enum name, then the channel, and CREATOR reads them back in that order.
 */
package com.ixmevel.callevel.billing.paywall

import android.os.Parcel
import android.os.Parcelable

import com.ixmevel.callevel.logging.analytics.PurchaseChannel

data class PaywallFooter(
    val mode: PaywallFooterRecurringBillingMode,
    val purchaseChannel: PurchaseChannel
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.mode.name)
        dest.writeParcelable(this.purchaseChannel, flags)
    }

    companion object CREATOR : Parcelable.Creator<PaywallFooter> {
        override fun createFromParcel(parcel: Parcel): PaywallFooter {
            // valueOf throws on an unknown name, and each `!!` throws on a null field.
            return PaywallFooter(PaywallFooterRecurringBillingMode.valueOf(parcel.readString()!!),
                parcel.readParcelable<PurchaseChannel>(PaywallFooter::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<PaywallFooter?> {
            return arrayOfNulls(size)
        }
    }
}
