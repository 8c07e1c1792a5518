/*
 * Tests the page that shows the privacy policy or the user agreement in a WebView, chosen by the
 * "type" extra. open starts it and waits until the WebView's shadow has recorded a load. With the
 * local server up, the page loads addresses under RxHttpManager.SERVER_URL. With serverDown it
 * loads the bundled asset pages instead and, once a page has finished, runs a JavaScript call that
 * fills in the app name.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvono.rseven.activity.PrivacyActivity;
import com.solvono.rseven.util.RxHttpManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class PrivacyActivityTest extends AppTest {

    private ShadowWebView open(int type) throws InterruptedException {
        PrivacyActivity page = start(PrivacyActivity.class, new Intent(App.getContext(), PrivacyActivity.class).putExtra("type", type));
        ShadowWebView webView = shadowOf((WebView) page.findViewById(R.id.webView));
        waitUntil(() -> webView.getLastLoadedUrl() != null);
        return webView;
    }

    @Test
    public void loadsThePagesTheServerNames() throws Exception {
        // Each type loads its own path on the server.
        assertEquals(RxHttpManager.SERVER_URL + "m/privacy_policy_8.html", open(PrivacyActivity.ShowPolicy).getLastLoadedUrl());
        assertEquals(RxHttpManager.SERVER_URL + "m/user_agreement_8.html", open(PrivacyActivity.ShowUserAgreement).getLastLoadedUrl());
    }

    @Test
    public void fallsBackToTheBundledPagesAndFillsInTheNames() throws Exception {
        serverDown();
        String[] pages = {"privacy_policy.html", "user_agreement.html"};
        // Types 0 and 1 are matched to the pages array in that order.
        for (int type = 0; type < 2; type++) {
            ShadowWebView webView = open(type);
            assertEquals("file:///android_asset/" + pages[type], webView.getLastLoadedUrl());
            // A dialog must have been shown, and it must be closed again by the time the fallback
            // page has loaded.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            try (InputStream page = App.getContext().getAssets().open(pages[type])) {
                String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
                // The bundled page must define setCompany and textModify, so the call checked
                // below has a function to reach.
                assertTrue(html.contains("function setCompany(name)") && html.contains("function textModify(appName)"));
            }
            // The shadow WebView renders nothing, so onPageFinished is called by hand with a null
            // view to make the page's client run its script.
            webView.getWebViewClient().onPageFinished(null, webView.getLastLoadedUrl());
            assertEquals("textModify('rseven')", webView.getLastEvaluatedJavascript());
        }
    }
}
