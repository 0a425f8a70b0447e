// Stand-in for RichText (com.zzhoujay.richtext): renders an HTML string into a TextView (Html.fromHtml; images are not fetched).
package com.zzhoujay.richtext;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.io.File;

/**
 * Renders right away on the calling thread and ignores singleLoad and the cache dir, while the
 * library parses and loads images in the background by default.
 */
public class RichText {
    private static File sCacheDir;

    private TextView mTextView;

    private RichText(TextView textView) {
        mTextView = textView;
    }

    /**
     * Makes the cache directory (richText under the app's cache dir) that loads use.
     */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "richText");
        if (dir.isDirectory() || dir.mkdirs()) {
            sCacheDir = dir;
        }
    }

    public static Builder from(String source) {
        return new Builder(source);
    }

    /**
     * Releases the TextView this instance rendered into; the text stays as it is.
     */
    public void clear() {
        mTextView = null;
    }

    public static class Builder {
        private final String mSource;
        private boolean mSingleLoad = true;

        Builder(String source) {
            mSource = source;
        }

        public Builder singleLoad(boolean singleLoad) {
            mSingleLoad = singleLoad;
            return this;
        }

        @SuppressWarnings("deprecation")
        public RichText into(TextView textView) {
            String html = mSource == null ? "" : mSource;
            Spanned text;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                text = Html.fromHtml(html);
            }
            textView.setText(text);
            return new RichText(textView);
        }
    }
}
