/*
 * Shows the terms of use from a bundled HTML asset in a WebView, inside a dialog fragment with
 * agree and disagree buttons. onCreateView inflates the layout and finds the views. onViewCreated
 * then makes the window background transparent, blocks cancelling, loads the page and binds the
 * buttons, but only when a listener is present. Each button dismisses the fragment and then
 * reports the choice. Script on the page calls JsBridge under the name "android" to open the
 * privacy policy or the terms in WebViewActivity.
 */
package com.renveza.wickedbone.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.ui.activity.WebViewActivity;

public class UserTermsFragment extends DialogFragment {

    private WebView webView;
    private Button disagreeButton;
    private Button agreeButton;

    private TermsListener listener;

    public UserTermsFragment(TermsListener listener) {
        this.listener = listener;
    }

    /**
     * Used when the system recreates the dialog, for example after a rotation. Such a copy has no
     * listener, so it closes itself; the recreated splash screen shows the terms again.
     */
    public UserTermsFragment() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // JavaScript is enabled and the bridge is registered before loadUrl, so the page's script
        // can call window.android as soon as it runs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), "android");
        webView.loadUrl("file:///android_asset/web/use_tips.html");
    }

    private void bindClicks() {
        disagreeButton.setOnClickListener(this::onDisagreeClick);
        agreeButton.setOnClickListener(this::onAgreeClick);
    }

    private void onAgreeClick(View view) {
        // Dismissing first means the listener can move on, for example to start the next screen,
        // without the dialog still on top. The same order holds for disagree.
        dismiss();
        listener.onAgree();
    }

    private void onDisagreeClick(View view) {
        dismiss();
        listener.onDisagree();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener == null) {
            dismiss();
            return;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back and touches outside no longer close the dialog, so the user must pick one of the
        // two buttons.
        setCancelable(false);
        setupWebView();
        bindClicks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the layout's root element are not
        // applied.
        View rootView = inflater.inflate(R.layout.dialog_user_terms, null);
        webView = rootView.findViewById(R.id.web_view);
        disagreeButton = rootView.findViewById(R.id.bt_disagree);
        agreeButton = rootView.findViewById(R.id.bt_agree);
        return rootView;
    }

    public interface TermsListener {

        void onDisagree();

        void onAgree();
    }

    public class JsBridge {

        @JavascriptInterface
        public void clickPrivacy() {
            // Only a title string is passed, under the key "title". The opened activity works from
            // that title alone.
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.privacy_policy_title));
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @JavascriptInterface
        public void clickTerms() {
            // Same as clickPrivacy, but with the terms title.
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.user_terms_title));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
