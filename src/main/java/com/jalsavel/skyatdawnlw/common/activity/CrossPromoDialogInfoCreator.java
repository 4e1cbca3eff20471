/*
 * Rebuilds the Parceler wrapper for cross-promo dialog info from a Parcel; the two untyped
 * Parcelable.Creator methods delegate to typed helpers.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;

// Creator for the Parceler-generated cross promo dialog info parcelable.
final class CrossPromoDialogInfoCreator implements Parcelable.Creator {
    public CrossPromoActivity$CrossPromoDialogInfo$$Parcelable parseParcel(android.os.Parcel parcel) {
        // A new IdentityCollection is made for every parse, so identity tracking never carries
        // over between parcels.
        return new CrossPromoActivity$CrossPromoDialogInfo$$Parcelable(CrossPromoActivity$CrossPromoDialogInfo$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public CrossPromoActivity$CrossPromoDialogInfo$$Parcelable[] newArrayOf(int i) {
        return new CrossPromoActivity$CrossPromoDialogInfo$$Parcelable[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return parseParcel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newArrayOf(i);
    }
}
