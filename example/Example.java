import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.engine.cyou.cellphonecollecoter.CellphoneCollector;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.ixraro.isdk.account.helper.GooglePlusHelper;
import com.ixraro.isdk.core.callback.PermissionCallback;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.mbi.constant.MBIConstant;
import com.ixraro.isdk.mbi.manager.MBIServiceManager;
import com.ixraro.isdk.mbi.util.LogUtils;
import com.ixraro.isdk.permission.manager.ISDKPermissionManager1;
import com.ixraro.isdk.stub.AccountServerStub;
import com.zenlanor.gr.UniWebChromeClient;
import com.zenlanor.gr.UniWebViewCustomViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * The README's example: plays the game's part once for each area of the SDK, under Robolectric
 * (Android's stand-in here), and prints what comes back. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    private static Activity newGame() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Runs what the SDK posted to the main thread until an answer has come (at most 5 s).
    private static void waitFor(StringBuilder answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RequestListener<String> printing(final String call, final StringBuilder answer) {
        return new RequestListener<String>() {
            @Override
            public void onSuccess(int code, String result) {
                answer.append(code);
                System.out.println(call + " -> onSuccess(" + code + ", " + result + ")");
            }

            @Override
            public void onFailed(int code, String msg) {
                answer.append(code);
                System.out.println(call + " -> onFailed(" + code + ", " + msg + ")");
            }
        };
    }

    @Test
    public void phoneBinding() throws Exception {
        System.out.println("== Phone binding");
        Activity game = newGame();
        CellphoneCollector collector = new CellphoneCollector();
        collector.Initialize(game, CellphoneCollector.LOCATION.LC_US);
        collector.BingCellphone("2.0.0", "720", "us", "u1", "r1", "s1", 30,
                r -> System.out.println("CollectorCallback: " + r));
        ViewGroup content = game.findViewById(android.R.id.content);
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        System.out.println("loaded: " + shadowOf(page).getLastLoadedUrl());

        // The collector server's page: it loads, then reports the bind through jsObj.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        System.out.println("page receives: " + shadowOf(page).getLastLoadedUrl());
        Object jsObj = shadowOf(page).getJavascriptInterface("jsObj");
        Method bind = jsObj.getClass().getMethod("bind", String.class);
        bind.setAccessible(true);
        bind.invoke(jsObj, "h1");
        System.out.println("web view visible: " + (page.getVisibility() == View.VISIBLE));
    }

    @Test
    public void googlePlus() throws Exception {
        System.out.println("== Google+ sign-in");
        Activity game = newGame();
        String serverUrl = game.getPackageManager().getApplicationInfo(game.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("ISDK_SERVER_URL");
        AccountServerStub server = new AccountServerStub(new URL(serverUrl).getPort());
        server.putCnMaster("me1", "cm-me");
        server.putCnMaster("amy2", "cm-amy");
        server.putCnMaster("bob3", "cm-bob");
        // The user: signed in on the Play services stand-in, seeing two people.
        Plus.PeopleApi.signIn(new Person("me1", "Me", "http://img.example/me", "http://plus.example/me"),
                new Person("amy2", "Amy", "http://img.example/amy", "http://plus.example/amy"),
                new Person("bob3", "Bob", "http://img.example/bob", "http://plus.example/bob"));

        GooglePlusHelper helper = GooglePlusHelper.getInstance();
        helper.init(game);
        StringBuilder answer = new StringBuilder();
        helper.login(game, true, printing("login", answer));
        answer.setLength(0);
        helper.getFriends(game, printing("getFriends", answer));
        waitFor(answer);
        helper.logout(true);
        for (int i = 0; i < 500 && server.hasCnMaster("me1"); i++) {
            Thread.sleep(10);
        }
        System.out.println("logout(true): connected " + helper.isConnected() + ", the server still binds me1: " + server.hasCnMaster("me1"));
        server.stop();
    }

    @Test
    public void permissions() {
        System.out.println("== Runtime permissions");
        Activity game = newGame();
        ISDKPermissionManager1 manager = ISDKPermissionManager1.getInstance();
        manager.init(game, "Permission needed", "The game records your voice for feedback", "Quit", "Settings", true, true);
        manager.setPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
            @Override
            public void success() {
                System.out.println("PermissionCallback: success()");
            }

            @Override
            public void error() {
                System.out.println("PermissionCallback: error()");
            }
        });
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        System.out.println("system prompt, code " + request.requestCode + ": " + String.join(", ", request.requestedPermissions));
        // The user denies; the game's onRequestPermissionsResult hands the answer on.
        manager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " / ["
                + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "] [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void analytics() throws Exception {
        System.out.println("== Analytics records");
        Activity game = newGame();
        MBIServiceManager.start(game);
        boolean written = LogUtils.printLogLine(game, LogUtils.getActiveContent(game), "active.log");
        File file = new File(MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR, "active.log");
        System.out.println("printLogLine: " + written + ", " + file);
        String line = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        System.out.println("its line (0x01 shown as |): " + line.replace('\u0001', '|'));
    }

    @Test
    public void fullScreenVideo() {
        System.out.println("== Full-screen web video");
        Activity game = newGame();
        WebView webView = new WebView(game);
        webView.setWebChromeClient(new UniWebChromeClient());
        View video = new View(game);
        // The page's video asks for full screen.
        shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> System.out.println("video view hidden"));
        Intent started = shadowOf(game).getNextStartedActivity();
        System.out.println("started: " + started.getComponent().getClassName());
        UniWebViewCustomViewActivity fullScreen = Robolectric.buildActivity(UniWebViewCustomViewActivity.class, started).setup().get();
        System.out.println("shows the video: " + (((ViewGroup) fullScreen.findViewById(android.R.id.content)).getChildAt(0) == video));
        fullScreen.onBackPressed();
        System.out.println("after back: finishing " + fullScreen.isFinishing() + ", currentFullScreenClient "
                + UniWebViewCustomViewActivity.currentFullScreenClient);
    }
}
