// Stand-in for PlayerBase (com.kk.taurus.playerbase.entity): what to play, a url string or a Uri.
package com.kk.taurus.playerbase.entity;

import android.net.Uri;

public class DataSource {
    private String mData;
    private Uri mUri;

    public DataSource() {
    }

    public DataSource(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }

    public Uri getUri() {
        return mUri;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }
}
