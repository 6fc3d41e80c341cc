package com.obtazo.bag.app.util;

import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.math.BigDecimal;

public final class PhoUtil {

    private PhoUtil() {
    }

    /**
     * Money input: digits and one dot, at most 2 decimals.
     */
    public static InputFilter getInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Checks the whole text as it would be after the edit: kept text before dstart,
                // the input, then kept text after dend.
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                // Returning null accepts the edit and "" drops it. "12.3" plus "4" passes, "12.34"
                // plus "5" is refused, and ".5" passes.
                return result.matches("\\d*(\\.\\d{0,2})?") ? null : "";
            }
        };
    }

    /**
     * Colours the first occurrence of key in text; text is returned plain when key is absent.
     */
    public static CharSequence renderSpecifyString(String text, String key, int color) {
        SpannableString sp = new SpannableString(text);
        int index = text.indexOf(key);
        // indexOf returns 0 for an empty key, so the length check avoids a zero-width span.
        if (index >= 0 && key.length() > 0) {
            sp.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Enlarges the amount in text (from its first digit on); bold also sets it in bold.
     */
    public static CharSequence renderSpecifyString(String text, boolean bold) {
        SpannableString sp = new SpannableString(text);
        int index = 0;
        // Skips leading non-digits, e.g. "Total 12.50" starts at index 6. Text with no digit is
        // returned plain.
        while (index < text.length() && !Character.isDigit(text.charAt(index))) {
            index++;
        }
        if (index < text.length()) {
            sp.setSpan(new RelativeSizeSpan(1.5f), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), index, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }

    /**
     * Exact v1 - v2, free of binary floating-point error.
     */
    public static double subArith(double v1, double v2) {
        // Double.toString gives each value's short decimal form, so 0.3 - 0.1 yields 0.2 rather
        // than 0.19999999999999998.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
