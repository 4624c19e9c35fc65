/*
 * Shows a web page's full-screen video in UniWebViewCustomViewActivity. onShowCustomView keeps the
 * page's view and callback, registers this client in the static currentFullScreenClient and starts
 * that activity. ToggleFullScreen then moves the kept view into a given activity, full screen.
 * onHideCustomView takes the view back out, tells the page, finishes the activity stored in
 * customViewActivity and clears both static fields. The static fields hold only one client at a
 * time, so a later full-screen request replaces an earlier one.
 */
package com.zenlanor.gr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

/**
 * 网页视频全屏：页面请求全屏时在UniWebViewCustomViewActivity中显示视频的view
 */
public class UniWebChromeClient extends WebChromeClient {

    private View customView;
    private CustomViewCallback customViewCallback;

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customView = view;
        customViewCallback = callback;
        UniWebViewCustomViewActivity.currentFullScreenClient = this;
        Context context = view.getContext();
        Intent intent = new Intent(context, UniWebViewCustomViewActivity.class);
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Puts the kept view into the activity, full screen.
    public void ToggleFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A view can have only one parent, and setContentView with a view that still has one
        // throws IllegalStateException, so the view is detached first.
        removeFromParent();
        activity.setContentView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onHideCustomView() {
        // The fields are cleared after the callback, so calling this again finds no view to remove
        // and calls no callback.
        removeFromParent();
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customView = null;
        customViewCallback = null;
        // The activity is finished only if one was stored in customViewActivity.
        if (UniWebViewCustomViewActivity.customViewActivity != null) {
            UniWebViewCustomViewActivity.customViewActivity.finish();
        }
        UniWebViewCustomViewActivity.customViewActivity = null;
        UniWebViewCustomViewActivity.currentFullScreenClient = null;
    }

    private void removeFromParent() {
        if (customView != null && customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
    }
}
