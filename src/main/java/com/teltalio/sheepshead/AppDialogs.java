/*
 * Builds and immediately shows modal alert dialogs on whatever Activity the caller passes in, one
 * method per message. The methods keep no state, so the caller owns the Activity and must call
 * from its UI thread while that Activity is still showing. Only the close dialog acts on a button
 * press; in every other dialog the single button just dismisses it.
 */
package com.teltalio.sheepshead;

import android.app.Activity;
import android.app.AlertDialog;

public class AppDialogs {
    /**
     * Title and message come from string resources, so they follow the device locale, unlike the
     * fixed texts in the other dialogs. Choosing yes finishes the given Activity; choosing no or
     * cancelling leaves it running.
     */
    public void showCloseDialog(final Activity activity) {
        final String title = activity.getString(R.string.close_title);
        final String message = activity.getString(R.string.close_message);

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> activity.finish())
                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    // do nothing
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * The closing line is filled from the app_version string resource, so the shown version
     * follows that resource.
     */
    public void showAboutDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("About")
                .setMessage("Sheepshead\n" +
                        "* Programmed and designed by:\n\t\tPat Example\n" +
                        "* Gameplay assistance by:\n\t\tSam Placeholder\n\t\tLee Sample\n" +
                        "\n* " + activity.getString(R.string.app_version))
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // do nothing
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    public void showNoInternetAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Alert")
                .setMessage("No internet connection detected")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // do nothing
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    /**
     * Only reports the result and performs no sign-out itself, so a caller shows it after its own
     * sign-out step; showLoginDialog works the same way for sign-in.
     */
    public void showLogoutDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Success")
                .setMessage("You have successfully logged out of Google Play Game Services")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // do nothing
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    public void showLoginDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Success")
                .setMessage("You have successfully logged into Google Play Game Services")
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // do nothing
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    /**
     * The leaderboard and achievements dialogs use an OK button instead of yes, and both are
     * purely informative.
     */
    public void showNoLeaderboardDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Info")
                .setMessage("Unable to show the Leaderboard. Are you logged into Google Play Game Services?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // do nothing
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    public void showNoAchievementsDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Info")
                .setMessage("Unable to show Achievements. Are you logged into Google Play Game Services?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // do nothing
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

}
