/*
 * Prints, rather than asserts, what the library's example settings screens show: their buttons,
 * their dialogs, tab and page contents, and where each click leads, so the output reads as a tour.
 * It presses buttons by their text through PromoTest.open, which also takes a chooser's inner
 * intent. Each test starts from a fresh activity. The dialog printed is the last one Robolectric
 * recorded, so it has to be read right after the step that shows it.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.PreferenceGroup;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;

import com.jalsavel.common.R;
import com.jalsavel.sunset.lite.ExampleTabbedSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the library examples (BaseLiteSettingsActivity, the tabbed Lite settings) and Back on a
 * settings screen, and prints what each shows and what it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoStart {

    @Test
    public void liteSettings() {
        System.out.println("== BaseLiteSettingsActivity example");
        ExampleLiteSettingsActivity activity = Robolectric.setupActivity(ExampleLiteSettingsActivity.class);
        // buttons walks the whole content view, so buttons inside nested layouts are listed too.
        System.out.println("buttons: " + buttons((ViewGroup) activity.findViewById(android.R.id.content)));
        // The licence check dialog is already up once setupActivity returns, so the latest dialog
        // is that one.
        AlertDialog dialog = printDialog("licence check");
        // The button is pressed while the dialog is showing, because open searches the activity's
        // own window and not the dialog.
        click(activity, "Aurora Pro");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs what the negative button posted before the finishing state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after Close: finishing=" + activity.isFinishing());
    }

    @Test
    public void tabbedLiteSettings() {
        System.out.println("== tabbed Lite settings example");
        ExampleTabbedSettingsActivity activity = Robolectric.setupActivity(ExampleTabbedSettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ActionBar actionBar = activity.getSupportActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + actionBar.getTabAt(i).getText());
        }
        // The promo bar is printed from the parent of eveningsky_promo, so its sibling buttons are
        // listed too, with hidden ones marked.
        System.out.println("promo bar: " + buttons((ViewGroup) activity.findViewById(R.id.eveningsky_promo).getParent()));
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            System.out.println("page " + page.getClass().getSimpleName() + ": " + describe(page));
        }
        // Selecting a tab and then setting the pager shows that each one follows the other.
        actionBar.setSelectedNavigationItem(1);
        System.out.println("tab 1 selected: pager shows page " + pager.getCurrentItem());
        pager.setCurrentItem(0);
        System.out.println("page 0 swiped in: tab " + actionBar.getSelectedNavigationIndex() + " selected");
        click(activity, "Get Ultimate");
        click(activity, "Night Sky");
    }

    @Test
    public void backOnSettings() {
        System.out.println("== Back on the tabbed Lite settings");
        ExampleTabbedSettingsActivity activity = Robolectric.setupActivity(ExampleTabbedSettingsActivity.class);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent promo = shadowOf(activity).getNextStartedActivity();
        System.out.println("settings finishing=" + activity.isFinishing() + ", opened " + promo.getComponent().getShortClassName());
        // The cross-promo activity is built from the intent Back started, so it receives the same
        // extras.
        CrossPromoActivity promoActivity = Robolectric.buildActivity(CrossPromoActivity.class, promo).setup().get();
        AlertDialog dialog = printDialog("cross promo");
        // The positive button's target is read after idling, together with whether the promo
        // activity is finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Get it opens " + shadowOf(promoActivity).getNextStartedActivity().getDataString()
                + "; promo finishing=" + promoActivity.isFinishing());
    }

    /**
     * A preference page is described by its top-level titles joined with commas. Any other page is
     * taken to hold the full_desc_view web view and the get_ultimate button, and is described by
     * the HTML last loaded into the web view plus the button's text.
     */
    private static String describe(Fragment page) {
        if (page instanceof BasePreferenceFragment) {
            PreferenceGroup screen = ((BasePreferenceFragment) page).getPreferenceScreen();
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                titles.append(i == 0 ? "" : ", ").append(screen.getPreference(i).getTitle());
            }
            return titles.toString();
        }
        View view = page.getView();
        return shadowOf((WebView) view.findViewById(R.id.full_desc_view)).getLastLoadDataWithBaseURL().data
                + " + button " + ((Button) view.findViewById(R.id.get_ultimate)).getText();
    }

    /**
     * Reads the title and message through the shadow and the two button labels from the dialog
     * itself, then returns the dialog so the caller can press a button.
     */
    private static AlertDialog printDialog(String what) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ShadowAlertDialog shadow = shadowOf(dialog);
        System.out.println(what + " dialog: \"" + shadow.getTitle() + "\" - " + shadow.getMessage() + " ["
                + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        return dialog;
    }

    /**
     * Walks depth first, so a nested group's buttons come before later siblings. Any button that
     * is not VISIBLE, whether INVISIBLE or GONE, is marked hidden, and every entry ends with a
     * space.
     */
    private static String buttons(ViewGroup group) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                out.append(buttons((ViewGroup) child));
            } else if (child instanceof Button) {
                out.append('[').append(((Button) child).getText())
                        .append(child.getVisibility() == View.VISIBLE ? "" : " (hidden)").append("] ");
            }
        }
        return out.toString();
    }

    private static void click(Activity activity, String text) {
        // toUri(0) renders the intent, with its data and extras, as one URI string.
        System.out.println("[" + text + "] opens " + PromoTest.open(activity, text).toUri(0));
    }
}
