/*
 * Shows a game plugin's download progress as a horizontal bar over a percent label, on a black,
 * vertically centred layout. The three ILoadingView callbacks all go through showPercent, which
 * clamps to 0..100 and sets the bar and the label together, so the two always agree.
 * setLoadingExtra sets only the bar's secondary progress and leaves the label alone.
 */
package org.minovan;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minovan.iexternalinterface.ILoadingView;

/**
 * Loading screen of LayaPluginActivity while a game plugin downloads: a bar and a percent text,
 * driven by the plugin's ILoadingView calls (progress 0..1). setLoadingExtra shows an extra
 * percent (0..100) as the bar's secondary progress.
 */
public class LoadingView extends LinearLayout implements ILoadingView {
    private final ProgressBar progressBar;
    private final TextView percentText;

    public LoadingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // 24 dp in pixels, used on both sides of the bar; at density 2.0 that is 48 px.
        int margin = (int) (24 * context.getResources().getDisplayMetrics().density);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.setMargins(margin, 0, margin, 0);
        addView(progressBar, barParams);

        percentText = new TextView(context);
        percentText.setTextColor(Color.WHITE);
        percentText.setGravity(Gravity.CENTER);
        addView(percentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showPercent(0);
    }

    @Override
    public void LoadingStart(String msg) {
        showPercent(0);
    }

    @Override
    public void LoadingProgress(String msg, float progress) {
        // The cast truncates, so 0.999 gives 99, and the label reaches 100% only when progress is
        // at least 1.0 or through LoadingFinish; 1.5 gives 150, which is clamped to 100.
        showPercent((int) (progress * 100));
    }

    @Override
    public void LoadingFinish(String msg) {
        showPercent(100);
    }

    public void setLoadingExtra(int extra) {
        // Out-of-range values are clamped: 120 shows as 100 and -5 as 0.
        progressBar.setSecondaryProgress(Math.max(0, Math.min(100, extra)));
    }

    private void showPercent(int percent) {
        int clamped = Math.max(0, Math.min(100, percent));
        progressBar.setProgress(clamped);
        percentText.setText(clamped + "%");
    }
}
