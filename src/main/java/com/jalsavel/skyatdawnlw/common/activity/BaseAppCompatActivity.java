/*
 * Base for app-compat screens that share one set of promo, rating, feedback and sharing actions.
 * Every action handler first records that a promo was clicked, then asks AppHelper to open a store
 * link, a social page, an email or a share; the links come from AppPreferences or from the
 * subclass's feedback source. Creation sets a 32-bit RGBA window and a title-less tabbed action
 * bar, and the back key shows a cross-promo before finishing unless a subclass opts out.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;
import com.jalsavel.skyatdawnlw.common.share.AppHelper;
import com.jalsavel.skyatdawnlw.common.share.CrossPromo;

public abstract class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Created once per activity in the constructor and reached through getPrefs.
     */
    protected final AppPreferences prefs;
    /**
     * Starts false and is only ever set true, never reset, during the activity's life.
     */
    private boolean promoClicked;

    protected void markPromoClicked() {
        this.promoClicked = true;
    }

    /**
     * Subclasses override this to return false so the back key skips the promo and finish and goes
     * straight to the default handling.
     */
    protected boolean shouldHandleBack() {
        // return false to prevent promo from being shown
        return true;
    }

    public boolean isPromoClicked() {
        return promoClicked;
    }

    protected BaseAppCompatActivity() {
        this.prefs = new AppPreferences();
        this.promoClicked = false;
    }

    protected AppPreferences getPrefs() {
        return this.prefs;
    }

    /**
     * Supplies the subject, message, rate and purchase links used by the feedback, tell, rate and
     * get handlers.
     */
    protected abstract FeedbackTextSource getFeedbackSource();

    public void onAuroraPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getAuroraUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for a 32-bit RGBA surface for the window.
        this.getWindow().setFormat(PixelFormat.RGBA_8888);

        ActionBar actionBar = getSupportActionBar();
        // The action bar can be absent depending on the theme, so it is configured only if
        // present.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        }
    }

    public void onEveningSkyPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getEveningSkyUrl());
    }

    public void onFacebookClicked(View view) {
        markPromoClicked();
        AppHelper.openFacebookPage(this);
    }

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

    public void onIllumaPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getIllumaUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (shouldHandleBack()) {
            // On back the promo is shown and finish is called, but the event still goes on to
            // super; other keys pass through untouched.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                CrossPromo.showPromo(this, getPrefs());
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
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

    public void onSkyDreamPromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getSkyDreamUrl());
    }

    public void onSunRisePromoClicked(View view) {
        markPromoClicked();
        AppHelper.openStoreUrl(this, getPrefs().getSunRiseUrl());
    }

    public void onTellClicked(View view) {
        markPromoClicked();
        AppHelper.tellFriend(this, getFeedbackSource().getSubject(this), getFeedbackSource().getMessage(this));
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
