/*
 * Screen that shows one of three bundled text documents: the user agreement, the privacy policy or
 * the about-us text. Callers launch it through start with a content type number. initView reads
 * that number and picks the title and asset file. readAssetFile and readStream then turn the asset
 * into the string shown in the TextView.
 */
package com.drararel.www.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class AgreementActivity extends SwipeBackAppAct implements View.OnClickListener {

    @BindView(R.id.content_tv)
    TextView contentTV;

    @BindView(R.id.tv_title)
    TextView titleTV;

    /**
     * Set once in initView from the intent extra: 1 is the agreement, 2 privacy, 3 about us.
     */
    private int contentType;

    //协议
    private static final int TYPE_AGREEMENT = 1;

    // 关于我们
    private static final int TYPE_ABOUTUS = 3;

    // 隐私政策
    private static final int TYPE_PRIVACY = 2;

    /**
     * The type constants are private, so callers pass the raw number. Any value other than 1, 2 or
     * 3 opens a screen with empty title and text.
     */
    public static void start(Activity context, int contentType) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra("content_type", contentType);
        context.startActivity(intent);
    }

    @Override
    protected Object createContentView() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // A missing extra falls back to the agreement, e.g. an Intent built without content_type
        // shows AGREEMENT.txt.
        contentType = getIntent().getIntExtra("content_type", TYPE_AGREEMENT);

        String title = "";
        String content = "";

        switch (contentType) {
            case TYPE_AGREEMENT:
                title = "用户协议";
                content = readAssetFile("AGREEMENT.txt");
                break;
            case TYPE_ABOUTUS:
                title = "关于我们";
                content = readAssetFile("ABOUTUS.txt");
                break;
            case TYPE_PRIVACY:
                title = "隐私政策";
                content = readAssetFile("PRIVACY.txt");
                break;
            default:
                break;
        }

        titleTV.setText(title);
        contentTV.setText(content);
    }

    @Override
    @OnClick(R.id.agreement_back)
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * Any IOException, such as a missing asset name, is printed and yields an empty string, so the
     * screen shows blank text rather than crashing.
     */
    private String readAssetFile(String assetsFileName) {
        try {
            InputStream inputStream = getAssets().open(assetsFileName);
            return readStream(inputStream);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    // 将读到的流按UTF-8转成字符串
    private String readStream(InputStream inputStream) {
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader br = new BufferedReader(is);
        StringBuffer result = new StringBuffer("");
        String line = "";
        try {
            // readLine strips line endings and the loop appends \n after every line. As a result
            // \r\n becomes \n and a trailing newline is always added, e.g. "a\r\nb" reads as
            // "a\nb\n".
            while ((line = br.readLine()) != null) {
                result.append(line);
                result.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
