/*
 * An example game activity. Each lifecycle override calls super first and then the matching
 * MidSdk.LifeCycle method, so the SDK sees every lifecycle event in the platform's order. onCreate
 * forwards the event before starting the SDK with this activity as both context and handler. The
 * handler callbacks print each result, onInit starts a login only when init reports ret 0, and
 * onLogin raises loginPrinted.
 */
package com.tellelix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tellelix.MidSdk;
import com.tellelix.common.IMidHandler;
import com.tellelix.entity.result.MidResult;

/**
 * The game's part: forwards its lifecycle to MidSdk, starts the SDK, logs in once init succeeds and
 * prints each result.
 */
public class GameActivity extends Activity implements IMidHandler {
    /**
     * Set to true after the first login result is printed and never reset. It is volatile so a
     * thread other than the main thread sees the write.
     */
    public static volatile boolean loginPrinted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK receives onCreate before init runs.
        MidSdk.LifeCycle.onCreate(this, savedInstanceState);
        MidSdk.init(this, this);
    }

    private static void print(String name, MidResult result) {
        // Prints a line such as "init result: ret=0 msg=ok" for a result with ret 0 and msg ok.
        System.out.println(name + " result: ret=" + result.ret + " msg=" + result.msg);
    }

    @Override
    public void onInit(MidResult result) {
        print("init", result);
        // A failed init (any ret other than 0) prints its result and starts no login.
        if (result.ret == 0) {
            MidSdk.Game.login();
        }
    }

    @Override
    public void onLogin(MidResult result) {
        print("login", result);
        // Set after printing, whatever the ret value was.
        loginPrinted = true;
    }

    @Override
    public void onLogout(MidResult result) {
        print("logout", result);
    }

    @Override
    public void onPay(MidResult result) {
        print("pay", result);
    }

    @Override
    public void onExit(MidResult result) {
        print("exit", result);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MidSdk.LifeCycle.onAttachedToWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        MidSdk.LifeCycle.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MidSdk.LifeCycle.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MidSdk.LifeCycle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The default back handling can end in finish(), which this class overrides, so
        // LifeCycle.finish may reach the SDK before LifeCycle.onBackPressed.
        super.onBackPressed();
        MidSdk.LifeCycle.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MidSdk.LifeCycle.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MidSdk.LifeCycle.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MidSdk.LifeCycle.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MidSdk.LifeCycle.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MidSdk.LifeCycle.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        MidSdk.LifeCycle.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MidSdk.LifeCycle.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including one started by the back key.
        MidSdk.LifeCycle.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MidSdk.LifeCycle.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MidSdk.LifeCycle.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MidSdk.LifeCycle.onRestoreInstanceState(savedInstanceState);
    }
}
