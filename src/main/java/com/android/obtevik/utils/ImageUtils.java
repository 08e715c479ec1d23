/*
 * Helpers for HTML shown in a TextView. parseHtml turns markup into a Spannable, using an image
 * getter bound to the target view. makeImageSpansClickable then covers each image in that result
 * with a link span that passes the image source to a callback.
 */
package com.android.obtevik.utils;

import app.core.common.util.HtmlImageGetter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class ImageUtils {

    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    public static void makeImageSpansClickable(Spannable span, final UrlClickListener listener) {
        Object[] imageSpans = span.getSpans(0, span.length(), ImageSpan.class);

        for (final ImageSpan imageSpan : (ImageSpan[]) imageSpans) {
            int flags = span.getSpanFlags(imageSpan);
            int start = span.getSpanStart(imageSpan);
            int end = span.getSpanEnd(imageSpan);

            // Overriding onClick stops URLSpan from opening the address itself and sends the tap
            // to the listener; the link takes the image's start, end and flags.
            URLSpan clickable = new URLSpan(imageSpan.getSource()) {
                @Override
                public void onClick(View widget) {
                    listener.onUrlClick(imageSpan.getSource());
                }
            };

            span.setSpan(clickable, start, end, flags);
        }
    }

    public static Spannable parseHtml(Context context, TextView textView, String htmlString) {
        Spannable res;
        HtmlImageGetter imageGetter = new HtmlImageGetter(textView, context);
        // FROM_HTML_MODE_LEGACY needs API 24, so older devices use the older overload; neither
        // call passes a tag handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            res = (Spannable) Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            res = (Spannable) Html.fromHtml(htmlString, imageGetter, null);
        }
        return res;
    }

}
