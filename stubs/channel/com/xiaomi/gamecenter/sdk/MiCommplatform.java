// Stand-in for the channel's game-center SDK, used so the project runs without it.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Unlike the real SDK, whose login, payment and exit calls show their own screens and answer once
 * the user acts, these listeners are called before the method returns, with the code last set
 * through the static setters or its default. A successful login reuses one stored random uid.
 */
public class MiCommplatform {
    private static final int DEFAULT_LOGIN_CODE = 0;
    private static final int DEFAULT_PAY_CODE = -18004;
    private static final int DEFAULT_EXIT_CODE = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static final Random RANDOM = new Random();

    private static MiAppInfo appInfo;
    private static MiBuyInfo lastBuyInfo;
    private static int loginCode = DEFAULT_LOGIN_CODE;
    private static int payCode = DEFAULT_PAY_CODE;
    private static int exitCode = DEFAULT_EXIT_CODE;

    private MiCommplatform() {
    }

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        if (listener != null) {
            listener.finishInitProcess(new ArrayList<String>(), 0);
        }
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (loginCode != 0) {
            listener.finishLoginProcess(loginCode, null);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("mi_stand_in", Context.MODE_PRIVATE);
        long uid = prefs.getLong("uid", 0L);
        if (uid <= 0) {
            uid = (RANDOM.nextLong() & Long.MAX_VALUE) % 1000000000000L + 1;
            prefs.edit().putLong("uid", uid).commit();
        }
        String session = UUID.randomUUID().toString();
        listener.finishLoginProcess(0, new MiAccountInfo(uid, session));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        lastBuyInfo = buyInfo;
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitCode);
    }

    public static MiAppInfo getAppInfo() {
        return appInfo;
    }

    public static MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public static void setLoginCode(int code) {
        loginCode = code;
    }

    public static void setPayCode(int code) {
        payCode = code;
    }

    public static void setExitCode(int code) {
        exitCode = code;
    }

    public static void reset() {
        loginCode = DEFAULT_LOGIN_CODE;
        payCode = DEFAULT_PAY_CODE;
        exitCode = DEFAULT_EXIT_CODE;
        lastBuyInfo = null;
    }
}
