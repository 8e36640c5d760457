/*
 * Launch screen that gates the game behind a user agreement. onCreate reads a stored agreement
 * flag and either goes straight to enterMainActivity or shows the agreement block held in
 * rootView. Agreeing stores the flag, hides the block and continues down the same path. That path
 * notifies the SDKs, starts MainActivity and finishes this activity. The two labels in the
 * agreement text open WActivity with their URLs through LinkSpan.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ByteStringDecoder;
import com.jaltalor.util.AdLogger;
import com.jaltalor.util.AppUtils;
import com.jaltalor.ads.ConfigHelper;
import com.jaltalor.ads.FlowManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import app.resources.ResourceIds;

public class SActivity extends Activity {

    /**
     * Resolved once, when the class is loaded.
     */
    private static final String agreedKey = ByteStringDecoder.decode(new byte[]{}, "");

    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 加载启动布局
        setContentView(ResourceIds.LayoutIds.layoutToolbar);
        // Agreement container: showAgreementDialog finds its text and buttons inside it, and
        // onAgreeClick hides it again.
        rootView = findViewById(ResourceIds.DrawableIds.iconRefresh);

        boolean status = AppUtils.getAppContext().getSharedPreferences(getPackageName(),
                MODE_PRIVATE).getBoolean(ByteStringDecoder.decode(new byte[]{}, ""), false);
        // PACK_TYPE 0 skips the agreement even when the stored flag is false; every other pack
        // type needs the flag that onAgreeClick sets.
        if (status || App.PACK_TYPE == 0) {
            // 跳过用户协议确认页面, 直接启动
            enterMainActivity();
        } else {
            // 用户协议确认
            showAgreementDialog();
        }
    }

    private void enterMainActivity() {
        // Reached on both paths, so MiCommplatform is told of agreement even when the dialog was
        // skipped.
        MiCommplatform.getInstance().onUserAgreed(this);
        FlowManager.getInstance().updateActivity(this);
        // 开始初始化
        App.getInstance().initSdk();
        // 上传设备信息
        if (App.PACK_TYPE == 2) {
            // Only pack type 2 logs a start event and uploads device info, after initSdk has run.
            AdLogger.logStart(ByteStringDecoder.decode(new byte[]{}, ""));
            ConfigHelper.uploadDeviceInfo();
        }
        Intent gameIntent = new Intent(this, MainActivity.class);
        startActivity(gameIntent);
        // Finishing takes this screen off the back stack, so backing out of MainActivity does not
        // return to the agreement.
        this.finish();
    }

    private void showAgreementDialog() {
        TextView textNoti = rootView.findViewById(ResourceIds.DrawableIds.iconSettings);
        Button exitBtn = rootView.findViewById(ResourceIds.DrawableIds.iconPlaceholder);
        Button agreeBtn = rootView.findViewById(ResourceIds.DrawableIds.iconLogo);

        String agreementText = getResources().getString(ResourceIds.ColorIds.colorSuccess);
        String startLabel = getResources().getString(ResourceIds.ColorIds.colorBackground);
        // Both labels must occur in the agreement text: indexOf gives -1 otherwise, and setSpan
        // rejects a negative start. For a text "Read the Terms and Privacy" with label "Terms",
        // the start is 9 and the span covers 9 to 14.
        int startLabelIndex = agreementText.indexOf(startLabel);
        String endLabel = getResources().getString(ResourceIds.ColorIds.colorHighlight);
        int endLabelIndex = agreementText.indexOf(endLabel);
        SpannableString spannableString = new SpannableString(getResources().getString(ResourceIds.ColorIds.colorSuccess));
        // Each label gets a color span and a LinkSpan over the same range; the color has to come
        // from here because LinkSpan draws nothing of its own.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(ResourceIds.BoolIds.flagEnabled)),
                startLabelIndex, startLabelIndex + startLabel.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new LinkSpan(getResources().getString(ResourceIds.ColorIds.colorSurface)),
                startLabelIndex, startLabelIndex + startLabel.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(ResourceIds.BoolIds.flagEnabled)),
                endLabelIndex, endLabelIndex + endLabel.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan(getResources().getString(ResourceIds.ColorIds.colorAccent)),
                endLabelIndex, endLabelIndex + endLabel.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textNoti.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan
        // ranges.
        textNoti.setMovementMethod(LinkMovementMethod.getInstance());

        // 用户同意协议
        agreeBtn.setOnClickListener(this::onAgreeClick);
        // 用户不同意协议
        exitBtn.setOnClickListener(this::onDisagreeClick);

        rootView.setVisibility(View.VISIBLE);
        agreeBtn.requestFocus();
    }

    // 用户协议确认
    private void onAgreeClick(View view) {
        SharedPreferences preferences = AppUtils.getAppContext().getSharedPreferences(AppUtils.getAppContext().getPackageName(), MODE_PRIVATE);
        // Stores the flag under the same key expression that onCreate reads, so later launches go
        // straight to enterMainActivity.
        preferences.edit().putBoolean(ByteStringDecoder.decode(new byte[]{}, ""), true).apply();
        // 移除确认框
        rootView.setVisibility(View.GONE);

        // 继续启动
        enterMainActivity();
    }

    // 用户不同意协议
    private void onDisagreeClick(View view) {
        // The second argument is a string resource id; the screen stays open, so agreeing is the
        // only way on.
        Toast.makeText(getApplicationContext(),
                ResourceIds.ColorIds.colorPrimary, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens WActivity with its URL as an extra when its span is tapped.
     */
    class LinkSpan extends ClickableSpan {
        String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(SActivity.this, WActivity.class);
            intent.putExtra(ByteStringDecoder.decode(new byte[]{}, ""), url);
            startActivity(intent);
        }

        /**
         * Left empty so the default ClickableSpan link color and underline are not applied; the
         * ForegroundColorSpan set beside it supplies the color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
        }
    }
}
