/*
 * Text helper: highlightKeyword returns a SpannableString with every case-sensitive match of the
 * keyword coloured.
 */
package com.other;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class AppUtils {

    /**
     * Colours every occurrence of keyword in title; an empty keyword leaves the title plain.
     */
    public static CharSequence highlightKeyword(String title, String keyword) {
        SpannableString span = new SpannableString(title);
        if (TextUtils.isEmpty(keyword)) return span;
        int i = title.indexOf(keyword);
        while (i >= 0) {
            span.setSpan(new ForegroundColorSpan(0xFFFF5722), i, i + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at the end of each match, so matches never overlap. The title
            // "aaaa" with keyword "aa" colours 0-2 and 2-4, while "aaa" colours only 0-2.
            i = title.indexOf(keyword, i + keyword.length());
        }
        return span;
    }
}
