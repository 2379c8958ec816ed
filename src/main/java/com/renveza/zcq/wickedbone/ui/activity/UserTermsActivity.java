/*
 * Shows either the user terms or the privacy policy, reading the text from an app asset. The
 * choice depends on the "title" extra, which also becomes the screen title.
 */
package com.renveza.zcq.wickedbone.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renveza.wickedbone.annotation.ActivityFragmentInject;
import com.renveza.wickedbone.util.FileUtils;
import com.renveza.zcq.wickedbone.R;
import com.renveza.zcq.wickedbone.base.BaseActivity;

@ActivityFragmentInject(layoutId = R.layout.activity_user_terms, titleResId = R.string.app_name)
public class UserTermsActivity extends BaseActivity {
    @BindView(R.id.terms_title)
    TextView tvTermsTitle;

    @BindView(R.id.user_terms)
    TextView tvTermsContent;

    @Override
    protected void initViews() {
        logoView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        String asset;
        // Only an exact match with the user-terms title string picks the terms. Any other title,
        // or a missing extra that gives null, falls through to the privacy policy asset.
        if (getString(R.string.user_terms_title).equals(title)) {
            asset = "doc/user_terms";
            tvTermsTitle.setText(getString(R.string.bone_terms));
        } else {
            asset = "doc/privacy_policy";
            tvTermsTitle.setText(getString(R.string.bone_privacy));
        }
        // The asset text is read synchronously during initViews and set in one call.
        tvTermsContent.setText(FileUtils.readAssetText(this, asset));
    }

    @Override
    protected void initData() {
    }
}
