package com.mellerex.oldphotos.customview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Link span for the agreement texts: no underline, and the colour stays the one the caller's
 * ForegroundColorSpan sets. Subclasses give onClick.
 */
public class MyClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
