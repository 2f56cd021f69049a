package org.egret.egretruntimelauncher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * First screen of GamePlayActivity while the game runtime is fetched: a horizontal bar and a
 * percent text. setProgress takes the percent as text (the activity's timer sends 1 to 99);
 * updateProgressSum takes the downloaded and total byte counts.
 */
public class RuntimeLoadingView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView percentText;

    public RuntimeLoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.setMargins(padding, 0, padding, 0);
        addView(progressBar, barParams);

        percentText = new TextView(context);
        percentText.setTextColor(Color.WHITE);
        percentText.setGravity(Gravity.CENTER);
        addView(percentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showPercent(0);
    }

    /**
     * Text that is not a whole number is ignored.
     */
    public void setProgress(String percent) {
        try {
            showPercent(Integer.parseInt(percent.trim()));
        } catch (RuntimeException e) {
            // not a number: keep the current progress
        }
    }

    /**
     * A total of 0 or less is unknown and changes nothing.
     */
    public void updateProgressSum(int currentByte, int totalByte) {
        if (totalByte <= 0) {
            return;
        }
        showPercent((int) (currentByte * 100L / totalByte));
    }

    private void showPercent(int percent) {
        int clamped = Math.max(0, Math.min(100, percent));
        progressBar.setProgress(clamped);
        percentText.setText(clamped + "%");
    }
}
