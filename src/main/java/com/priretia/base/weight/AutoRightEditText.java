/*
 * An EditText that, on the first press after it gains or regains focus, moves the caret to the end
 * of its text and keeps it there while the press lasts. It also reports every text change to an
 * optional listener. Focus, press and selection callbacks share the isFirstOnClick and isShowEnd
 * flags.
 */
package com.priretia.base.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class AutoRightEditText extends EditText {
    public AutoRightEditText(Context context) {
        super(context);
        initView();
    }

    public AutoRightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoRightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public interface AutoRightEditTextInterface {
        void textChange(String text);
    }

    private AutoRightEditTextInterface anInterface;

    public void setAnInterface(AutoRightEditTextInterface anInterface) {
        this.anInterface = anInterface;
    }

    // 判断是否为第一次点击
    public boolean isFirstOnClick = true;

    // 是否显示在最右
    private boolean isShowEnd;

    private void initView() {
        // Made clickable so a touch gives the view a press state, which is what dispatchSetPressed
        // reacts to.
        setClickable(true);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            // Losing focus re-arms the jump to the end for the next touch.
            isFirstOnClick = true;
        }
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        // isPressed() already holds the new state here. Releasing the press takes the else branch,
        // which stops end-pinning and disarms the jump until focus is lost.
        if (isFirstOnClick && isPressed()) {
            isShowEnd = true;
            setSelection(getText().length());
        } else {
            isShowEnd = false;
            isFirstOnClick = false;
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Only a collapsed caret is pulled to the end, so a range selected while pinned is kept.
        if (isShowEnd && selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Null until setAnInterface is called; changes made before then are not reported.
        if (anInterface != null) {
            anInterface.textChange(text.toString());
        }
    }
}
