/*
 * The first screen, where the user agrees to the terms. If the "is_agree_terms" preference is
 * already true, initData goes straight to PromptActivity. Otherwise, agreeing stores the flag and
 * continues, disagreeing just closes, and the terms and privacy links open WebViewActivity with
 * the title that picks the page.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.app.ActivityStack;
import com.renveza.zcq.wickedbone.base.BaseActivity;

@ActivityFragmentInject(layoutId = R.layout.activity_welcome, titleResId = R.string.app_name)
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        if (PrefsHelper.getBoolean("is_agree_terms", false)) {
            acceptTermsAndContinue();
        }

    }

    private void acceptTermsAndContinue() {
        // The flag is written even when it is already true, so the stored-flag path and the agree
        // button can share one method.
        PrefsHelper.putBoolean("is_agree_terms", true);
        openActivity(PromptActivity.class);
        finish();
    }

    public void onClickAgree(View view) {
        SoundPlayer.playSound(2);
        acceptTermsAndContinue();
    }

    public void onClickDisagree(View view) {
        SoundPlayer.playSound(1);
        finish();
    }

    public void onClickPrivacy(View view) {
        Bundle bundle = new Bundle();
        // The title must equal the string WebViewActivity compares against, or that screen loads
        // no URL.
        bundle.putString("title", getString(R.string.privacy_policy_title));
        openActivity(WebViewActivity.class, bundle);
    }

    public void onClickTerms(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.user_terms_title));
        openActivity(WebViewActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound player is released only when ActivityStack counts no activities.
        if (ActivityStack.size() == 0) {
            SoundPlayer.release();
        }
    }
}
