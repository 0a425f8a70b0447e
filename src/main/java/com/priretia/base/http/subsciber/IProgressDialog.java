/*
 * Interface whose one method, getDialog, returns an Android Dialog.
 */
package com.priretia.base.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {

    Dialog getDialog();

}
