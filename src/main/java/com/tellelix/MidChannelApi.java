/*
 * Connects the framework's channel API to MiCommplatform. init stores the Activity, reports
 * success and clears the flag that gates login. Login, pay and exit each start a MiCommplatform
 * flow and turn its callback code into a MidResult for the matching handler from the base class.
 * Every handler gets the one shared midResult, overwritten before each delivery. A cancelled exit
 * is queued through a Handler rather than reported directly.
 */
package com.tellelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tellelix.common.IMidLifeCycle;
import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidOrderResult;
import com.tellelix.entity.result.MidResult;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MidChannelApi extends MidBaseChannelApi implements IMidLifeCycle {
    private Activity mActivity;
    /**
     * Reused for every result: each callback writes ret and msg and then passes this same object,
     * so a handler that keeps the reference sees later overwrites.
     */
    MidResult midResult = new MidResult();
    SharedPreferences sp;
    /**
     * Stays true until init runs; while it is true, onLogin returns without starting a login or
     * reporting any result.
     */
    boolean initPending=true;

    @Override
    public void init(Context newActivity) {
        // The cast requires an Activity; any other Context throws ClassCastException before the
        // flag is cleared or a result is sent.
        mActivity = (Activity)newActivity;
        MiCommplatform.getInstance().onUserAgreed(mActivity);
        initPending=false;

        midResult.ret = 0;
        midResult.msg = "初始化成功";
        this.getInitApiHandler().onResult(midResult);


        setLifeCycle(this);
    }

    @Override
    public boolean isRecharge(MidPayParams payParams) {
        return super.isRecharge(payParams);
    }

    @Override
    public Map<String, Object> onOrder() {
        Map<String, Object> cparams = new HashMap<String, Object>();
        cparams.put("type", "1");
        return super.onOrder();
    }

    @Override
    public void onLogin() {
        // Without a prior init the request is dropped silently, so the login handler never fires.
        if(initPending){
            return;
        }
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                // Code 0 is success: the uid and session id go into a JSON object whose text
                // becomes the result message, for example {"uid":"123","session":"abc"}.
                if (code == 0) {
                    try {
                        JSONObject account = new JSONObject();
                        account.put("uid", String.valueOf(accountInfo.getUid()));
                        account.put("session", accountInfo.getSessionId());
                        loginCallback(account);
                    } catch (Exception e) {
                    }
                } else {
                    // -18006 and every other non-zero code are reported the same way
                    midResult.ret = -1;
                    midResult.msg = "MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED: 登录操作正在进行中";
                    getLoginApiHandler().onResult(midResult);
                }
            }
        });
    }

    public void loginCallback(final JSONObject json){
        // Writes and delivers the success result on the UI thread via runOnUiThread, while the
        // failure branch reports directly on the listener's thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                midResult.ret = 0;
                midResult.msg = json.toString();
                getLoginApiHandler().onResult(midResult);
            }
        });
    }

    @Override
    public void onPay(MidOrderResult orderResult) {
        MidPayParams midPayParams = orderResult.payParams;
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderResult.orderId);
        miBuyInfo.setCpUserInfo(orderResult.orderId);
        // The price is narrowed to int by a cast, which drops any fractional part if price is a
        // floating type.
        miBuyInfo.setAmount((int) midPayParams.price);

        // Role details go into the extra-info Bundle as strings. Balance is always "0" and
        // partyName a fixed placeholder, while vip and level are converted with String.valueOf.
        Bundle bundle = new Bundle();
        bundle.putString("balance", "0");
        bundle.putString("vip", String.valueOf(midPayParams.roleVipLevel));
        bundle.putString("lv", String.valueOf(midPayParams.roleLevel));
        bundle.putString("partyName", "unkown");
        bundle.putString("roleName", midPayParams.roleName);
        bundle.putString("roleId", midPayParams.userId);
        bundle.putString("serverName", midPayParams.serverName);
        miBuyInfo.setExtraInfo(bundle);

        MiCommplatform.getInstance().miUniPay(mActivity, miBuyInfo, new OnPayProcessListener() {

            @Override
            public void finishPayProcess(int code) {
                // Only code 0 counts as success; every other code becomes ret -1 with one fixed
                // failure message, so codes are not told apart.
                if (code == 0) {
                    midResult.ret = 0;
                    midResult.msg = "成功";
                    getPayApiHandler().onResult(midResult);
                } else {
                    midResult.ret = -1;
                    midResult.msg = "失败";
                    getPayApiHandler().onResult(midResult);
                }
            }

        });

    }

    @Override
    public void onEvent(MidEventParams mid) {
        // A null event is ignored; if any JSON put fails, the stack trace is printed and the
        // method returns.
        if (mid == null) {
            return;
        }
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("server_name", mid.serverName);
            jsObj.put("server_id", String.valueOf(mid.serverId));
            jsObj.put("role_level", String.valueOf(mid.roleLevel));
            jsObj.put("role_name", mid.roleName);
            jsObj.put("role_id", mid.roleId);
            jsObj.put("balance", "0");
            jsObj.put("union", "无帮派");
            jsObj.put("vip", String.valueOf(mid.roleVipLevel));
            jsObj.put("is_first_access", "0");
            jsObj.put("has_role", "1");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (mid.type == 1 || mid.type == 2) {
        } else {
            switch (mid.type) {
            }
        }
    }

    @Override
    public void onLogout() {
        // Reports a successful logout straight to the logout handler without calling
        // MiCommplatform.
        midResult.ret = 0;
        midResult.msg = "logout";
        getLogoutApiHandler().onResult(midResult);
    }

    @Override
    public void onExit() {
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {

            @Override
            public void onExit(int code) {
                // Code 10001 ends the process at once, so no exit result is delivered. Any other
                // code counts as a cancelled exit and is sent as -41 through sendMsg.
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    sendMsg(-41, "取消退出");
                }
            }
        });
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this object. handleMessage copies msg.what into ret (for example -41 from a
     * cancelled exit) and delivers it to the exit handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Messages with a null or empty obj are dropped; sendMsg is always given text here, so
            // exit messages get through.
            if (msg.obj == null || "".equals(msg.obj)) {
                return;
            }
            midResult.ret = msg.what;
            midResult.msg = "初始化成功";
            getExitApiHandler().onResult(midResult);
        }
    };

    private void sendMsg(int what, String msg) {
        Message m = new Message();
        m.what = what;
        m.obj = msg;
        mHandler.sendMessage(m);
    }

    /**
     * The IMidLifeCycle hooks from here on carry no logic; only onSaveInstanceState logs a line.
     */
    @Override
    public void onCreate(Context newActivity, Bundle newBundle) {

    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onWindowFocusChanged(boolean newHasFocus) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onActivityResult(int newRequestCode, int newResultCode, Intent newData) {

    }

    @Override
    public void onRequestPermissionsResult(int newRequestCode, String[] newPermissions, int[] newGrantResults) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void finish() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onSaveInstanceState(Bundle newOutState) {
        Log.d("XMS", "onSaveInstanceState...");
    }

    @Override
    public void onRestoreInstanceState(Bundle newSavedInstanceState) {

    }
}
