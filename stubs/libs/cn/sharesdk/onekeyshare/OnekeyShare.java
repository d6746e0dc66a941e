// Plain stand-in for ShareSDK's OnekeyShare (a third-party sharing service, not rebuilt): show() hands the
// title, text and links to the system share chooser (ACTION_SEND).
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;

    /** Single sign-on with the share targets' apps does not exist here. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /**
     * The library's OnekeyShare opens its own grid of share platforms; this stub sends plain text
     * to the system chooser. imageUrl goes in as a line of text, not an attached image, and
     * comment, site and siteUrl are stored but never used.
     */
    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{text, url != null ? url : titleUrl, imageUrl}) {
            if (part != null && part.length() > 0) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException ignored) {
            // no app can share text
        }
    }
}
