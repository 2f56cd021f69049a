/*
 * Keeps tag colouring current with a TextWatcher. After every edit, afterTextChanged re-scans the
 * whole text with a regex, removes the previous tag spans and adds a TagColorSpan over each match.
 * init also scans once at construction, because the watcher only sees later edits.
 */
package com.drararel.www.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An EditText that colours topic tags written as "#topic#" while the user types, e.g. in
 * "看 #搞笑# 视频" the "#搞笑#" turns red. Only the display changes; getText() keeps the plain
 * characters.
 */
public class ParseTagEditText extends AppCompatEditText {
    /**
     * A '#', then one or more characters that are neither '#' nor a line break, then '#'. Matches
     * do not overlap: in "#a#b#" only "#a#" is coloured, and "##" is never a tag.
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("#[^#\\n]+#");
    private static final int TAG_COLOR = Color.parseColor("#FF2D55");

    public ParseTagEditText(Context context) {
        super(context);
        init();
    }

    public ParseTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParseTagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                highlightTags(editable);
            }
        });
        Editable current = getText();
        if (current != null) {
            highlightTags(current);
        }
    }

    /**
     * Drops the old tag colours and colours every "#...#" found now. Spans do not change the text,
     * so this does not trigger the watcher again.
     */
    private static void highlightTags(Editable editable) {
        for (TagColorSpan span : editable.getSpans(0, editable.length(), TagColorSpan.class)) {
            editable.removeSpan(span);
        }
        Matcher matcher = TAG_PATTERN.matcher(editable);
        while (matcher.find()) {
            // Exclusive-exclusive spans do not grow when text is typed at either edge; the next
            // scan recolours the text anyway.
            editable.setSpan(new TagColorSpan(), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Its own type, so only the spans set here are removed again.
     */
    private static class TagColorSpan extends ForegroundColorSpan {
        TagColorSpan() {
            super(TAG_COLOR);
        }
    }
}
