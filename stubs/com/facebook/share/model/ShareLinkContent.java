// Stand-in for the Facebook share SDK's ShareLinkContent (not served as a jar): Builder.setContentUrl() sets the link, build() builds.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    /**
     * This is a public field here, while the SDK exposes the link through getContentUrl().
     */
    public final Uri link;

    ShareLinkContent(Uri link) {
        this.link = link;
    }

    public static class Builder {
        private Uri link;

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(link);
        }
    }
}
