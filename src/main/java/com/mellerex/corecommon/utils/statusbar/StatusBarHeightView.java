/*
 * Sizes a LinearLayout by the system status bar height, read once in init from the platform dimen
 * resource. The use_type attribute picks the mode: with 0, onMeasure pins the height to that
 * value; with 1, init puts it into the top padding so children sit below it. Every constructor
 * ends in init, so both fields are set before the first measure.
 */
package com.mellerex.corecommon.utils.statusbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mellerex.corecommon.R;

/**
 * 状态栏 View
 * 输入 use_type 状态有两种，0时用于占位，高度为StatusBar高度，
 * 1时根据StatusBar高度设置PaddingTop，相当于把子控件下移StatusBar高度
 */

public class StatusBarHeightView extends LinearLayout {
    private int type;
    private int statusBarHeight;

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * If the platform dimen is absent (id 0) or the SDK predates KitKat, statusBarHeight stays 0,
     * giving zero height in mode 0 and no added padding in mode 1.
     */
    private void init(AttributeSet attrs) {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {//根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        // With no attributes, type keeps its default 0, so the view is measured as a
        // status-bar-high spacer.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            type = typedArray.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            typedArray.recycle();
        }

        if (type == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (type == 0) {
            // 宽度采用父容器传过来的建议尺寸值，高度固定为状态栏高度
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            //按正常布局行为测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
