/*
 * When a page's video asks for full screen, UniWebChromeClient starts UniWebViewCustomViewActivity
 * to show the video view. Static fields on that activity point to the showing activity and the
 * active client. A back key or onHideCustomView must finish the activity and clear both fields.
 * The latter must also tell the page's callback and detach the video.
 */
package com.zenlanor.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UniWebChromeClientTest {

    private Activity game;
    private View video;
    private int hidden;
    /**
     * Counts onCustomViewHidden calls, so a test can check the callback ran exactly once.
     */
    private final WebChromeClient.CustomViewCallback callback = () -> hidden++;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(game);
        webView.setWebChromeClient(new UniWebChromeClient());
        video = new View(game);
        // The page's video asks for full screen.
        shadowOf(webView).getWebChromeClient().onShowCustomView(video, callback);
    }

    /**
     * The client only starts an intent. Building the activity from that intent runs its setup as
     * the system would.
     */
    private UniWebViewCustomViewActivity openFullScreen() {
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(UniWebViewCustomViewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UniWebViewCustomViewActivity.class, started).setup().get();
    }

    @Test
    public void videoOpensFullScreenAndBackKeyClosesIt() {
        UniWebViewCustomViewActivity activity = openFullScreen();
        assertSame(activity, UniWebViewCustomViewActivity.customViewActivity);
        assertSame(video, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // Both the press and the release are sent, and the activity is checked as finishing only
        // after the pair.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertNull(UniWebViewCustomViewActivity.customViewActivity);
        assertNull(UniWebViewCustomViewActivity.currentFullScreenClient);
    }

    @Test
    public void hideCustomViewTellsCallbackAndFinishes() {
        UniWebViewCustomViewActivity activity = openFullScreen();
        // Hiding goes through the static client, which is how full screen is ended from outside
        // the activity.
        UniWebViewCustomViewActivity.currentFullScreenClient.onHideCustomView();
        assertEquals(1, hidden);
        assertNull(video.getParent());
        assertTrue(activity.isFinishing());
        assertNull(UniWebViewCustomViewActivity.currentFullScreenClient);
    }
}
