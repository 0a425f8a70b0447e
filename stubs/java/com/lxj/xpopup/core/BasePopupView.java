// Stand-in for XPopup (com.lxj.xpopup): base popup, shown as an overlay on top of the activity's content view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** Holds the inflated impl layout; sized by getMaxWidth/getMaxHeight/getPopupWidth. */
    private final FrameLayout mContentContainer;
    private View mImplView;
    private boolean mCreated;

    public BasePopupView(@NonNull Context context) {
        super(context);
        mContentContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, getMaxWidth(), getPopupWidth()),
                        limit(heightMeasureSpec, getMaxHeight(), 0));
            }
        };
        // Taps on the content must not reach the overlay, which dismisses on touch outside.
        mContentContainer.setClickable(true);
        addView(mContentContainer);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
        setFocusableInTouchMode(true);
        setOutlineProvider(null);
    }

    private static int limit(int spec, int max, int exact) {
        int size = MeasureSpec.getSize(spec);
        int mode = MeasureSpec.getMode(spec);
        if (exact > 0) {
            return MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? exact : Math.min(exact, size),
                    MeasureSpec.EXACTLY);
        }
        if (max > 0) {
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(max, size), mode);
        }
        return spec;
    }

    protected abstract int getImplLayoutId();

    /** Called once, on the first show, after the impl layout is inflated. */
    protected void initPopupContent() {
    }

    /** Called once, on the first show, after initPopupContent(). */
    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** 0 means no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** 0 means the content's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** The container the impl layout is inflated into. */
    protected FrameLayout getPopupContentView() {
        return mContentContainer;
    }

    /** Inflates the impl layout if that has not happened yet (normally on the first show). */
    protected void inflateImplContent() {
        if (mImplView == null && getImplLayoutId() != 0) {
            mImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), mContentContainer, false);
            mContentContainer.addView(mImplView);
        }
    }

    /**
     * Lays out the overlay (within the activity's content view) and the content container (within the
     * overlay). Centred by default; subclasses place their content.
     */
    protected void placePopup(FrameLayout root, FrameLayout.LayoutParams overlayParams,
                              FrameLayout.LayoutParams contentParams) {
        contentParams.gravity = Gravity.CENTER;
    }

    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        View decor = activity.getWindow().getDecorView();
        View content = decor.findViewById(android.R.id.content);
        FrameLayout root = content instanceof FrameLayout ? (FrameLayout) content : (FrameLayout) decor;

        inflateImplContent();
        if (!mCreated) {
            mCreated = true;
            initPopupContent();
            onCreate();
        }
        FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : Color.TRANSPARENT);
        placePopup(root, overlayParams, contentParams);
        mContentContainer.setLayoutParams(contentParams);
        root.addView(this, overlayParams);
        requestFocus();
        if (popupInfo.autoOpenSoftInput) {
            final EditText editText = findEditText(mContentContainer);
            if (editText != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
        return this;
    }

    /**
     * The view is removed and onDismiss runs at once; XPopup plays its dismiss animation first and
     * calls onDismiss only after it ends.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    /** Dismisses after {@code delay} ms, then runs {@code after}. */
    public void delayDismissWith(long delay, final Runnable after) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (after != null) {
                    after.run();
                }
            }
        }, delay);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getParent() != null) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Position of {@code view}'s top-left corner within {@code root}. */
    protected static int[] locationIn(View view, View root) {
        int[] a = new int[2];
        int[] r = new int[2];
        view.getLocationInWindow(a);
        root.getLocationInWindow(r);
        return new int[]{a[0] - r[0], a[1] - r[1]};
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
