/*
 * Stand-in for the Facebook SDK's link content, which cannot be had here: a quote and a link.
 * The builder's d sets the quote and a the link.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final String quote;
    public final Uri link;

    private ShareLinkContent(String quote, Uri link) {
        this.quote = quote;
        this.link = link;
    }

    public static class Builder {
        private String quote;
        private Uri link;

        public Builder d(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder a(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(quote, link);
        }
    }
}
