/*
 * Shows the developer info layout and starts a DecryptStringTask on the encrypted description
 * resource. loadHtmlIntoView puts HTML text into a WebView of that layout.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalsavel.common.R;

/**
 * Developer info screen that the easter egg opens. Its description is kept encrypted in the
 * resources and decrypted by {@link DecryptStringTask}.
 */
public class DeveloperInfoActivity extends Activity {

    /**
     * The description's key. It is not part of this source, so the description stays empty.
     */
    static final byte[] AES_KEY = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer_info);
        // setContentView must come first so that findViewById in loadHtmlIntoView can find the
        // WebView.
        new DecryptStringTask(this).execute(R.string.developer_info_encrypted);
    }

    /**
     * Shows the HTML in the WebView with the given id; a null text leaves it as it is.
     */
    void loadHtmlIntoView(int viewId, String html) {
        // The null base URL gives the page no base for relative links.
        if (html != null) {
            ((WebView) findViewById(viewId)).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
