/*
 * Turns a caption into tappable text: a regex finds each hashtag, a ClickableSpan over its range
 * opens SearchResult with the tag's text, and the TextView gets a link movement method so that
 * taps reach the spans.
 */
package com.dortelor.Api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dortelor.Search.SearchResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for cody captions.
 */
public class DortelorApi {

    /**
     * A tag is "#" followed by one or more characters that are neither whitespace nor "#", so
     * "#a#b" gives two tags "#a" and "#b", and a lone "#" matches nothing.
     */
    private static final Pattern HASH_TAG = Pattern.compile("#[^\\s#]+");

    /**
     * Shows the caption in the TextView with each #hashtag highlighted; tapping one searches
     * codies for it (SearchResult with the tag as keyword).
     */
    public static void hashTag(final Context context, String content, TextView textView) {
        // A null caption is shown as empty text, so the spannable and the matcher still get a
        // string.
        if (content == null) content = "";
        SpannableString spannable = new SpannableString(content);
        Matcher matcher = HASH_TAG.matcher(content);
        while (matcher.find()) {
            // Dropping the first character removes the "#", so "#summer" searches for "summer".
            final String keyword = matcher.group().substring(1);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(context, SearchResult.class);
                    intent.putExtra("keyword", keyword);
                    // context may be a non-activity context, and starting an activity from one
                    // needs this flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Tags are drawn in one fixed color and without the default link underline.
                    ds.setColor(Color.parseColor("#FF5A5F"));
                    ds.setUnderlineText(false);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        // Without LinkMovementMethod the spans are drawn but taps on them do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
