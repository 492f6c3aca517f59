/*
 * Static helpers that start other Android activities or show an exit dialog, each working from the
 * Context or Activity it is given. Rate and more-apps open store pages through the market URI
 * scheme, and share wraps a plain-text send in a system chooser. Android throws
 * ActivityNotFoundException when no installed app handles one of these intents.
 */
package com.norvefen.bit.magical.piano;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Store, share and exit actions that AndroidLauncher runs on the UI thread.
 */
public class Autils {

    public static void rate(Context ctx) {
        // The package name comes from the running Context, so the link always points at whichever
        // app build is installed.
        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + ctx.getPackageName())));
    }

    public static void share(Context ctx) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
        // The chooser lets the user pick the receiving app each time, and its title comes from a
        // string resource.
        ctx.startActivity(Intent.createChooser(send, ctx.getString(R.string.share)));
    }

    public static void moreApps(Context ctx) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:Norvefen")));
    }

    /**
     * Asks before leaving: the positive answer finishes the activity, the negative one keeps it.
     */
    public static void onBackPressed(final Activity activity) {
        // A null listener on the negative button means that pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_question)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
