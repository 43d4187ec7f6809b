/*
 * Shows a centered consent dialog whose message embeds two links to in-app web pages, and reports
 * the user's choice through onSubmit or oncancel. getClickableHtml parses the HTML message and
 * passes each link span to setLinkClickable. That method swaps the span for a ClickableSpan that
 * routes by the link's href text. Tapping outside does not close the dialog; the back key can, and
 * that path calls neither callback.
 */
package com.lc.mingjianguser.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.WebActivity;

public abstract class TipsDialog extends BaseDialog1 {

    private Context context;
    private TextView tv_name;

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        this.context = context;

        setCanceledOnTouchOutside(false);
        setCancelable(true);

        Window window = getWindow();

        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        show();

        initView();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_name.setText(Html.fromHtml("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#2878ff'><a href='服务协议'>《服务协议》</a></font>和<font color='#2878ff'><a href='隐私协议'>《隐私协议》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"));

        // LinkMovementMethod lets the ClickableSpans receive taps. The transparent highlight color
        // set below hides the default press background on a tapped link.
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());
        // This text replaces the plain HTML set above, turning its two anchors into clickable
        // spans.
        tv_name.setText(getClickableHtml("请你务必审慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#2878ff'><a href='服务协议'>《服务协议》</a></font>和<font color='#2878ff'><a href='隐私协议'>《隐私协议》</a></font>了解详细信息。如你同意，请点击“同意”开始接受我们的服务。"));

        tv_name.setHighlightColor(context.getResources().getColor(R.color.transparent));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button runs its callback before dismissing the dialog.
                oncancel();
                dismiss();
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
                dismiss();
            }
        });

    }

    /**
     * 去除默认下划线
     */
    private void setLinkClickable(final SpannableStringBuilder spannableStringBuilder, final URLSpan urlSpan) {
        // The new span copies the start, end and flags of the URLSpan, so it covers exactly the
        // same text. Removing the URLSpan afterwards leaves only the custom click handling.
        int start = spannableStringBuilder.getSpanStart(urlSpan);
        int end = spannableStringBuilder.getSpanEnd(urlSpan);
        int flags = spannableStringBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The href holds a label rather than an address. Each of the two known labels
                // opens WebActivity with that label as the title and a fixed page address; any
                // other href does nothing.
                String url = urlSpan.getURL();
                if (url.equals("服务协议")) {
                    context.startActivity(new Intent(context, WebActivity.class)
                            .putExtra("title", "服务协议")
                            .putExtra("url", "http://service.example/index/index/user_web"));
                } else if (url.equals("隐私协议")) {
                    context.startActivity(new Intent(context, WebActivity.class)
                            .putExtra("title", "隐私协议")
                            .putExtra("url", "http://service.example/index/index/user_yinsi"));
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Paints the link text in the same blue as the HTML font color and removes the
                // underline a link span draws by default.
                ds.setColor(Color.parseColor("#2878ff"));
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, start, end, flags);
        spannableStringBuilder.removeSpan(urlSpan);
    }

    /**
     * 使超链接可点击
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects every URLSpan across the whole text. The message has two anchors, so two spans
        // are replaced.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Called when the agree button is tapped, before the dialog closes; oncancel works the same
     * way for the cancel button.
     */
    public abstract void onSubmit();

    public abstract void oncancel();
}
