/*
 * A WebView that draws its own thin horizontal progress bar across its top while a page loads. The
 * bar is a child view added in the constructor and is shown and updated by an inner chrome client.
 * It moves along with scrolling so it stays at the top of the visible area.
 */
package com.renveza.zcq.wickedbone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renveza.zcq.wickedbone.R;

/**
 * 自定义带进度条的WebView
 */

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width and 8 pixels tall; addView converts these params into the WebView's own
        // absolute layout params, and the cast in onScrollChanged relies on that.
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.web_progress_bar_states));
        addView(progressBar); //添加进度条到WebView上

        // A later setWebChromeClient call would replace this client, and the bar would stop
        // updating.
        setWebChromeClient(new ProgressChromeClient());
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any lower value shows it again and sets its level, so a
            // new load brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            }else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Pinning the bar's x and y to the scroll offset keeps it at the visible top; for example,
        // scrolling down 500 pixels puts it at y 500.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
