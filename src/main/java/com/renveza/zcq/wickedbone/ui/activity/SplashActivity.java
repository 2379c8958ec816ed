/*
 * Entry screen that loads the sounds, waits two seconds, then routes by the device locale. For the
 * zh-CN locale the user must accept the terms once, with the acceptance recorded in preferences,
 * before going on to PromptActivity. Every other locale goes straight to WelcomeActivity.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.os.Build;
import android.os.Handler;

import com.renveza.zcq.wickedbone.R;
import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.zcq.wickedbone.base.BaseActivity;
import com.renveza.wickedbone.util.PrefsHelper;
import com.renveza.wickedbone.util.SoundPlayer;
import com.renveza.wickedbone.widget.UserTermsFragment;

import java.util.Locale;

@ActivityFragmentInject(
        layoutId = R.layout.activity_splash,
        titleResId = R.string.app_name)
public class SplashActivity extends BaseActivity {

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        SoundPlayer.loadSounds(this);
        // The Handler is made on the thread running initData, so routing runs on that thread's
        // looper after 2000 ms.
        new Handler().postDelayed(this::routeToNextScreen, 2000);
    }

    private void acceptTermsAndContinue() {
        // Stored every time, so the terms dialog is skipped on later launches.
        PrefsHelper.putBoolean("is_agree_terms", true);
        openActivity(PromptActivity.class);
        // finish removes the splash from the back stack, so back does not return to it.
        finish();
    }

    private String getLanguageTag() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        // Joins language and country: zh and CN give zh-CN, while a locale with no country gives
        // zh- and is routed to WelcomeActivity.
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    private void showTermsDialog() {
        new UserTermsFragment(new UserTermsFragment.TermsListener() {
            @Override
            public void onDisagree() {
                // Declining closes the splash without saving anything, so the terms are asked for
                // again on the next launch.
                finish();
            }

            @Override
            public void onAgree() {
                acceptTermsAndContinue();
            }
        }).show(getSupportFragmentManager(),"user_terms");
    }

    private void routeToNextScreen() {
        if ("zh-CN".equals(getLanguageTag())) {
            if (PrefsHelper.getBoolean("is_agree_terms", false)) {
                acceptTermsAndContinue();
            } else {
                showTermsDialog();
            }
        } else {
            openActivity(WelcomeActivity.class);
            finish();
        }
    }
}
