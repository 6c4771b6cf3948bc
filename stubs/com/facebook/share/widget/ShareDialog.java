/*
 * Stand-in for the Facebook SDK's share dialog, which cannot be had here: show hands the quote and
 * the link on to a share Intent.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.quote + "\n" + content.contentUrl);
        // Opens the system chooser rather than the Facebook share dialog that the real class
        // shows.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
