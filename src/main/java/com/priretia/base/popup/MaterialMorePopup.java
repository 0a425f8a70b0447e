/*
 * Popup attached to an anchor view that offers a delete action for a material item. A tap on
 * delete calls MaterialMorePopupInterface.delete when one is set and then dismisses. Clicks are
 * throttled to the first in each one-second window, so a rapid double tap deletes only once.
 */
package com.priretia.base.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.priretia.base.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.concurrent.TimeUnit;

public class MaterialMorePopup extends AttachPopupView {
    private MaterialMorePopupInterface anInterface;
    private TextView mDelteTV;
    public MaterialMorePopup(@NonNull Context context) {
        super(context);
    }

    public void setAnInterface(MaterialMorePopupInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_material_more;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    /**
     * CheckResult is suppressed because the click subscription's Disposable is not stored.
     */
    @SuppressLint("CheckResult")
    public void initView(){
        mDelteTV = findViewById(R.id.tv_delete_popup_material_more);

        RxView.clicks(mDelteTV).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(ignored -> {
                    if ( anInterface != null){
                        anInterface.delete();
                    }
                    dismiss();
                });

    }

    public interface MaterialMorePopupInterface{
        void delete();
    }
}
