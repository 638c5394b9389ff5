/*
 * Shows a web page described by a WebParams object in the launching Intent, and reports each
 * loading stage to the static WebParams.listener. onCreate reads the params, sets orientation and
 * the title bar, then loadWebUrl configures the WebView, binds the JavaScript bridge and installs
 * clients. Every client callback funnels into dealWebLoadResult, which records the latest status
 * until a successful load freezes it, and which closes the activity on close, timeout or
 * missing-params statuses. URLs carrying special markers are intercepted by dealWebCustomProtocol,
 * and page file inputs are answered through openFileChooser and onActivityResult under request
 * code 6100.
 */
package com.talvilin.android_webview_lib.WebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.Serializable;

import app.support.Logger;
import app.webbridge.WebJsBridge;
import app.webbridge.WebJsInterface;
import app.webbridge.WebLoadStatus;
import app.webbridge.WebParams;
import common.CommonLib;
import jsbridge.JsBridgeListener;

import webviewres.Layouts;
import webviewres.ViewIds;

public class MJSDK_WebViewActivity extends Activity {

    private WebView webView;
    private ImageView titleBackground;
    private ImageButton closeButton;
    private ConstraintLayout titleBar;
    private TextView titleView;
    /**
     * Starts as none. Once it reaches Web_LoadSuccess, dealWebLoadResult never changes it or
     * notifies the listener again.
     */
    private WebLoadStatus loadStatus = WebLoadStatus.none;
    private ProgressBar progressBar;

    /**
     * Holds the pending file input of the page between onShowFileChooser and the chooser result.
     * It is set to null after each answer.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Must run after setContentView, because every view is looked up in the layout set there.
     */
    private void initViews() {
        closeButton = findViewById(ViewIds.closeButton);
        titleView = findViewById(ViewIds.titleView);
        titleBar = findViewById(ViewIds.titleBar);
        webView = findViewById(ViewIds.webView);
        titleBackground = findViewById(ViewIds.titleBackground);
        progressBar=this.findViewById(ViewIds.progressBar);

        // Pressing the close button goes through the same Web_Close path as the back key on the
        // first page, so the bridge is unbound and the activity finishes.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealWebLoadResult(WebLoadStatus.Web_Close, "点击左上角返回按钮");
            }
        });
    }

    /**
     * Returns true when the URL contains one of four markers, which makes the WebView clients
     * cancel the navigation. The markers are found with contains anywhere in the string and are
     * checked in this order, so a URL holding both go_back and outside_browser only closes.
     * urlSource is used only in the log line.
     */
    private boolean dealWebCustomProtocol(@NonNull String dataSource,String urlSource)
    {
        String msg = "[dealWebCustomProtocol]" + dataSource + "[dataSource]" + urlSource;
        Logger.logInfo("MJSDK_WebViewActivity", msg);
        if(dataSource.contains("MJSDK_WebView_go_back"))
        {
            dealWebLoadResult(WebLoadStatus.Web_Close, "接收到自定义关闭指令");
            return true;
        }
        else if(dataSource.contains("MJSDK_WebView_outside_browser"))
        {
            // The whole URL, marker included, is handed to whatever app handles ACTION_VIEW for
            // it.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataSource));
            startActivity(intent);
            return true;
        }
        else if(dataSource.contains("MJSDK_WebView_specificUrl"))
        {
            CommonLib.sendEvent("mj", "specificUrl", dataSource);
            return true;
        }
        else if(dataSource.contains("MJSDK_WebView_assist_webVC"))
        {
            // Opens the URL in a Custom Tab on top of this activity rather than in this WebView.
            CustomTabsIntent.Builder builder=new CustomTabsIntent.Builder();
            CustomTabsIntent customTabsIntent=builder.build();
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            customTabsIntent.launchUrl(this, Uri.parse(dataSource));
            return true;
        }
        return false;
    }
    private void dealWebLoadResult(WebLoadStatus status, String loadInfo) {
        String msg = "[dealWebLoadResult][status]" + status + "[msg]" + loadInfo;
        Logger.logInfo("MJSDK_WebViewActivity", msg);
        // For example, after onPageFinished stores Web_LoadSuccess, a later Web_DataReturning from
        // onLoadResource is neither stored nor reported. A later Web_Close still unbinds and
        // finishes, but it does not reach the listener.
        if (loadStatus != WebLoadStatus.Web_LoadSuccess) {
            loadStatus = status;
            if (WebParams.listener != null) {
                WebParams.listener.onStatusChanged(status, loadInfo);
            } else {
                Logger.logError("MJSDK_WebViewActivity", "imjsdk_webViewLoadDealer is null");
            }
        }
        // Only these three statuses end the activity, so Web_LoadFail leaves it open.
        // unbindJsInterface runs before finish so that the static bridge fields stop pointing at
        // this WebView.
        if (status == WebLoadStatus.Web_Close || status == WebLoadStatus.Web_LoadingTimeOut || status == WebLoadStatus.web_param_null) {
            unbindJsInterface();
            finish();
        }
    }

    private void initTitleBar(boolean titleShow, String titleText) {
        if (titleShow == true) {
            titleView.setText(titleText);
            String packageName = getPackageName();
            // getIdentifier returns 0 when the app has no drawable by that name, so the layout's
            // own images stay unless w_top_bg or w_nav_cus_icon_close exist.
            int bg_id = getResources().getIdentifier("w_top_bg", "drawable", packageName);
            int close_id = getResources().getIdentifier("w_nav_cus_icon_close", "drawable", packageName);
            if (close_id > 0) {
                closeButton.setBackgroundResource(close_id);
            }
            if (bg_id > 0) {
                titleBackground.setBackgroundResource(bg_id);
            }
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    private final int loadTimeout=10000;
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebUrl(String url) {
        WebSettings webSettings = webView.getSettings();
        // Caching is off, so each visit fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // addJavascriptInterface only takes effect on the next page load, so binding before
        // loadUrl lets the first page already see androidObject.
        bindJsInterface();
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is shown again whenever progress drops below 100, so a later navigation
                // shows it anew.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Logger.logError("MJSDK_WebViewActivity", "onShowFileChooser");
                // Returning true below means this activity owns the callback and must answer it,
                // either from onActivityResult or with null in openFileChooser.
                MJSDK_WebViewActivity.this.filePathCallback = filePathCallback;
                if (null != fileChooserParams && null != fileChooserParams.getAcceptTypes()) {
                    // Only the first accepted MIME type decides which chooser is opened.
                    MJSDK_WebViewActivity.this.openFileChooser(fileChooserParams.getAcceptTypes()[0]);
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                String loadInfo = "url:" + url + "正在从远端获取数据";
                dealWebLoadResult(WebLoadStatus.Web_DataReturning, loadInfo);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String loadSucess = "url:" + url + "加载成功";
                // After this call the status is frozen, and later errors or resource loads are
                // only logged.
                dealWebLoadResult(WebLoadStatus.Web_LoadSuccess, loadSucess);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                String errorMsg = "onReceivedError  errorCode : " + error.getErrorCode() + " errorMessage : " + error.getDescription().toString();
                String loadFail = "url:" + request.getUrl() + "加载失败。error:" + errorMsg;
                dealWebLoadResult(WebLoadStatus.Web_LoadFail, loadFail);
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String errorMsg = "onReceivedHttpError  errorCode : " + errorResponse.getStatusCode() + " errorMessage : " + errorResponse.getReasonPhrase();
                String loadFail = "url:" + request.getUrl() + "加载(http)失败。error:" + errorMsg;
                dealWebLoadResult(WebLoadStatus.Web_LoadFail, loadFail);
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                String loadFail = "加载(Ssl)失败。error:" + error.toString();
                dealWebLoadResult(WebLoadStatus.Web_LoadFail, loadFail);
                // The base implementation cancels the load, so the page is not shown after an SSL
                // error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                String startLoadInfo = "url:" + url + "网页准备加载";
                dealWebLoadResult(WebLoadStatus.web_preLoad, startLoadInfo);
                boolean dealed=dealWebCustomProtocol(url,"shouldOverrideUrlLoading");
                if(dealed==true)
                {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String startLoadInfo = "url:" + url + "网页准备加载";
                dealWebLoadResult(WebLoadStatus.web_preLoad, startLoadInfo);
                boolean dealed=dealWebCustomProtocol(url,"shouldOverrideUrlLoading_url");
                if(dealed==true)
                {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void openFileChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (!TextUtils.isEmpty(acceptType)) {
            intent.setType(acceptType);
            if (acceptType.equals("image/*")) {
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            } else if (acceptType.equals("camera/*")) {
                // No chooser is opened for the camera; the page's input is answered as cancelled.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
                return;
            }
        } else {
            intent.setType("*/*");
        }
        startActivityForResult(Intent.createChooser(intent, "请选择文件"), 6100);
    }


    /**
     * Publishes this WebView and a fresh JsBridgeListener through static fields so that bridge
     * code outside the activity can reach them. unbindJsInterface clears the same three things.
     */
    private void bindJsInterface() {
        CommonLib.callback = new JsBridgeListener();
        webView.addJavascriptInterface(new WebJsInterface(), "androidObject");
        WebJsBridge.webView = webView;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void setScreenOrientation(int webOrientation)
    {
        // 0 gives portrait, and any other value, negatives included, gives landscape.
        if(webOrientation==0)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }
    }

    private void unbindJsInterface() {
        CommonLib.callback = null;
        // webView is null when onCreate stopped before initViews, as it does when params are
        // missing.
        if (webView != null) {
            webView.removeJavascriptInterface("androidObject");
        }
        WebJsBridge.webView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.logError("MJSDK_WebViewActivity", "requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + intent);
        // On RESULT_OK, the data string of the picked item becomes a one-element array, e.g. a
        // single content Uri. An Intent with no data gives null, which the WebView treats as a
        // cancelled pick. Any other result code also answers null.
        if (requestCode == 6100) {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 6100 && null != filePathCallback) {
                    Uri[] results = null;
                    if (intent != null) {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                    if (results != null) {
                        filePathCallback.onReceiveValue(results);
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                    // Cleared so that a later chooser stores a fresh callback instead of answering
                    // this one twice.
                    filePathCallback = null;
                }
            } else if (requestCode == 6100) {
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(new Uri[0]);
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key walks the page history first and closes the activity only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            dealWebLoadResult(WebLoadStatus.Web_Close, "点击物理返回-关闭浏览器");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.webViewActivity);

        // Params arrive as a Serializable extra keyed by the WebParams class name. Without them
        // the activity reports web_param_null and finishes at once.
        Serializable receiveParams = getIntent().getSerializableExtra(WebParams.class.getName());
        if (receiveParams == null) {
            String errMsg = "webViewStyleInfo数据为空";
            dealWebLoadResult(WebLoadStatus.web_param_null, errMsg);
            return;
        }
        WebParams data = (WebParams) receiveParams;

        setScreenOrientation(data.orientation);
        initViews();
        initTitleBar(data.titleShow, data.titleText);
        // An empty url reports Web_LoadFail, which is not a closing status, so the activity stays
        // open without a page.
        if (data.url.isEmpty() == false) {
            loadWebUrl(data.url);
        } else {
            String errMsg = "url数据为空";
            dealWebLoadResult(WebLoadStatus.Web_LoadFail, errMsg);
            return;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        Logger.logError("MJSDK_WebViewActivity", "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        Logger.logError("MJSDK_WebViewActivity", "onDestroy");
        // Null when onCreate returned before initViews.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
