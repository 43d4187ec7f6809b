/*
 * Reads the title and url extras in onCreate and loads the page into a WebView that keeps
 * navigation inside it. The back view's click finishes the screen, and the WebView is destroyed on
 * the way out.
 */
package com.lc.mingjianguser.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenrilio.helper.bound.BoundView;
import com.lc.mingjianguser.BaseActivity;
import com.lc.mingjianguser.R;

/**
 * Shows the page at extra "url" under the title in extra "title".
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.web_back, isClick = true)
    private TextView web_back;
    @BoundView(R.id.web_title)
    private TextView web_title;
    @BoundView(R.id.web_view)
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // A missing title extra leaves the title blank.
        web_title.setText(getIntent().getStringExtra("title"));
        // Links open here rather than in a browser.
        web_view.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a url the view stays empty.
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView, which would otherwise keep its page and resources after the screen
        // closes.
        web_view.destroy();
        super.onDestroy();
    }
}
