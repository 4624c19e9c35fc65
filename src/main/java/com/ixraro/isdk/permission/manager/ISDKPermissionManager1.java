/*
 * Requests Android runtime permissions for one activity context and reports the outcome through a
 * PermissionCallback, from a lazily created shared instance. One of the init overloads must run
 * first: it stores the context and texts and sets isInit, without which setPermissions reports
 * error and the result handlers do nothing. setPermissions stores the permission list and
 * callback, then requests the whole list only when at least one entry is not yet granted. The
 * activity must forward onRequestPermissionsResult and onActivityResult here: code 2 leads to a
 * dialog or error, code 4 to a toast and error unless a stored isBind flag is set, and code 3
 * re-checks after the settings screen.
 */
package com.ixraro.isdk.permission.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.ixraro.isdk.core.callback.PermissionCallback;

import java.util.Arrays;

public class ISDKPermissionManager1 {


    private String PERMISSONTAG = "ISDKPermission";

    private Context context;
    /**
     * Every caller shares this one instance, so a later setPermissions replaces the permissions
     * and callback of an earlier one.
     */
    private static ISDKPermissionManager1 instance;
    /**
     * Null until setPermissions runs; checkPermissions and checkPermissionsRationale iterate it,
     * so they need setPermissions first.
     */
    private String[] permissions = null;

    private PermissionCallback callback;
    /**
     * Cleared after a denied code-4 request, after which setPermissions reports error and the
     * result handlers return early until init runs again.
     */
    private boolean isInit; // 是否执行权限初始化
    /**
     * Dialog texts are set only by the five-text init; the toast-based init leaves them as they
     * were, so a dialog shown after it uses earlier values or null.
     */
    private String title;
    private String msg;
    private String leftButton;
    private String rightButton;
    private String toastMsg;

    /**
     * When true, the dialog's right button opens the app settings screen instead of calling
     * error(); the toast-based init forces it false.
     */
    private boolean toSet;
    private boolean showDialog;


    private ISDKPermissionManager1(){

    }

    public static ISDKPermissionManager1 getInstance(){
        if(instance == null){
            instance = new ISDKPermissionManager1();
        }
         return instance;
     }

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null throws
     * NullPointerException; nothing is requested until setPermissions is called.
     */
    public void init(Context context, String title, String msg, String leftButton, String rightButton, Boolean showDialog, Boolean toSetting){
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.isInit = true;
        this.toSet = toSetting;
        this.showDialog = showDialog;
    }

    /**
     * 请求存储权限（needAccount为true时同时请求账号权限）。
     * 权限被拒绝时，若已绑定（isBind为true）则不再提示和回调error
     * @param context
     * @param toastMsg
     * @param needAccount
     */
    public void init(Context context, String toastMsg, boolean needAccount){
        this.context = context;
        this.isInit = true;
        this.toSet = false;
        this.toastMsg = toastMsg;
        Log.d(PERMISSONTAG, "isdk request permission .");
        // Both branches use request code 4, so results take the isBind path in
        // onRequestPermissionsResult rather than the dialog path; the callbacks passed here only
        // log.
        if(needAccount) {
            this.setPermissions(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS}, new PermissionCallback() {
                @Override
                public void success() {
                    Log.d(PERMISSONTAG, "isdk request permission is success.");
                }

                @Override
                public void error() {
                    Log.d(PERMISSONTAG, "isdk request permission is error.");
                }
            });
        }else {
            this.setPermissions(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void success() {
                    Log.d(PERMISSONTAG, "isdk request permission is success.");
                }

                @Override
                public void error() {
                    Log.d(PERMISSONTAG, "isdk request permission is error.");
                }
            });
        }
    }

    public void requestPermission(String pmString){

    }

    /**
     * 设置权限
     * @param permissions
     * @param callback
     */
    public void setPermissions(int requestCode, String[] permissions, PermissionCallback callback){
        Log.d(PERMISSONTAG, "setPermissions");
        // Without a prior init the callback gets error() at once and nothing is stored or
        // requested.
        if(!isInit){
            Log.d(PERMISSONTAG, "please check if you have init permissionManager");
            callback.error();
            return;
        }
        // Stored before the request because checkPermissions, the dialog and both result handlers
        // read these fields later.
        this.permissions = permissions;
        this.callback = callback;
        requestPermission(requestCode);
    }

    /**
     * Same as the other overload with request code 2 fixed, which sends results to the
     * dialog-or-error branch.
     */
    public void setPermissions(String[] permissions, PermissionCallback callback){
        Log.d(PERMISSONTAG, "setPermissions");
        if(!isInit){
            Log.d(PERMISSONTAG, "please check if you have init permissionManager");
            callback.error();
            return;
        }
        this.permissions = permissions;
        this.callback = callback;
        requestPermission(2);
    }

    /**
     * 检查所有权限，如果有未授权的权限，返回true；如果所有权限都已授权，回调success并返回false
     * @return
     */
    public boolean checkPermissions(){
        Log.d(PERMISSONTAG, "checkPermissions");
        // Stops at the first ungranted entry, so for [granted, denied] it returns true after two
        // checks; an empty list falls through to success() and returns false.
        for(String permission : permissions){
            if(!checkPermission(permission)){
                Log.d(PERMISSONTAG, "premission denied: " + permission);
                return true;
            }
        }
        callback.success();
        return false;
    }

    /**
     * 检查授权权限，如果未授权，返回false
     * @param permission
     * @return
     */
    public boolean checkPermission(String permission){
        // With a null context every permission counts as granted, so checkPermissions reports
        // success without asking the system.
        boolean isGranted = true;
        if(context!=null){
            isGranted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }else{
            Log.d(PERMISSONTAG, "check permission context is null");
        }
        return isGranted;
    }

    /**
     * 如果有一个权限需要显示申请理由，返回true，否则返回false
     * @return
     */
    public boolean checkPermissionsRationale(){
        Log.d(PERMISSONTAG, "checkPermissions");
        for(String permission : permissions){
            if(checkPermissionRationale(permission)){
                Log.d(PERMISSONTAG, "premission no show: " + permission);
                return true;
            }
        }
        return false;
    }

    /**
     * 是否需要显示申请该权限的理由，context为空时返回false
     * @param permission
     * @return
     */
    public boolean checkPermissionRationale(String permission){
        if(context!=null){
            // The stored context is cast to Activity, so a non-Activity context throws
            // ClassCastException here.
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permission);
        }else{
            Log.d(PERMISSONTAG, "check permissionRationale context is null");
            return false;
        }
    }

    public void requestPermission(int requestCode){
        Log.d(PERMISSONTAG,"requestPermission");
        if(context==null){
            Log.d(PERMISSONTAG,"requestPermission context is null !");
            return;
        }
        // When everything is already granted, checkPermissions has already called success() and no
        // system request is made, so no result for this code will arrive.
        if(checkPermissions()){
            Log.d(PERMISSONTAG,"requestPermission dialog");
            // The request code passed in comes back in onRequestPermissionsResult and selects its
            // branch; the context must be an Activity for this cast.
            ActivityCompat.requestPermissions((Activity)context, permissions, requestCode);
        }
    }

    /**
     * 检查所有的权限是否都通过
     * @param grantResults
     * @return
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        Log.d(PERMISSONTAG, "hasAllPermissionsGranted");
        // Stops at the first denied entry. An empty grantResults is a cancelled request, not a
        // grant. success() is a side effect of a full grant.
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        callback.success();
        return true;
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        Log.d(PERMISSONTAG, "showMissingPermissionDialog");
        if (context == null) {
            Log.e(PERMISSONTAG, "showMissingPermissionDialog context is null !");
            return;
        }
        // The dialog cannot be dismissed without a button, so one of the two buttons always
        // decides the outcome.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(msg);

        // 拒绝, 回调error
        builder.setCancelable(false);
        builder.setNegativeButton(leftButton,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(PERMISSONTAG, "exitGame");
                        callback.error();
                    }
                });

        builder.setPositiveButton(rightButton,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到系统设置权限页面，否则回调error
                        if(toSet){
                            startAppSettings((Activity)context);
                        }else{
                            callback.error();
                        }
                    }
                });

        builder.show();
    }

    /**
     * 启动应用的设置页面
     */
    private void startAppSettings(Activity activity) {
        Log.d(PERMISSONTAG, "startAppSettings");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens the settings page of this app's own package, taken from the stored context.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // Request code 3 brings control back to onActivityResult, which checks the permissions
        // again.
        activity.startActivityForResult(intent, 3);
    }

    /**
     * 在Activity的onRequestPermissionsResult中调用
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults){

        // Results that arrive before init, or after a code-4 denial cleared isInit, are ignored.
        if(!isInit){
            return;
        }

        Log.d(PERMISSONTAG, "onRequestPermissionsResult " + grantResults.length + ": " + Arrays.toString(grantResults));

        // For code 2, grantResults [0, -1] (granted, denied) fails the check, so showDialog
        // chooses between the dialog and an immediate error(); request codes other than 2 and 4
        // get no callback.
        if(requestCode == 2){
            if (hasAllPermissionsGranted(grantResults)) {
                // 所有的权限都授予了
                Log.d(PERMISSONTAG, "onRequestPermissionsResult = true");
            } else {
                // 弹出对话框告诉用户需要权限的原因, 并引导用户去应用权限管理中手动打开权限按钮
                if(showDialog){
                    showMissingPermissionDialog();
                }else{
                    callback.error();
                }
            }
        }else if(requestCode == 4){
            // The left side is evaluated first, so a full grant always calls success() inside
            // hasAllPermissionsGranted, and isBind is read only after a denial; a denial while
            // bound gives neither toast nor error.
            if(!hasAllPermissionsGranted(grantResults)&&!this.checkIsBind()){
                showToast(context, toastMsg);
                callback.error();
                // Makes later results and setPermissions calls inert until init runs again.
                isInit = false;
            }
        }
    }

    // 从系统设置页面返回后调用
    public void onActivityResult(Context cont, final int requestCode, int resultCode, Intent data){

        if(!isInit){
            return;
        }

        // Only code 3, the code startAppSettings uses, is handled here.
        if( requestCode == 3){
            // Shows the dialog again while any permission is still denied and showDialog is set;
            // when all are granted, checkPermissions has already called success().
            if(checkPermissions()){
                if(showDialog){
                    showMissingPermissionDialog();
                }else{
                    callback.error();
                }
            }
        }
    }

    private boolean checkIsBind(){
        // Reads the isBind flag from the private preferences file isdkSp, false when absent; a
        // null context throws NullPointerException here.
        SharedPreferences preference = context.getSharedPreferences("isdkSp", Context.MODE_PRIVATE);
        return preference.getBoolean("isBind", false);
    }

    public static void showToast(Context context, String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
