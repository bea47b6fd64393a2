/*
 * Polls a play-time rule with a single Runnable: each run either ends the process or reposts
 * itself a minute later on the main looper.
 */
package com.tellelix.api;

import android.os.Handler;
import android.os.Looper;

import com.tellelix.common.MidToast;
import com.tellelix.config.ConfigLoader;
import com.tellelix.config.MidConfig;
import com.tellelix.entity.result.MidRealNameResult;

import java.util.Calendar;

/**
 * Play-time check: a player who is not a verified adult may play only in the hours
 * [loginTimeLimitFront, loginTimeLimitAfter). Outside them the game ends.
 */
public final class ExpiredManager {
    private static final long INTERVAL = 60 * 1000;

    private static Handler handler;

    private static final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isExpired()) {
                MidToast.show("未成年人当前时段不可游戏");
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    /**
     * Checks at once, then every minute.
     */
    public static void on() {
        // Cancels any pending check first, so that repeated calls keep a single cycle.
        off();
        handler = new Handler(Looper.getMainLooper());
        // The first check runs at once on the caller's thread; later checks come from the
        // main-looper handler.
        check.run();
    }

    public static void off() {
        if (handler != null) {
            handler.removeCallbacks(check);
        }
    }

    private static boolean isExpired() {
        MidRealNameResult realName = RealNameManager.realNameInfo();
        // A verified adult always passes; with no login, the hour window applies. With front 20
        // and after 21, only hour 20 passes, while hours 19 and 21 end the game.
        if (realName != null && realName.isRealName && realName.age >= 18) {
            return false;
        }
        MidConfig config = ConfigLoader.getInstance().getConfig();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour < config.loginTimeLimitFront || hour >= config.loginTimeLimitAfter;
    }
}
