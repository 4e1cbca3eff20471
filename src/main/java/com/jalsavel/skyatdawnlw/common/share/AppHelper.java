/*
 * Static helpers that turn settings actions into Android intents and dialogs. Every activity start
 * goes through start, so a plain Context works as well as an Activity. The bind methods attach
 * click listeners that call the matching helper. Feedback mails carry the app version, and
 * startLicenseCheck shows a refusal dialog that ends the activity.
 */
package com.jalsavel.skyatdawnlw.common.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v7.preference.Preference;

import com.jalsavel.common.R;
import com.jalsavel.skyatdawnlw.common.FeedbackTextSource;
import com.jalsavel.skyatdawnlw.common.activity.DeveloperInfoActivity;
import com.jalsavel.skyatdawnlw.common.pref.AppPreferences;

import licensing.LicenseServer;

/**
 * The actions behind the rate, feedback, share, Facebook and shortcut buttons and preferences.
 */
public class AppHelper {

    private AppHelper() {
    }

    /**
     * Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
     * Android throw, so the flag is added only when there is no activity task to join.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens any URL with ACTION_VIEW, not just a store link; Uri.parse does not validate the
     * string.
     */
    public static void openStoreUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openFacebookPage(Context context) {
        openStoreUrl(context, context.getString(R.string.facebook_url));
    }

    public static void openDeveloperInfo(Context context) {
        start(context, new Intent(context, DeveloperInfoActivity.class));
    }

    /**
     * Opens a mail to the feedback address with the given subject.
     */
    public static void sendFeedbackEmail(Context context, String subject) {
        // ACTION_SENDTO with a mailto Uri limits the choice to apps that handle mail; the address
        // comes from resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The chooser asks for an app each time instead of using a saved default.
        start(context, Intent.createChooser(intent, context.getString(R.string.send_feedback)));
    }

    /**
     * Offers the text to any app that sends plain text.
     */
    public static void tellFriend(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The plain-text type, with subject and body extras, lets messaging and mail apps alike
        // accept the share.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, context.getString(R.string.tell_friend)));
    }

    /**
     * Adds the running version to a text, so that a mail tells which build it is about.
     */
    public static String resolveText(String text, Context context) {
        String version = getVersionString(context);
        // When the version name can be read, the result is the text, a space and the version name;
        // otherwise the text is returned unchanged.
        return version == null ? text : text + " " + version;
    }

    /**
     * The installed version name, or null when it cannot be read.
     */
    public static String getVersionString(Context context) {
        try {
            // Flags 0 asks for the basic package info, which is enough to read versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Asks the launcher to pin a shortcut that opens the given activity.
     */
    public static void createShortcut(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass).setAction(Intent.ACTION_MAIN);
        // The shortcut id is the activity class name, so a second request for the same activity
        // reuses that id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, activityClass.getName())
                .setShortLabel(context.getString(R.string.app_name))
                .setIntent(intent)
                .build();
        // A null callback means nothing is sent back once the launcher pins the shortcut.
        ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    public static void bindFeedbackClick(final Context context, Preference preference,
                                         final FeedbackTextSource source) {
        // A missing preference is skipped quietly, so screens without this entry can still call
        // the binder.
        if (preference != null) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    sendFeedbackEmail(context, resolveText(source.getSubject(context), context));
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    /**
     * The rate preference opens the app's own store page.
     */
    public static void bindRateClick(final Context context, Preference preference) {
        if (preference != null) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    // The store URL is built at click time from this app's own package name.
                    openStoreUrl(context, new AppPreferences().getAppUrl(context.getPackageName()));
                    return true;
                }
            });
        }
    }

    /**
     * The preference creates a launcher shortcut to the given activity.
     */
    public static void bindActivityClick(final Context context, Preference preference,
                                         final Class activityClass) {
        if (preference != null) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference p) {
                    createShortcut(context, activityClass);
                    return true;
                }
            });
        }
    }

    /**
     * Asks the licence server about this install. On refusal a dialog says so and offers the
     * app's store page; the activity finishes when the dialog closes.
     */
    public static void startLicenseCheck(final Activity activity) {
        LicenseServer.check(activity.getPackageName(), new LicenseServer.Callback() {
            @Override
            public void onChecked(final String packageName, boolean licensed) {
                // A licensed install sees nothing.
                if (licensed) {
                    return;
                }
                // The dialog is not cancelable, so back or an outside tap cannot close it. Either
                // button dismisses it, and the dismiss listener then finishes the activity, even
                // after the store is opened.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.license_refused_title)
                        .setMessage(R.string.license_refused_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.license_store, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Uses the package name handed back by the callback rather than
                                // reading it from the activity.
                                openStoreUrl(activity, new AppPreferences().getAppUrl(packageName));
                            }
                        })
                        .setNegativeButton(R.string.license_close, null)
                        .create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        activity.finish();
                    }
                });
                dialog.show();
            }
        });
    }
}
