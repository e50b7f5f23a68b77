/*
 * Checks that WebViewActivity loads the page named by the url extra after the site's address, with
 * JavaScript on and both a chrome client and a view client set on its WebView.
 */
package com.dorrovik.olevelpreviouspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Test
    public void loadsTheSitePageWithJavaScriptAndBothClients() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "?dir=Physics")).setup().get();

        WebView web = activity.findViewById(R.id.web);
        // The url extra follows the site's root path unchanged.
        assertEquals("http://pastpapers.papacambridge.com/?dir=Physics", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web).getWebChromeClient());
        assertNotNull(shadowOf(web).getWebViewClient());
    }
}
