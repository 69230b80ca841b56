/*
 * Shows a web page in a WebView and falls back to a bundled asset file when the page is slow or
 * fails. toWeb packs the URL, title, asset name and back-navigation flag into extras; onCreate
 * reads them, then initView and loadInfo configure and start the load. The first onPageStarted
 * shows a loading indicator and schedules a 3-second timer. Progress reaching 100 cancels the
 * timer. The timer, or an error for the main URL, switches to the asset through loadLocalFile. The
 * flags isShow, isFinish, timeout and hasLoad are shared by the clients and the timer.
 */
package mellario.com.digitalclockdomo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.LoadingUtil;

public class WebActivity extends AppCompatActivity {

    private WebView mAgentWeb;
    private String webUrl;
    private String title;

    ImageView ivBack;
    TextView tvTitle;
    private String localFileName;
    private boolean isGoBack;
    private boolean hasLoad;

    private boolean isShow = false;
    private boolean isFinish = false;
    /**
     * Stays true until progress reaches 100; the timer falls back to the asset only while it is
     * still true.
     */
    boolean timeout = true;
    /**
     * Fires 3000 ms after the first page start unless progress 100 or an error removed it first.
     */
    private Runnable timeOutRun = new Runnable() {
        @Override
        public void run() {
            if (timeout) {
                mAgentWeb.stopLoading();
                loadLocalFile(mAgentWeb);
            }
        }
    };
    /**
     * Bound to the looper of the thread that builds the activity, so the timer runs there.
     */
    Handler timeOutHandler = new Handler(Looper.myLooper());


    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        mAgentWeb = findViewById(R.id.rl_info);
        mAgentWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        tvTitle.setText(title);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void loadInfo() {

        mAgentWeb.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAgentWeb.setWebViewClient(mWebViewClient);
        mAgentWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only full progress counts as done. Setting isFinish stops later page starts from
                // showing the loading indicator or rescheduling the timer.
                if (newProgress == 100) {
                    timeout = false;
                    isFinish = true;
                    isShow = false;
                    LoadingUtil.dismissLoading();
                    timeOutHandler.removeCallbacks(timeOutRun);
                }
            }
        });
        mAgentWeb.getSettings().setJavaScriptEnabled(true);
        mAgentWeb.getSettings().setUseWideViewPort(true);
        mAgentWeb.getSettings().setLoadWithOverviewMode(true);
        // A null or empty URL goes straight to the asset. In that case onPageStarted still arms
        // the timer, but loadLocalFile will not reload.
        if (!TextUtils.isEmpty(webUrl)){
            mAgentWeb.loadUrl(webUrl);
        }else {
            loadLocalFile(mAgentWeb);
        }
        mAgentWeb.addJavascriptInterface(this, "android");

    }

    /**
     * Loads the asset at most once per activity. If the timer fires and an error arrives later,
     * the second call does nothing. It also does nothing when no asset name was given.
     */
    private void loadLocalFile(WebView view) {
        if (!TextUtils.isEmpty(localFileName) && !hasLoad) {
            view.loadUrl("file:///android_asset/" + localFileName);
            hasLoad = true;
        }
    }

    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL itself keeps every navigation inside this
            // WebView.
            super.shouldOverrideUrlLoading(view, url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the first start shows the indicator and arms the timer; redirects that arrive
            // while isShow is true are ignored.
            if (!isShow && !isFinish) {
                isShow = true;
                LoadingUtil.showLoading(WebActivity.this, "");
                timeOutHandler.postDelayed(timeOutRun, 3000);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LoadingUtil.dismissLoading();
            // Only a failure of the main URL triggers the fallback, compared case-insensitively.
            // Failures of sub-resources only hide the indicator.
            if (!TextUtils.isEmpty(webUrl) && webUrl.equalsIgnoreCase(failingUrl)) {
                isShow = false;
                timeOutHandler.removeCallbacks(timeOutRun);
                loadLocalFile(view);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            LoadingUtil.dismissLoading();
            // Same rule for HTTP errors, taking the URL from the request.
            if (!TextUtils.isEmpty(webUrl) && webUrl.equalsIgnoreCase(request.getUrl().toString())) {
                isShow = false;
                timeOutHandler.removeCallbacks(timeOutRun);
                loadLocalFile(view);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any SSL error without switching to the asset here.
            handler.cancel();
        }


    };


    public static void toWeb(Activity context, String webUrl, String title,String localFileName) {
        toWeb(context, webUrl, title,localFileName, false);
    }

    /**
     * The isExit argument is delivered as the isGoBack extra.
     */
    public static void toWeb(Activity context, String webUrl, String title,String localFileName, boolean isExit) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webUrl", webUrl);
        intent.putExtra("title", title);
        intent.putExtra("localFileName", localFileName);
        intent.putExtra("isGoBack", isExit);
        context.startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Steps back through page history only when isGoBack was requested and history exists;
        // otherwise the activity closes.
        if (!mAgentWeb.canGoBack() || !isGoBack) {
            super.onBackPressed();
        } else {
            mAgentWeb.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wm_activity_web);
        if (getIntent() != null) {
            webUrl = getIntent().getStringExtra("webUrl");
            title = getIntent().getStringExtra("title");
            localFileName = getIntent().getStringExtra("localFileName");
            isGoBack = getIntent().getBooleanExtra("isGoBack", false);
        }
        initView();
        loadInfo();
    }

    @Override
    protected void onDestroy() {
        // Removing the timer first stops it from touching the WebView after destroy.
        timeOutHandler.removeCallbacks(timeOutRun);
        LoadingUtil.dismissLoading();
        super.onDestroy();
        mAgentWeb.setLayerType(View.LAYER_TYPE_NONE, null);
        mAgentWeb.destroy();
    }

    @Override
    public void onPause() {
        // Pauses the WebView before the activity; onResume resumes it before the activity.
        mAgentWeb.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.onResume();
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();

    }
}
