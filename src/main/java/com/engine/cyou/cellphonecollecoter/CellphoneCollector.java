/*
 * Opens a bind-phone page or a feedback page in one shared NavigationWebView and stores a
 * CollectorCallback on it. Initialize must run first: it gives the view object the activity, picks
 * the bind and feedback URLs for the chosen region and hides the web view. BingCellphone and
 * SubmitFeedback then copy their arguments onto that same view object, make the web view visible
 * and load the URL.
 */
package com.engine.cyou.cellphonecollecoter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

/**
 * 手机收集器
 */
@SuppressLint("NewApi")
public class CellphoneCollector {
    /**
     * Region passed to Initialize; each constant selects one pair of bind and feedback URLs.
     */
    public enum LOCATION
    {
        LC_CN,
        LC_US
    };

    static final String CN_BindUrl = "https://www.collector-cn.example/cellphonecollector/bind/";
    static final String CN_FeedbackUrl = "https://www.collector-cn.example/feedbacks";

    static final String US_BindUrl = "https://www.collector-us.example/cellphonecollector/bind/";
    static final String US_FeedbackUrl = "https://www.collector-us.example/feedbacks";

    private String BindUrl;
    private String FeedbackUrl;

    /**
     * One view object per collector, reused by every call, so a field set by an earlier call (such
     * as roleid) keeps its value unless a later call overwrites it.
     */
    private NavigationWebView navwebview = new NavigationWebView();

    /**
     * 初始化
     * @param activity 调用该收集器的activity
     * @param location  选择区服
     */
    public void Initialize(Activity activity, LOCATION location)
    {
        navwebview.mActivity = activity;

        // Switching on a null location throws NullPointerException, and both URLs stay unset.
        switch (location)
        {
            case LC_CN:
                    BindUrl = CellphoneCollector.CN_BindUrl;
                    FeedbackUrl = CellphoneCollector.CN_FeedbackUrl;
                break;
            case LC_US:
                    BindUrl = CellphoneCollector.US_BindUrl;
                    FeedbackUrl = CellphoneCollector.US_FeedbackUrl;
                break;
        }

        navwebview.getParameters();
        navwebview.getView();
        navwebview.mWebView.setVisibility(View.GONE);
    }

    /**
     * 打开绑定手机界面
     * @param ver  sdk版本 : 如 2.0.0
     * @param aid  应用平台提供的应用id：如720
     * @param locat 区服
     * @param uid  游戏提供的用户id
     * @param rid  应用平台提供的角色id
     * @param sid  应用平台提供的服务器id
     * @param lv   角色等级，如 100
     * @param c 回调
     */
    public void BingCellphone(String ver, String aid, String locat, String uid, String rid, String sid, int lv, CollectorCallback c)
    {
        navwebview.version = ver;
        navwebview.appkey = aid;
        navwebview.location = locat;
        navwebview.userid = uid;
        navwebview.roleid = rid;
        navwebview.serverid = sid;
        // The level is stored as its decimal string, so 100 becomes "100".
        navwebview.rolelevel = ""+lv;
        navwebview.state = "1";

        navwebview.CB = c;
        // Only appkey, userid, serverid and roleid go into the query, e.g. aid 720, uid u1, sid
        // s1, rid r1 gives BindUrl followed by ?appkey=720&userid=u1&serverid=s1&roleid=r1;
        // version, location and level stay only on the view object.
        navwebview.URL = BindUrl + "?appkey=" + navwebview.appkey + "&userid=" + navwebview.userid + "&serverid=" + navwebview.serverid + "&roleid=" + navwebview.roleid;

        navwebview.mWebView.setVisibility(View.VISIBLE);
        navwebview.mWebView.loadUrl(navwebview.URL);
    }

    /**
     * 打开反馈界面
     * @param aid 应用平台提供的应用id :如 720
     * @param sid 应用平台提供的服务器id
     * @param uid 需要反馈的游戏用户id
     * @param acc 账号
     * @param sc 密钥，游戏提供
     * @param c 回调
     */
    public void SubmitFeedback(String aid, String sid, String uid, String acc, String sc, CollectorCallback c)
    {
        navwebview.appkey = aid;
        navwebview.serverid = sid;
        navwebview.userid = uid;
        navwebview.account = acc;
        navwebview.secret = sc;
        // Account and secret are set on the view object only; the loaded URL is FeedbackUrl alone.
        navwebview.state = "3";

        navwebview.CB = c;
        navwebview.URL = FeedbackUrl;

        navwebview.mWebView.setVisibility(View.VISIBLE);
        navwebview.mWebView.loadUrl(navwebview.URL);
    }
}
