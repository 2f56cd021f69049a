/*
 * Keeps the caller's full text aside and, on each measure, decides how much of it to display.
 * setText records the full text unless a fold is being applied. onMeasure asks foldedText for the
 * text that fits the measured width, swaps it in and measures again. foldedText lays the text out
 * with StaticLayout, using the view's paint and spacing, and trims one character at a time until
 * the ellipsis and label fit in six lines. The applyingFold flag ties these steps together, so
 * folded text never replaces the stored full text.
 */
package com.drararel.www.utils.custom_view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * A TextView that folds long text: beyond six lines it shows the first lines ending in
 * "...全文" (the "全文" in red) so the whole post opens with a tap elsewhere. The full text is kept
 * and shown again when the view gets more room.
 */
public class FolderTextView extends AppCompatTextView {
    private static final int FOLD_LINES = 6;
    private static final String ELLIPSIS = "...";
    private static final String FULL_TEXT_LABEL = "全文";
    private static final int LABEL_COLOR = Color.parseColor("#FF2D55");

    // No field initialisers: TextView's constructor calls setText before they would run.
    private CharSequence fullText;
    private BufferType fullTextType;
    /**
     * Set only while onMeasure installs folded text. While it is set, setText leaves fullText
     * alone and onMeasure does not fold again.
     */
    private boolean applyingFold;

    public FolderTextView(Context context) {
        super(context);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!applyingFold) {
            // A null text is stored as empty so that foldedText can always lay it out.
            fullText = text == null ? "" : text;
            fullTextType = type;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // fullText stays null until setText first runs.
        if (applyingFold || fullText == null) {
            return;
        }
        // This is the width left for text after compound padding, which includes any compound
        // drawables. It is zero or less until a real width is known, and nothing is folded then.
        int textWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (textWidth <= 0) {
            return;
        }
        CharSequence shown = foldedText(textWidth);
        // Comparing plain strings skips a set and a second measure when the display already
        // matches; without this check both would repeat on every measure.
        if (shown.toString().equals(getText().toString())) {
            return;
        }
        applyingFold = true;
        try {
            // Reuses the buffer type of the last outside setText, or NORMAL if none was recorded.
            super.setText(shown, fullTextType == null ? BufferType.NORMAL : fullTextType);
        } finally {
            applyingFold = false;
        }
        // Measures again so that the view's size fits the folded text rather than the full text.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The full text when it fits in FOLD_LINES lines of the given width, otherwise the longest
     * start of it that fits together with "...全文".
     */
    private CharSequence foldedText(int textWidth) {
        Layout fullLayout = makeLayout(fullText, textWidth);
        if (fullLayout.getLineCount() <= FOLD_LINES) {
            return fullText;
        }
        // Starts from the end of the sixth line, the most text that can come before the label.
        int end = fullLayout.getLineEnd(FOLD_LINES - 1);
        CharSequence candidate = withLabel(end);
        // Each step drops one character and lays the text out again. For example, if six lines end
        // at character 180 and the label spills onto a seventh, the loop tries 179, 178 and so on
        // until six lines remain. If end reaches 0, what is left is just the ellipsis and the
        // label.
        while (end > 0 && makeLayout(candidate, textWidth).getLineCount() > FOLD_LINES) {
            end--;
            candidate = withLabel(end);
        }
        return candidate;
    }

    private CharSequence withLabel(int end) {
        CharSequence head = fullText.subSequence(0, end);
        // A line break right before the label would push it onto a line of its own.
        while (head.length() > 0 && head.charAt(head.length() - 1) == '\n') {
            head = head.subSequence(0, head.length() - 1);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(head);
        builder.append(ELLIPSIS);
        int labelStart = builder.length();
        builder.append(FULL_TEXT_LABEL);
        // Only the label is coloured; the ellipsis keeps the view's text colour.
        builder.setSpan(new ForegroundColorSpan(LABEL_COLOR), labelStart, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @SuppressWarnings("deprecation")
    private Layout makeLayout(CharSequence text, int width) {
        // Uses the view's own paint, line spacing and font padding, so the line count matches what
        // the TextView draws.
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
