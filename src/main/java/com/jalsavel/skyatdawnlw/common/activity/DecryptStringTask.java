/*
 * Reads a string resource by ID in the background, Base64-decodes it, AES-decrypts it with
 * DeveloperInfoActivity.AES_KEY and turns the bytes into UTF-8 text. onPostExecute then passes the
 * result to the activity's loadHtmlIntoView for full_desc_view on the UI thread. The activity is
 * reached only through a weak reference, so if it has been collected, either step does nothing.
 */
package com.jalsavel.skyatdawnlw.common.activity;

import android.os.AsyncTask;
import android.util.Base64;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.AppLog;

import java.lang.ref.WeakReference;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AsyncTask to handle string loading. Step one: load the encrypted string. Step 2: decrypt it and
 * put it on a WebView.
 */
class DecryptStringTask extends AsyncTask<Integer, Void, String> {

    /**
     * Weak so that a running task does not keep the activity alive.
     */
    private WeakReference activityRef;

    public DecryptStringTask(DeveloperInfoActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    protected String doInBackground(Integer... params) {
        final DeveloperInfoActivity activity =
                (DeveloperInfoActivity) activityRef.get();
        if (activity == null) return null;

        // Load the resource.
        String encrypted = null;
        // Only the first parameter is read; execute must be given at least one resource ID.
        final int id = params[0];
        try {
            encrypted = activity.getString(id);
        } catch (Exception e) {
            AppLog.error("Unable to decrypt resource ID=" + id, e);
            // A failed resource lookup ends the task with null, which onPostExecute still
            // delivers.
            return null;
        }

        // Decrypt the string in Base-64 format.
        String decrypted = null;
        try {
            final byte[] base64Bytes = Base64.decode(encrypted, Base64.DEFAULT);
            final SecretKeySpec key = new SecretKeySpec(DeveloperInfoActivity.AES_KEY, "AES");
            final Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            final byte[] decryptedBytes = cipher.doFinal(base64Bytes);
            decrypted = new String(decryptedBytes, "UTF-8");
        } catch (Exception e) {
            // Any decoding, cipher or charset failure leaves decrypted null, so loadHtmlIntoView
            // receives null.
            AppLog.error("Unable to decrypt resource ID=" + id, e);
        }

        return decrypted;
    }

    @Override
    protected void onPostExecute(String decryptedText) {
        showDecryptedText(decryptedText);
    }

    protected void showDecryptedText(String decryptedText) {
        // Show the description if we have it already.
        final DeveloperInfoActivity activity =
                (DeveloperInfoActivity) activityRef.get();
        if (activity != null) {
            activity.loadHtmlIntoView(R.id.full_desc_view, decryptedText);
        }
    }

}
