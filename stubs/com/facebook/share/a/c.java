/*
 * Stand-in for the Facebook SDK's share dialog, which cannot be had here: a shows the content by
 * handing the quote and the link on to a share Intent.
 */
package com.facebook.share.a;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class c {
    private final Activity activity;

    public c(Activity activity) {
        this.activity = activity;
    }

    public void a(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.quote + "\n" + content.link);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
