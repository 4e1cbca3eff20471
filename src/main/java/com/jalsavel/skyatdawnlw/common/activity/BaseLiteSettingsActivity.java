/*
 * Base for plain-Activity settings screens with the same kind of promo, rating, feedback and
 * sharing actions as the app-compat base, plus handlers for more promo links. Every handler
 * records a promo click first, then hands a link or message to AppHelper, taken from
 * AppPreferences or the subclass's feedback source. Creation sets an RGBA window, inflates the
 * subclass's layout and starts a license check; the back key always shows a cross-promo and
 * finishes.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;
import com.jalsavel.skyatdawnlw.common.share.AppHelper;
import com.jalsavel.skyatdawnlw.common.share.CrossPromo;

public abstract class BaseLiteSettingsActivity extends Activity {
    /**
     * Built in the constructor, before onCreate, so handlers and getPrefs can rely on it being
     * non-null.
     */
    protected final AppPreferences prefs;
    /**
     * Set by every click handler and never cleared here; subclasses read it through
     * isPromoClicked.
     */
    private boolean promoClicked;

    protected void markPromoClicked() {
        this.promoClicked = true;
    }

    public boolean isPromoClicked() {
        return promoClicked;
    }

    protected BaseLiteSettingsActivity() {
        this.prefs = new AppPreferences();
        this.promoClicked = false;
    }

    /**
     * The subclass supplies the layout resource that onCreate shows.
     */
    protected abstract int getLayoutResId();

    protected AppPreferences getPrefs() {
        return this.prefs;
    }

    /**
     * Source of the subject, message and the rate and purchase links.
     */
    protected abstract FeedbackTextSource getFeedbackSource();

    /**
     * The Pro promo handlers use links separate from their non-Pro counterparts, all read from
     * AppPreferences.
     */
    public void onAuroraProPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getAuroraProUrl());
    }

    public void onAuroraPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getAuroraUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prepare and show the UI
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        // The layout comes from the subclass, and the license check starts only after the content
        // view is in place.
        this.setContentView(getLayoutResId());

        AppHelper.startLicenseCheck(this);
    }

    public void onEveningSkyPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getEveningSkyUrl());
    }

    public void onFacebookClicked(View view) {
        markPromoClicked();
        AppHelper.openFacebookPage(this);
    }

    /**
     * Feedback text is resolved against this activity before the email is composed, while the tell
     * handler passes subject and message unresolved.
     */
    public void onFeedbackClicked(View view) {
        markPromoClicked();
        AppHelper.sendFeedbackEmail(this, AppHelper.resolveText(getFeedbackSource().getSubject(this), this));
    }

    public void onGetClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getFeedbackSource().getPurchaseUrl(this));
    }

    public void onGetUltimateClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getUltimateUrl());
    }

    public void onIllumaProPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getIllumaProUrl());
    }

    public void onIllumaPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getIllumaUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the app-compat base there is no opt-out: back always shows the promo and
        // finishes, and the event still reaches super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CrossPromo.showPromo(this, getPrefs());
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onKoiwfPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getKoiwfUrl());
    }

    public void onNightSkyPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getNightSkyUrl());
    }

    public void onNoonSkyPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getNoonSkyUrl());
    }

    public void onRateClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getFeedbackSource().getRateUrl(this));
    }

    public void onSunRisePromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getSunRiseUrl());
    }

    public void onTellClicked(View view) {
        markPromoClicked();
        AppHelper.tellFriend(this, getFeedbackSource().getSubject(this), getFeedbackSource().getMessage(this));
    }

    public void onThunderProPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getThunderProUrl());
    }

    public void onThunderPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getThunderUrl());
    }

    public void onUltimatePromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getUltimateUrl());
    }
}
