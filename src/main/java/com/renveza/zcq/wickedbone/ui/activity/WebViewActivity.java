/*
 * Opens a web page chosen by the "title" extra. initViews matches the title against four known
 * title strings to pick a URL from resources, enables JavaScript and loads the page. initData
 * installs a client that keeps link navigation inside the same view.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.zcq.wickedbone.ui.view.ProgressWebView;

@ActivityFragmentInject(layoutId = R.layout.activity_webview, titleResId = R.string.app_name)
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_view)
    ProgressWebView mWebView;

    @Override
    protected void initViews() {
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        // Starts empty, so an unknown or missing title loads nothing and leaves a blank page under
        // the given title.
        String url = "";
        if (getString(R.string.user_terms_title).equals(title)) {
            url = getString(R.string.url_user_terms);
        } else if (getString(R.string.privacy_policy_title).equals(title)) {
            url = getString(R.string.url_user_privacy);
        } else if (getString(R.string.welcome_back).equals(title)) {
            url = getString(R.string.url_take_home);
        } else if (getString(R.string.help_center).equals(title)) {
            url = getString(R.string.url_help_center);
        }

        // JavaScript is switched on before the load, so the first page already runs with it.
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (!TextUtils.isEmpty(url)) mWebView.loadUrl(url);
    }

    @Override
    protected void initData() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every followed link in this
                // WebView instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
