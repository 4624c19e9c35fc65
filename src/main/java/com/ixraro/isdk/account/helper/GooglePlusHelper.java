/*
 * Wraps one shared Google Play services client set up for Plus profile and Games access, and turns
 * its asynchronous connection callbacks into success or failure calls on a RequestListener that
 * receives JSON strings. init must run first to build and connect the client. login then stores
 * the caller's context and listener and reconnects, so that onConnected or onConnectionFailed
 * reports the signed-in person. Sign-in resolution is driven by mShouldResolve and mIsResolving
 * together with handleActivityResult, to which the host activity must forward its results. The
 * friend, achievement and leaderboard methods use the same client without checking its connection
 * state.
 */
package com.ixraro.isdk.account.helper;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ixraro.isdk.account.constant.PlatformConstants;
import com.ixraro.isdk.account.entity.BindEntity;
import com.ixraro.isdk.account.entity.GooglePlusAccountEntity;
import com.ixraro.isdk.core.callback.ISDKCallback;
import com.ixraro.isdk.core.exception.ISDKException;
import com.ixraro.isdk.core.listener.RequestListener;
import com.ixraro.isdk.core.utils.AppInfoUtil;
import com.ixraro.isdk.core.utils.LogUtil;
import com.ixraro.isdk.core.utils.NetWorkUtil;
import com.ixraro.isdk.core.utils.ResourcesUtil;
import com.ixraro.isdk.core.utils.SystemUtils;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google+平台相关帮助类
 */
@SuppressWarnings({"unused"})
public class GooglePlusHelper extends BaseHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    // Created eagerly, so the null checks in getInstance never find it null, and every caller
    // shares one client, context and listener.
    private static GooglePlusHelper instance = new GooglePlusHelper();

    // Built by init; login, logout and handleActivityResult dereference it directly, so calling
    // them before init throws NullPointerException.
    private GoogleApiClient mGoogleApiClient;
    // Replaced on each login and cast to Activity when a resolution screen or the token task needs
    // it, so a login from a non-Activity context fails with ClassCastException once a resolution
    // is attempted.
    private Context mContext;
    // Listener of the pending login; logout sets it to null, after which connection callbacks only
    // log.
    private RequestListener<String> mRequestListener;
    private boolean mIsBind;
    // True while the sign-in resolution screen is open, so a further connection failure does not
    // start a second one.
    private boolean mIsResolving = false;
    // Set only by login, so failures of connections not started by login never open UI; cleared on
    // connect or when the user backs out of the resolution screen.
    private boolean mShouldResolve = false;

    private GooglePlusHelper() {
    }

    public static GooglePlusHelper getInstance() {
        if (instance == null) {
            synchronized (GooglePlusHelper.class) {
                if (instance == null) {
                    instance = new GooglePlusHelper();
                }
            }
        }
        return instance;
    }

    // Connects at once, but mRequestListener is still null here, so this first connection's
    // success or failure is only logged.
    public void init(Context context) {
        mContext = context;
        AppInfoUtil.init(context);
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope("profile"))
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .addScope(new Scope("https://www.googleapis.com/auth/plus.login"))
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        LogUtil.d("onConnected:" + bundle);
        // Cleared so a failure on a later reconnect does not reopen the sign-in screen without a
        // new login.
        mShouldResolve = false;

        // Connections with no pending login, such as the one started by init, report nothing.
        if (mRequestListener != null) {

            Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
            if (currentPerson == null) {
                mRequestListener.onFailed(99999, mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                return;
            }

            String oid = currentPerson.getId();
            String name = currentPerson.getDisplayName();
            String photo = currentPerson.getImage().getUrl();
            String profile = currentPerson.getUrl();

            GooglePlusAccountEntity entity = new GooglePlusAccountEntity();
            entity.setId(oid);
            entity.setName(name);
            entity.setPhoto(photo);
            entity.setProfile(profile);
            // The token stays empty on this path; GetIdTokenTask is the code that fetches one and
            // sets it on an entity.
            entity.setToken("");
            LogUtil.d("onconnected call back");
            // The listener is kept after success, so a later reconnect, for instance from
            // handleActivityResult, reports the person again to the same listener.
            mRequestListener.onSuccess(0, entity.toJson());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogUtil.d("onConnectionFailed:" + connectionResult);
        LogUtil.d("onConnectionFailed:" + connectionResult.getErrorMessage());
        LogUtil.d("onConnectionFailed:" + connectionResult.getErrorCode());
        LogUtil.d("onConnectionFailed:" + connectionResult.toString());
        // During a login with no resolution open, a resolvable failure opens Google's sign-in
        // screen, while an unresolvable one reports 99999; all other cases fall to the else
        // branch.
        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    // The outcome of this screen comes back through handleActivityResult with
                    // request code 11001, which reconnects.
                    connectionResult.startResolutionForResult((Activity) mContext, 11001);
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    LogUtil.e(e);
                    mIsResolving = false;
                    // Reconnecting re-enters onConnectionFailed with mShouldResolve still true, so
                    // sending the resolution is tried again.
                    mGoogleApiClient.connect();
                }
            } else {
                if (mRequestListener != null) {
                    mRequestListener.onFailed(99999, mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                }
            }
        } else {
            // Outside a resolution, SIGN_IN_REQUIRED is reported as a user cancel (90002) rather
            // than an unknown error.
            if (connectionResult.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {
                if (mRequestListener != null) {
                    mRequestListener.onFailed(90002, mContext.getString(ResourcesUtil.getString("isdk_core_cancel")));
                }
            } else {
                if (mRequestListener != null) {
                    mRequestListener.onFailed(99999, mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                }
            }
        }
    }

    // The host activity must forward onActivityResult here. For 11001, a cancel clears
    // mShouldResolve, so the reconnect's SIGN_IN_REQUIRED failure takes the else branch and
    // reports 90002; RESULT_OK leaves it set, so the reconnect normally reaches onConnected.
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("handleActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        if (requestCode == 11001) {
            if (resultCode != Activity.RESULT_OK) {
                mShouldResolve = false;
            }

            mIsResolving = false;
            mGoogleApiClient.connect();
        }

        // 11002 and 11003 are the achievements and leaderboard screens opened below; result code
        // 10001 from either logs out locally without sending unbind info.
        if (requestCode == 11002 || requestCode == 11003) {
            if (resultCode == 10001) {
                logout(false);
            }
        }
    }

    public void onStop() {
    }

    // When offline it fails with 90001 before any state changes. Otherwise the disconnect followed
    // by connect forces a fresh connection, so the callbacks fire for this request even if the
    // client was already connected.
    public void login(Context context, boolean isBind, RequestListener<String> requestListener) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            requestListener.onFailed(90001, context.getString(ResourcesUtil.getString("isdk_core_net_error_hint")));
            return;
        }

        mContext = context;
        mShouldResolve = true;
        mIsBind = isBind;
        mRequestListener = requestListener;
        mGoogleApiClient.disconnect();
        mGoogleApiClient.connect();
    }

    public void logout(boolean isUnBind) {
        // Only a connected client is cleared and revoked, but the listener is dropped in both
        // cases.
        if (mGoogleApiClient.isConnected()) {
            if (isUnBind) {
                // The current person's id is read here, before the revoke below disconnects the
                // client.
                sendUnBindInfo(mContext, AppInfoUtil.getChannelID(), new BindEntity(
                        SystemUtils.getDeviceId(mContext),
                        Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getId(),
                        PlatformConstants.PLATFORM_GOOGLE_PLUS));
            }
            // The default account is cleared and access revoked before the final disconnect, so
            // the next login does not silently reuse this account.
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            Plus.AccountApi.revokeAccessAndDisconnect(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
        mRequestListener = null;
    }

    public boolean isConnected() {
        // Returns false rather than throwing when init has not run yet.
        return mGoogleApiClient != null ? mGoogleApiClient.isConnected() : false;
    }

    // Loads the people visible to the signed-in user, asks getCnMasterWithOid for each id's
    // cnmaster, and merges both into a JSON array of objects with oid, cnmaster, name and photo.
    public void getFriends(final Context context, final RequestListener<String> requestListener) {
        Plus.PeopleApi.loadVisible(mGoogleApiClient, null)
                .setResultCallback(new ResultCallback<People.LoadPeopleResult>() {
                    @Override
                    public void onResult(People.LoadPeopleResult peopleData) {
                        // Status code 0 is success; any other status reports 99999.
                        if (peopleData.getStatus().getStatusCode() == 0) {
                            final PersonBuffer personBuffer = peopleData.getPersonBuffer();
                            try {

                                final JSONArray jsonArray = new JSONArray();
                                final int count = personBuffer.getCount();
                                if (count > 0) {
                                    // Ids are joined with "|", so friends with ids a, b and c are
                                    // sent as "a|b|c".
                                    final StringBuffer openoids = new StringBuffer();
                                    for (int i = 0; i < count; ++i) {
                                        if (i > 0) {
                                            openoids.append("|");
                                        }
                                        openoids.append(personBuffer.get(i).getId());
                                    }

                                    getCnMasterWithOid(context, PlatformConstants.PLATFORM_GOOGLE_PLUS, openoids.toString(), new ISDKCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            try {
                                                JSONArray cnmasterArray = new JSONArray(result);

                                                // The server must return exactly one entry per
                                                // friend or the call fails with 89999. Each friend
                                                // is then matched by open_oid through a linear scan,
                                                // and a friend with no match gets no cnmaster key.
                                                if (cnmasterArray.length() == count) {
                                                    for (int i = 0; i < count; ++i) {
                                                        JSONObject obj = new JSONObject();
                                                        obj.put("oid", personBuffer.get(i).getId());
                                                        for (int j = 0; j < count; ++j) {
                                                            if (obj.getString("oid").equals(
                                                                    ((JSONObject) cnmasterArray.get(j)).getString("open_oid")
                                                                    )) {

                                                                obj.put("cnmaster",
                                                                        ((JSONObject) cnmasterArray.get(j)).getString("cnmaster"));
                                                                break;
                                                            }
                                                        }
                                                        obj.put("name", personBuffer.get(i).getDisplayName());
                                                        obj.put("photo", personBuffer.get(i).getImage().getUrl());
                                                        jsonArray.put(obj);
                                                    }
                                                    LogUtil.d("friends:" + jsonArray.toString());
                                                    requestListener.onSuccess(0, jsonArray.toString());
                                                } else {
                                                    LogUtil.d("the cnmaster size is not same with the friends size ");
                                                    requestListener.onFailed(89999, "get cnmaster failed");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                LogUtil.d("get cnmaster exception: " + e.toString());
                                                requestListener.onFailed(89999, "get cnmaster failed");
                                            } finally {
                                                // The buffer is released here, in onError and on the
                                                // other exit paths, after the last personBuffer.get
                                                // call on that path.
                                                personBuffer.release();
                                            }
                                        }

                                        @Override
                                        public void onError(ISDKException e) {
                                            LogUtil.d("getfriends cnmaster failed");
                                            personBuffer.release();
                                            requestListener.onFailed(89999, "get cnmaster failed");
                                        }
                                    });

                                } else {
                                    personBuffer.release();
                                    // With no visible people, success is reported with an empty
                                    // string rather than an empty JSON array.
                                    requestListener.onSuccess(0, "");
                                }
                            } catch (Exception e) {
                                personBuffer.release();
                                requestListener.onFailed(99999, e.getMessage());
                            }
                        } else {
                            LogUtil.d("Error requesting visible circles: " + peopleData.getStatus());
                            // Uses the shared mContext for the message rather than the context
                            // argument.
                            requestListener.onFailed(99999, mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                        }
                    }
                });
    }

    // Nothing is reported back; the pending result of the Games call is not observed, as in the
    // two methods below.
    public void unlockAchievement(Context context, String achievementID) {
        Games.Achievements.unlock(mGoogleApiClient, achievementID);
    }

    public void incrementAchievement(Context context, String achievementID, int howManySteps) {
        Games.Achievements.increment(mGoogleApiClient, achievementID, howManySteps);
    }

    public void submitScore(Context context, String leaderboardID, Long score) {
        Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardID, score);
    }

    // The context must be an Activity; the screen's result arrives in handleActivityResult as
    // request code 11002, or 11003 for the leaderboard screen below.
    public void showAchievements(Context context) {
        ((Activity) context).startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 11002);
    }

    public void showLeaderboard(Context context) {
        ((Activity) context).startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 11003);
    }

    // Fetches an ID token for the server client id read from app metadata, then completes the
    // pending login with the entity carrying that token, using the outer mContext and
    // mRequestListener.
    private class GetIdTokenTask extends AsyncTask<GooglePlusAccountEntity, Void, String> {

        private GooglePlusAccountEntity mEntity;

        @Override
        protected String doInBackground(GooglePlusAccountEntity... params) {
            String token = null;
            mEntity = params[0];
            String accountName = Plus.AccountApi.getAccountName(mGoogleApiClient);
            Account account = new Account(accountName, "com.google");
            String ci = AppInfoUtil.getMetaData("google.plus.server_client_id");
            // With a metadata value of abc, the scope is "audience:server:client_id:abc".
            String scopes = "audience:server:client_id:" + ci;
            try {
                token = GoogleAuthUtil.getToken(mContext.getApplicationContext(), account, scopes);
            } catch (IOException e) {
                LogUtil.e(e);
            } catch (GoogleAuthException e) {
                LogUtil.e(e);
            }
            return token;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    LogUtil.i("ID token received");
                    mEntity.setToken(result);
                    mRequestListener.onSuccess(0, mEntity.toJson());
                } else {
                    mRequestListener.onFailed(99999, mContext.getString(ResourcesUtil.getString("isdk_core_unknown_error")));
                }
            } catch (Exception e) {
                LogUtil.e(e);
                mRequestListener.onFailed(99999, e.getMessage());
            }
        }
    }
}
