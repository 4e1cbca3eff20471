/*
 * Shows a title-and-message dialog described by an intent extra and closes itself once that dialog
 * goes away. The caller wraps a CrossPromoDialogInfo with Parceler and puts it under EXTRA_INFO.
 * onCreate unwraps it and builds the dialog, and the positive button hands the stored URL to
 * AppHelper.openStoreUrl.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.share.AppHelper;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * Shows the cross-promotion dialog that its intent describes; "Get it" opens the promoted app's
 * store link. The activity finishes when the dialog closes.
 */
public class CrossPromoActivity extends Activity {
    /**
     * Intent extra key under which the caller must put the Parcels-wrapped info; onCreate reads it
     * with no fallback.
     */
    public static final String EXTRA_INFO = "cross_promo_info";

    /**
     * What the dialog shows, passed in the intent as a Parceler parcelable.
     */
    @Parcel
    public static class CrossPromoDialogInfo {
        String title;
        String message;
        String url;

        /**
         * Parceler needs this no-argument constructor to rebuild the object on the receiving side.
         */
        public CrossPromoDialogInfo() {
        }

        public CrossPromoDialogInfo(String title, String message, String url) {
            this.title = title;
            this.message = message;
            this.url = url;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // info is final so that the anonymous button listener below can read info.url when the
        // button is pressed.
        final CrossPromoDialogInfo info = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_INFO));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(info.title)
                .setMessage(info.message)
                .setPositiveButton(R.string.cross_promo_get, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppHelper.openStoreUrl(CrossPromoActivity.this, info.url);
                    }
                })
                .setNegativeButton(R.string.cross_promo_later, null)
                .create();
        // Either button press or a cancel dismisses the dialog, so every way out of it ends the
        // activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
