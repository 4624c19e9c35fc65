/*
 * Base for the third-party account helpers, which talk to the ISDK account server over HTTP. Each
 * request is a form-encoded POST sent on a new background thread. sendUnBindInfo sends its request
 * and only logs the answer. getCnMasterWithOid posts either the response body or the failure back
 * to the main thread. post builds its URL from the "ISDK_SERVER_URL" meta-data through
 * AppInfoUtil, so AppInfoUtil.init must have run before any request.
 */
package com.ixraro.isdk.account.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixraro.isdk.account.entity.BindEntity;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 第三方账号帮助类的基类：与ISDK账号服务器的通信。
 * The server's address is the "ISDK_SERVER_URL" meta-data.
 */
public class BaseHelper {

    // 通知服务器解除设备与第三方账号的绑定
    protected void sendUnBindInfo(Context context, String channelId, BindEntity entity) {
        // Every value is URL-encoded, so an open id such as "a b&c" is sent as "a+b%26c" and
        // cannot break the form apart.
        final String form = "device_id=" + encode(entity.getDeviceId()) + "&open_id=" + encode(entity.getOpenId())
                + "&platform=" + encode(entity.getPlatform()) + "&channel_id=" + encode(channelId);
        // The request runs off the calling thread, and the caller gets no result; a failure only
        // reaches the log.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d("unbind:" + post("/account/unbind", form));
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        }).start();
    }

    // 查询好友（以"|"连接的open id）的cnmaster，结果为JSON数组，在主线程回调
    protected void getCnMasterWithOid(Context context, String platform, String openIds, final ISDKCallback<String> callback) {
        // Example: open ids "amy2|bob3" are sent as open_oids=amy2%7Cbob3.
        final String form = "platform=" + encode(platform) + "&open_oids=" + encode(openIds);
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = post("/account/cnmaster", form);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final IOException e) {
                    // Network errors, non-200 answers and a bad server URL all arrive here as
                    // IOException and reach the callback wrapped in ISDKException.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new ISDKException(e));
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppInfoUtil.getMetaData("ISDK_SERVER_URL") + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading may each take up to 10 seconds before the call fails with an
            // IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            // Any status other than 200 becomes an IOException, and the response body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("ISDK server answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null value into the text "null" instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            // Every Java platform supports UTF-8, so the encoding exception cannot occur and is
            // only wrapped.
            throw new IllegalStateException(e);
        }
    }
}
