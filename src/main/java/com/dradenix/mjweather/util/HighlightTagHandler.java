/*
 * Html tag handler that colors text inside hl tags, matched case-insensitively, with a
 * ForegroundColorSpan of the given color; other tags are left untouched here.
 */
package com.dradenix.mjweather.util;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.XMLReader;

 /* package */final class HighlightTagHandler implements Html.TagHandler {

        final int color;

        HighlightTagHandler(int color) {
            this.color = color;
        }

        /**
         * Output length at the opening tag; the closing tag spans [start, end), e.g.
         * "a<hl>bc</hl>" gives start 1, end 3, coloring "bc".
         */
        private int start;
        private int end;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equalsIgnoreCase("hl")) {
                if (opening) {
                    start = output.length();
                } else {
                    end = output.length();
                    output.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }
