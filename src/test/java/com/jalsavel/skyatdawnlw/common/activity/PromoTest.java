/*
 * Asserts what the library's example settings screens do. Every button starts something, and the
 * named buttons open the URLs that AppPreferences and SunsetSettingsPrefs give. Back on the tabbed
 * screen brings up the cross-promo dialog unless a button was pressed first. Tabs and pager stay
 * in step, the settings list keeps readable contrast, and refusing the licence sends the user to
 * the store. open, also used by PromoStart, and clickDialog are the shared steps, and expected
 * links come from a fresh AppPreferences rather than fixed strings.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.webkit.WebView;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;
import com.jalsavel.sunset.SunsetSettingsPrefs;
import com.jalsavel.sunset.lite.ExampleTabbedSettingsActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {
    private final AppPreferences prefs = new AppPreferences();

    /**
     * Clicks the button with the given text; returns what it started, a chooser's inner intent.
     */
    static Intent open(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches any text that contains the query, ignoring case, so
        // "Aurora" also finds "Aurora Pro". The first match in tree order is clicked, and if
        // nothing matches, get(0) throws.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A chooser carries its target in EXTRA_INTENT; a plain intent has no such extra and is
        // returned as it is.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return inner != null ? inner : intent;
    }

    private static void clickDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyButtonOpensItsLink() {
        Activity[] screens = {Robolectric.setupActivity(ExampleLiteSettingsActivity.class),
                Robolectric.setupActivity(ExampleTabbedSettingsActivity.class)};
        for (Activity screen : screens) {
            ArrayList<View> buttons = new ArrayList<View>();
            // addTouchables collects every touchable view under the content. Only Buttons are
            // pressed, and each must start an activity, with its text as the failure message.
            screen.findViewById(android.R.id.content).addTouchables(buttons);
            for (View button : buttons) {
                if (!(button instanceof Button)) {
                    continue;
                }
                button.performClick();
                assertNotNull(((Button) button).getText().toString(), shadowOf(screen).getNextStartedActivity());
            }
        }
        Activity lite = screens[0];
        assertEquals(prefs.getAuroraProUrl(), open(lite, "Aurora Pro").getDataString());
        assertEquals(prefs.getKoiwfUrl(), open(lite, "Koi WF").getDataString());
        SunsetSettingsPrefs texts = new SunsetSettingsPrefs(prefs);
        assertEquals(texts.getPurchaseUrl(lite), open(lite, "Get Pro").getDataString());
        Intent mail = open(lite, "Send feedback");
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        // The expected subject is the text source's subject followed by the version shown on the
        // settings pages.
        assertEquals(texts.getSubject(lite) + " 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent tell = open(lite, "Tell a friend");
        assertEquals(Intent.ACTION_SEND, tell.getAction());
        assertTrue(tell.getStringExtra(Intent.EXTRA_TEXT).endsWith(prefs.getAppUrl("com.jalsavel.sunset")));
    }

    @Test
    public void backShowsTheCrossPromoUnlessAButtonWasClicked() {
        ExampleTabbedSettingsActivity settings = Robolectric.setupActivity(ExampleTabbedSettingsActivity.class);
        // Menu is expected to do nothing: no activity is started and the screen stays open.
        settings.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.isFinishing());

        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(settings.isFinishing());
        Intent promo = shadowOf(settings).getNextStartedActivity();
        CrossPromoActivity dialog = Robolectric.buildActivity(CrossPromoActivity.class, promo).setup().get();
        assertEquals("More live wallpapers", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(prefs.getUltimateUrl(), shadowOf(dialog).getNextStartedActivity().getDataString());
        assertTrue(dialog.isFinishing());

        // On the plain Lite screen, pressing a promo button first means Back only finishes,
        // starting nothing.
        ExampleLiteSettingsActivity lite = Robolectric.setupActivity(ExampleLiteSettingsActivity.class);
        open(lite, "Aurora");
        lite.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(lite.isFinishing());
        assertNull(shadowOf(lite).getNextStartedActivity());
    }

    @Test
    public void tabbedSettingsShowTheGetProAndSettingsPages() {
        ExampleTabbedSettingsActivity activity = Robolectric.setupActivity(ExampleTabbedSettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Free settings", activity.getSupportActionBar().getTabAt(1).getText());
        assertEquals(View.GONE, activity.findViewById(R.id.eveningsky_promo).getVisibility());
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.full_desc_view))
                .getLastLoadDataWithBaseURL().data.startsWith("<h3>Sunset Pro</h3>"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.get_ultimate).getVisibility());
        // Fragment 1 is the settings page; fragment 0 holds the web description checked above.
        BasePreferenceFragment page = (BasePreferenceFragment) activity.getSupportFragmentManager().getFragments().get(1);
        assertNotNull(page.findPreference("rate_app_friendly"));
        // the theme's light text reads on the page's dark list
        int background = ((ColorDrawable) page.getView().getBackground()).getColor();
        // Child 1 is a row that has both a title and a summary view; 4.5 is the minimum ratio
        // required for normal text.
        View row = page.getListView().getChildAt(1);
        for (int id : new int[] {android.R.id.title, android.R.id.summary}) {
            int text = ((TextView) row.findViewById(id)).getCurrentTextColor();
            assertTrue(contrast(text, background) >= 4.5);
        }

        ActivityController<ExampleTabbedSettingsActivity> noBar =
                Robolectric.buildActivity(ExampleTabbedSettingsActivity.class);
        // The theme must be set before setup runs onCreate; with no action bar, the screen also
        // hides get_ultimate.
        noBar.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        noBar.setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(noBar.get().getSupportActionBar());
        assertEquals(View.GONE, noBar.get().findViewById(R.id.get_ultimate).getVisibility());
    }

    /** The WCAG contrast ratio of a text colour, blended by its alpha, on an opaque background. */
    private static double contrast(int text, int background) {
        // Only the text colour's alpha is used; the background's own alpha is ignored, so it must
        // be opaque.
        double alpha = Color.alpha(text) / 255.0;
        double[] l = new double[2];
        for (int i = 0; i < 2; i++) {
            double sum = 0;
            int[] shifts = {16, 8, 0};
            double[] weights = {0.2126, 0.7152, 0.0722};
            for (int c = 0; c < 3; c++) {
                double b = (background >> shifts[c] & 0xff) / 255.0;
                // Pass 0 blends each text channel over the background by alpha, and pass 1 takes
                // the background alone. For example, white text at alpha 0x80 on black gives about
                // 0.502 per channel.
                double v = i == 0 ? alpha * (text >> shifts[c] & 0xff) / 255.0 + (1 - alpha) * b : b;
                // Linearises each channel: values up to 0.03928 are divided by 12.92, larger ones
                // take the 2.4 power. So 0.502 becomes about 0.216, and since the weights add up
                // to 1 the sum is 0.216 too.
                sum += weights[c] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
            }
            // Adding 0.05 keeps pure black from giving a zero divisor. White on black gives 1.05 /
            // 0.05 = 21, and the 0.216 example gives 0.266 / 0.05, about 5.3.
            l[i] = sum + 0.05;
        }
        // The lighter value is divided by the darker, so the order of the arguments does not
        // matter and the result is never below 1.
        return Math.max(l[0], l[1]) / Math.min(l[0], l[1]);
    }

    @Test
    public void tabsAndPagerStayInStep() {
        ExampleTabbedSettingsActivity activity = Robolectric.setupActivity(ExampleTabbedSettingsActivity.class);
        ActionBar actionBar = activity.getSupportActionBar();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        actionBar.selectTab(actionBar.getTabAt(1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void refusedLicenceOffersTheStoreAndCloses() {
        ExampleLiteSettingsActivity activity = Robolectric.setupActivity(ExampleLiteSettingsActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The licence dialog shows on start and cannot be cancelled; its positive button opens the
        // app's store page and finishes the activity.
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(prefs.getAppUrl("com.jalsavel.sunset"), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
