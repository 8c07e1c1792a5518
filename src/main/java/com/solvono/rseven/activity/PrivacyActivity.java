/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an int extra. init
 * sets up the page hook and the title, and then one of two requests asks the server for a page
 * path. A 200 reply loads that page from the server, while any other code or an error loads a
 * bundled asset file instead. After each page finishes loading, two script calls pass in the
 * company and app names.
 */
package com.solvono.rseven.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;
import com.solvono.rseven.R;
import com.solvono.rseven.base.BaseActivity;
import com.solvono.rseven.entity.ChannelIdConfig;
import com.solvono.rseven.entity.PolicyInfoModel;
import com.solvono.rseven.util.RxHttpManager;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {
    /**
     * Values for the "type" extra; any value other than ShowPolicy opens the user agreement.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Helper that starts this screen with the given value in the "type" extra read by init.
     */
    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void init() {
        // A missing extra falls back to the privacy policy.
        int type = getIntent().getIntExtra("type", ShowPolicy);
        // JavaScript has to be enabled for the evaluateJavascript calls below to run in the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // On every finished page, including the bundled fallbacks, the page's setCompany
                // and textModify functions receive the company name and the app name inside single
                // quotes. Their results are ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicyInfo();
        } else {
            topBar.setTitle("用户协议");
            getUserRule();
        }
        topBar.addLeftBackImageButton().setOnClickListener(view -> PrivacyActivity.this.finish());
    }

    private void getUserRule() {
        showLoading("加载中...");
        // Only the umengid value and the fallback asset differ from getPolicyInfo.
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", "com.solvono.rseven.UserRule")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(PolicyInfoModel response) {
                        System.out.println("onNext: " + response);
                        if (response.getCode() == 200) {
                            // The server's page path is joined as SERVER_URL + "m/" + pageUrl.
                            webView.loadUrl(RxHttpManager.SERVER_URL + "m/" + response.getObj().getPageUrl());
                        } else webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        System.out.println("onError: " + throwable.getMessage());
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                        // The loading indicator is hidden on both terminal events: here on error,
                        // and in onComplete after a successful reply.
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    private void getPolicyInfo() {
        showLoading("加载中...");
        // Same flow as getUserRule, with the package name as umengid and the privacy policy asset
        // as the fallback.
        RxHttp.postForm("api/getPolicyInfo")
                .add("umengid", "com.solvono.rseven")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(PolicyInfoModel response) {
                        System.out.println("onNext: " + response);
                        if (response.getCode() == 200) {
                            webView.loadUrl(RxHttpManager.SERVER_URL + "m/" + response.getObj().getPageUrl());
                        } else webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        System.out.println("onError: " + throwable.getMessage());
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }
}
