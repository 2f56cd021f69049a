/*
 * Clickable text span drawn in a resource colour with no underline or shadow. A tap opens
 * BDJWebViewAct on a fixed convention page.
 */
package com.drararel.www.module.main.publish.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.drararel.www.R;
import com.drararel.www.common.BDJWebViewAct;

public class ConventionClickableSpan extends ClickableSpan {

    Context context;

    public ConventionClickableSpan(Context context) {
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // Resolving the colour from the stored context each time the span is drawn keeps it in
        // step with the context's resources.
        paint.setColor(context.getResources().getColor(R.color.color_72bced));
        paint.setUnderlineText(false); //去掉下划线
        paint.clearShadowLayer();
    }

    @Override
    public void onClick(View widget) {
        // The page address goes in the "url" extra; startActivity is called on the stored context.
        Intent i = new Intent(context, BDJWebViewAct.class);
        i.putExtra("url", "http://www.app-site.example/convention.html");
        context.startActivity(i);
    }
}
