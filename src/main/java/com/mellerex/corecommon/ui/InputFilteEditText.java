package com.mellerex.corecommon.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that drops emoji as they are typed or pasted; the filters set in XML (maxLength)
 * stay in force.
 */
public class InputFilteEditText extends EditText {

    public InputFilteEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public InputFilteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; ) {
                    int cp = Character.codePointAt(source, i);
                    if (!isEmoji(cp)) {
                        kept.appendCodePoint(cp);
                    }
                    i += Character.charCount(cp);
                }
                // null keeps the input as typed (and its spans)
                return kept.length() == end - start ? null : kept;
            }
        };
        setFilters(filters);
    }

    /** Emoji blocks, symbols drawn as emoji, and the joiner, variation selector and keycap. */
    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0x200D || cp == 0xFE0F || cp == 0x20E3
                || Character.getType(cp) == Character.SURROGATE;
    }
}
