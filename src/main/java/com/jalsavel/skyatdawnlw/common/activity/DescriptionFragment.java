/*
 * Inflates a page, loads the activity's getSettingsTitle text into the full_desc_view WebView as
 * HTML, and hides the get_ultimate view when the activity reports tabs disabled.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalsavel.common.R;

/**
 * Fragment that lets user know that Pro version is available.
 */
@SuppressLint("ValidFragment")
public class DescriptionFragment extends Fragment {

    final BaseTabbedLiteSettingsActivity activity;

    /**
     * The host activity arrives through the constructor instead of fragment arguments; the
     * ValidFragment lint check is suppressed for that reason.
     */
    protected DescriptionFragment(BaseTabbedLiteSettingsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * An overriding layout must still contain full_desc_view and get_ultimate, because
     * onCreateView looks up both.
     */
    protected int getLayoutResId() {
        return R.layout.two_tab_lite_get_pro;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);

        String description = this.activity.getSettingsTitle();
        WebView webView = (WebView) view.findViewById(R.id.full_desc_view);
        // Null base and history URLs; the text is rendered as text/html in UTF-8.
        webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);

        if (!this.activity.isTabsEnabled()) {
            view.findViewById(R.id.get_ultimate).setVisibility(View.GONE);
        }

        return view;
    }
}
