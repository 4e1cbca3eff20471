/*
 * Sets up the Lite settings layout with a ViewPager of pages from TabsPagerAdapter. When an action
 * bar exists, it adds one tab per page title and keeps tabs and pages moving together through two
 * listeners. A back-stack listener feeds setTabTitles, which renames the second tab after the
 * settings screen on top. The feedback text source is made lazily, once.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;

import java.util.ArrayList;

/**
 * Tabbed settings of a Lite app: the Get-Pro description page and the settings page in a
 * ViewPager, kept in step with the action bar tabs.
 */
public abstract class BaseTabbedLiteSettingsActivity extends BaseAppCompatActivity {
    private FeedbackTextSource feedbackTextSource;

    protected abstract FeedbackTextSource createSettingsHelper();

    protected abstract BasePreferenceFragment createPreferenceFragment();

    /**
     * The HTML that the Get-Pro page shows.
     */
    protected abstract String getSettingsTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabbed_lite_settings);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        FragmentManager fragmentManager = getSupportFragmentManager();
        TabsPagerAdapter adapter = new TabsPagerAdapter(this, fragmentManager);
        pager.setAdapter(adapter);
        // On each back-stack change, the listener can refresh the settings tab's title.
        fragmentManager.addOnBackStackChangedListener(new TitleUpdateListener(this, fragmentManager));

        if (isTabsEnabled()) {
            ActionBar actionBar = getSupportActionBar();
            // Each tab's listener switches the pager, and the page listener below moves the
            // selected tab when the pager is swiped.
            for (int titleResId : adapter.getTabTitleResIds()) {
                actionBar.addTab(actionBar.newTab().setText(titleResId)
                        .setTabListener(new LiteTabListener(this, pager)));
            }
            pager.addOnPageChangeListener(new LiteActionBarPageListener(this, actionBar));
        }
    }

    /**
     * Tabs need the action bar, which is null when the theme provides none.
     */
    protected boolean isTabsEnabled() {
        return getSupportActionBar() != null;
    }

    protected Fragment createDefaultPage() {
        return new DescriptionFragment(this);
    }

    protected Fragment createFirstFragment() {
        return createPreferenceFragment();
    }

    protected FeedbackTextSource getFeedbackTextSource() {
        // createSettingsHelper is called only on first use, and every later call returns the same
        // source.
        if (feedbackTextSource == null) {
            feedbackTextSource = createSettingsHelper();
        }
        return feedbackTextSource;
    }

    @Override
    protected FeedbackTextSource getFeedbackSource() {
        // The base class's hook answers with the same cached source.
        return getFeedbackTextSource();
    }

    protected void hideViews(int[] viewIds) {
        for (int viewId : viewIds) {
            findViewById(viewId).setVisibility(View.GONE);
        }
    }

    /**
     * Titles of the settings screens on the back stack, in stack order. The settings tab shows
     * the top one, or its own title when the stack is empty.
     */
    void setTabTitles(ArrayList tabTitles) {
        ActionBar actionBar = getSupportActionBar();
        // Tab index 1 is the second tab, so titles change only when there is more than one tab.
        if (actionBar != null && actionBar.getTabCount() > 1) {
            // For the stack ["Sky", "Birds"] the tab shows "Birds"; an empty stack or an empty top
            // title falls back to the free-settings string.
            String top = tabTitles.isEmpty() ? "" : (String) tabTitles.get(tabTitles.size() - 1);
            actionBar.getTabAt(1).setText(top.isEmpty() ? getString(R.string.tab_free_settings) : top);
        }
    }
}
