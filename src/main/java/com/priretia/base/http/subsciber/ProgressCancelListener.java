/*
 * Callback interface with one method, onCancelProgress, that takes no arguments.
 */
package com.priretia.base.http.subsciber;

public interface ProgressCancelListener {

    void onCancelProgress();

}
