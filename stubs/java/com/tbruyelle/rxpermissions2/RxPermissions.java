// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): runtime permission requests as an Observable. No permission dialog exists here: a permission not yet granted is answered as granted by the user, so request() emits true.
package com.tbruyelle.rxpermissions2;

import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity mActivity;

    /**
     * Only keeps the activity, so it can be built in a field initialiser before onCreate.
     */
    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * Emits once: true when all the permissions are granted.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.just(true);
    }
}
