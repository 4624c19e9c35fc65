/*
 * Activity that records itself in a static field on creation and passes itself to
 * currentFullScreenClient.ToggleFullScreen. currentFullScreenClient must be set before launch, or
 * onCreate throws NullPointerException. A back press clears both static fields and finishes.
 */
package com.zenlanor.gr;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public class UniWebViewCustomViewActivity extends Activity {
    public static UniWebViewCustomViewActivity customViewActivity = null;
    public static UniWebChromeClient currentFullScreenClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customViewActivity = this;
        currentFullScreenClient.ToggleFullScreen(this);
    }

    @Override
    public void onBackPressed() {
        // onHideCustomView is called here only at API level 11 (HONEYCOMB) or lower.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            currentFullScreenClient.onHideCustomView();
        }
        customViewActivity = null;
        currentFullScreenClient = null;
        finish();
    }
}
