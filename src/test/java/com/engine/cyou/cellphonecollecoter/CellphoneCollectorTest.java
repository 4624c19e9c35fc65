/*
 * Drives CellphoneCollector inside a Robolectric activity by playing the web page's side: it calls
 * methods on the JavaScript interface the collector registers as "jsObj" and fires the WebView
 * client callbacks. Each test starts from an activity whose content already holds the collector's
 * WebView, found once in setUp. The usual order is a call such as BingCellphone or SubmitFeedback,
 * which makes the view visible and loads a URL, then a progress of 100, which makes the collector
 * push its parameters by a "javascript:" load. Page answers then reach the CollectorCallback and
 * hide the view again.
 */
package com.engine.cyou.cellphonecollecoter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CellphoneCollectorTest {

    private Activity activity;
    private CellphoneCollector collector;
    private WebView webView;
    private final List<CollectorCallback.COLLECTORRESULET> results = new ArrayList<>();
    /**
     * The callback only appends to results, so results keeps every answer in the order it arrived
     * and tests compare whole lists.
     */
    private final CollectorCallback callback = results::add;

    @Before
    public void setUp() {
        // setup() drives the activity through its lifecycle, so the content view exists before
        // Initialize adds the WebView to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        collector = new CellphoneCollector();
        collector.Initialize(activity, CellphoneCollector.LOCATION.LC_CN);
        // The WebView is looked up in the content tree, not taken from the collector, so the tests
        // only see what Initialize really attached.
        webView = findWebView(activity.findViewById(android.R.id.content));
    }

    /**
     * Depth-first search that returns the first WebView met, or null when the tree holds none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check sits in the loop condition, so a leaf view that is not a group runs
        // no iterations and the method falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The page's part: what it calls on the "jsObj" interface.
    private Object page(String method, Object... args) throws Exception {
        // Only the name is matched, so the first public method with that name is used whatever its
        // parameter types. setAccessible lets the call go through even when the interface object's
        // class is not public.
        Object jsObj = shadowOf(webView).getJavascriptInterface("jsObj");
        for (java.lang.reflect.Method m : jsObj.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(jsObj, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    private void pageLoaded() {
        // A progress of 100 is the signal after which the collector sends setParameters or
        // setParametersFeedback, so tests call this before checking the injected script.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
    }

    @Test
    public void initializeAddsHiddenWebView() {
        assertEquals(View.GONE, webView.getVisibility());
        // The hidden view still gets a fixed width of 1000.
        assertEquals(1000, webView.getLayoutParams().width);
    }

    @Test
    public void bindShowsPageAndSendsDeviceFacts() throws Exception {
        collector.BingCellphone("2.0.0", "720", "cn", "u1", "r1", "s1", 100, callback);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The query order differs from the argument order: role r1 is passed before server s1, but
        // the URL puts serverid=s1 before roleid=r1.
        assertEquals(CellphoneCollector.CN_BindUrl + "?appkey=720&userid=u1&serverid=s1&roleid=r1",
                shadowOf(webView).getLastLoadedUrl());
        pageLoaded();
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript: setParameters('"));
        // The number 100 is sent quoted like the string parameters, as '100'.
        assertTrue(js, js.contains("'720','cn','u1','r1','s1','100','"));
        // Under Robolectric the device description built from the build values comes out as this
        // pair of words.
        assertTrue(js, js.contains("'robolectric robolectric'"));

        // bind both returns "done" to the page and reports CR_BIND_SUCESS before the view goes
        // back to GONE.
        assertEquals("done", page("bind", "h1"));
        assertEquals(CollectorCallback.COLLECTORRESULET.CR_BIND_SUCESS, results.get(0));
        assertEquals(View.GONE, webView.getVisibility());
    }

    @Test
    public void linksToOtherSitesOpenInTheBrowser() {
        collector.BingCellphone("2.0.0", "720", "cn", "u1", "r1", "s1", 100, callback);
        // Cleared so the next started activity checked below can only be the one the link opens.
        shadowOf(activity).clearNextStartedActivities();
        String own = CellphoneCollector.CN_FeedbackUrl;
        // A link to the collector's own feedback page is loaded in the WebView itself.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, own);
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        // A URL on another host is not loaded: the last loaded URL stays the feedback page, and an
        // activity is started with that URL as its data.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page");
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://other.example/page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackShowsPageAndSendsAccount() throws Exception {
        collector.SubmitFeedback("720", "s1", "u1", "acc", "it's", callback);
        assertEquals(CellphoneCollector.CN_FeedbackUrl, shadowOf(webView).getLastLoadedUrl());
        pageLoaded();
        // The apostrophe in "it's" comes out as it\'s so it cannot end the single-quoted
        // JavaScript string early.
        assertEquals("javascript: setParametersFeedback('720','s1','u1','acc','it\\'s')", shadowOf(webView).getLastLoadedUrl());
        page("feedback");
        assertEquals(CollectorCallback.COLLECTORRESULET.CR_FEEDBACK_SUCESS, results.get(0));
    }

    @Test
    public void pageAnswersReachCallbackAndHideView() throws Exception {
        collector.BingCellphone("2.0.0", "720", "cn", "u1", "r1", "s1", 1, callback);
        page("unbind", "h1");
        page("close");
        // -8 is WebViewClient.ERROR_TIMEOUT, which the collector reports as CR_TIMEOUT.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -8, "timeout", "x");
        assertEquals(List.of(CollectorCallback.COLLECTORRESULET.CR_UNBIND_SUCESS, CollectorCallback.COLLECTORRESULET.CR_CLOSE,
                CollectorCallback.COLLECTORRESULET.CR_TIMEOUT), results);
        assertEquals(View.GONE, webView.getVisibility());
        // After the error the last load is an empty URL.
        assertEquals("", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pickedImageReachesPage() throws Exception {
        collector.BingCellphone("2.0.0", "720", "cn", "u1", "r1", "s1", 1, callback);
        page("OpenFileDialog");
        // OpenFileDialog starts a pick activity for a result. The intent is kept so the answer can
        // be matched to this request.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns these three bytes for the picked URI, so the test knows
        // exactly what the collector reads.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // Delivers RESULT_OK with the image URI as if the picker had answered. The page then
        // receives the image content through setImage.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals("javascript: setImage('IF_JPG','AQID')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void recordedVoiceReachesPage() throws Exception {
        collector.BingCellphone("2.0.0", "720", "cn", "u1", "r1", "s1", 1, callback);
        page("startRecord");
        // The microphone's part: Robolectric has none, so the recording is put where the recorder writes.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "voice_record.aac"))) {
            out.write(new byte[]{4, 5, 6});
        }
        // stopRecord reads the file written above and hands its content to the page through
        // setVoice.
        page("stopRecord");
        assertEquals("javascript: setVoice('VF_MP3','BAUG')", shadowOf(webView).getLastLoadedUrl());
    }
}
