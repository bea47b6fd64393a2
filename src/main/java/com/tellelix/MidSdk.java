/*
 * Static facade grouped into nested classes by concern. Config handles settings, LifeCycle relays
 * activity callbacks to LifeCycleDispatcher, and Application relays process callbacks to
 * ApplicationLifeCycleHelper. Game, Expired, Forum, Protocol, WebView and Customer hold the
 * feature calls. Top-level init hands the context and IMidHandler to ApiManager, and many feature
 * calls then reach the object returned by ApiManager.getApi().
 */
package com.tellelix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tellelix.api.ApiManager;
import com.tellelix.api.ApplicationLifeCycleHelper;
import com.tellelix.api.ConfigManager;
import com.tellelix.api.ExpiredManager;
import com.tellelix.api.StepReporter;
import com.tellelix.api.LifeCycleDispatcher;
import com.tellelix.api.AccountManager;
import com.tellelix.api.PayManager;
import com.tellelix.api.PlayerNumManager;
import com.tellelix.api.RealNameManager;
import com.tellelix.common.IMidApiHandler;
import com.tellelix.common.IMidHandler;
import com.tellelix.config.IMidCustomConfigReadable;
import com.tellelix.config.MidConfig;
import com.tellelix.cs.IMidCustomerService;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.forum.IMidForum;
import com.tellelix.mwv.IMidWebView;
import com.tellelix.protocol.IMidProtocol;
import com.tellelix.protocol.ProtocolProvider;

import java.util.Map;

/**
 * Static entry point for the game. Each call forwards to a manager in com.tellelix.api with no checks
 * of its own, so argument rules and null handling are those of the target.
 */
public final class MidSdk {
    /**
     * Pairs with eval: both reach the same ApiManager.getApi() object, one registering a result
     * handler under a key name and the other executing by key with a value map.
     */
    public final static void addEval(final String newKeyName, final IMidApiHandler<MidResult> newHandler) {
        ApiManager.getApi().addEval(newKeyName, newHandler);
    }

    /**
     * The boolean is exactly what executeEval returns for the key; this method adds no logic of
     * its own.
     */
    public final static boolean eval(final String newKeyName, final Map<String, Object> newValue) {
        return ApiManager.getApi().executeEval(newKeyName, newValue);
    }

    /**
     * Unlike most calls here, this uses ApiManager's static init rather than going through
     * getApi().
     */
    public final static void init(final Context newContext, final IMidHandler newHandler) {
        ApiManager.init(newContext, newHandler);
    }

    /**
     * Settings access through ConfigManager: setters for the ad source and partner id, and getters
     * returning MidConfig and a custom config reader.
     */
    public static final class Config {
        public final static void setAdsrc(final String newAdsrc) {
            ConfigManager.setAdsrc(newAdsrc);
        }

        public final static void setPartnerId(int newPartnerId) {
            ConfigManager.setPartnerId(newPartnerId);
        }

        public final static MidConfig midConfig() {
            return ConfigManager.midConfig();
        }

        public final static IMidCustomConfigReadable customConfigReader() {
            return ConfigManager.customConfigReader();
        }
    }

    /**
     * Each method passes its arguments unchanged to the LifeCycleDispatcher method of the same
     * name.
     */
    public static final class LifeCycle {
        public final static void onCreate(final Context newActivity, final Bundle newBundle) {
            LifeCycleDispatcher.onCreate(newActivity, newBundle);
        }

        public final static void onAttachedToWindow() {
            LifeCycleDispatcher.onAttachedToWindow();
        }

        public final static void onStart() {
            LifeCycleDispatcher.onStart();
        }

        public final static void onWindowFocusChanged(boolean newHasFocus) {
            LifeCycleDispatcher.onWindowFocusChanged(newHasFocus);
        }

        public final static void onConfigurationChanged(Configuration newConfig) {
            LifeCycleDispatcher.onConfigurationChanged(newConfig);
        }

        public final static void onBackPressed() {
            LifeCycleDispatcher.onBackPressed();
        }

        public final static void onNewIntent(final Intent newIntent) {
            LifeCycleDispatcher.onNewIntent(newIntent);
        }

        public final static void onActivityResult(int newRequestCode, int newResultCode, Intent newData) {
            LifeCycleDispatcher.onActivityResult(newRequestCode, newResultCode, newData);
        }

        public final static void onRequestPermissionsResult(int newRequestCode, String[] newPermissions, int[] newGrantResults) {
            LifeCycleDispatcher.onRequestPermissionsResult(newRequestCode, newPermissions, newGrantResults);
        }

        public final static void onPause() {
            LifeCycleDispatcher.onPause();
        }

        public final static void onResume() {
            LifeCycleDispatcher.onResume();
        }

        public final static void onStop() {
            LifeCycleDispatcher.onStop();
        }

        public final static void onDestroy() {
            LifeCycleDispatcher.onDestroy();
        }

        public final static void finish() {
            LifeCycleDispatcher.finish();
        }

        public final static void onRestart() {
            LifeCycleDispatcher.onRestart();
        }

        public final static void onSaveInstanceState(Bundle newOutState) {
            LifeCycleDispatcher.onSaveInstanceState(newOutState);
        }

        public final static void onRestoreInstanceState(Bundle newSavedInstanceState) {
            LifeCycleDispatcher.onRestoreInstanceState(newSavedInstanceState);
        }
    }

    /**
     * Calls the same six ApplicationLifeCycleHelper methods that MidApplication invokes from its
     * overrides, so an app using a different Application class can relay its callbacks through
     * here instead.
     */
    public static final class Application {
        public final static void attachBaseContext(Context base) {
            ApplicationLifeCycleHelper.attachBaseContext(base);
        }

        public final static void onConfigurationChanged(Configuration newConfig) {
            ApplicationLifeCycleHelper.onConfigurationChanged(newConfig);
        }

        /**
         * Uses the fully qualified android.app.Application type because, inside MidSdk, the simple
         * name Application refers to this nested class.
         */
        public final static void onCreate(final android.app.Application newApplication) {
            ApplicationLifeCycleHelper.onCreate(newApplication);
        }

        public final static void onLowMemory() {
            ApplicationLifeCycleHelper.onLowMemory();
        }

        public final static void onTerminate() {
            ApplicationLifeCycleHelper.onTerminate();
        }

        public final static void onTrimMemory(int level) {
            ApplicationLifeCycleHelper.onTrimMemory(level);
        }

    }

    /**
     * Gameplay calls go to several targets: events to ApiManager.getEventApi(), exit to
     * ApiManager.getApi(), and login, logout, pay, real-name, player count and step reports to
     * their own manager classes.
     */
    public static final class Game {
        public final static void event(final MidEventParams newParams) {
            ApiManager.getEventApi().event(newParams);
        }

        public final static void getPlayerNum(final String newKeyName, int newParams, final IMidApiHandler<MidResult> handler) {
            PlayerNumManager.getPlayerNum(newKeyName, newParams, handler);
        }

        public final static String getPlatformId() {
            return AccountManager.getPlatformId();
        }

        public final static void realName() {
            RealNameManager.realName();
        }

        public final static MidRealNameResult realNameInfo() {
            return RealNameManager.realNameInfo();
        }

        public final static void pay(final MidPayParams newParams) {
            PayManager.pay(newParams);
        }

        public final static void login() {
            AccountManager.login();
        }

        public final static void logout() {
            AccountManager.logout();
        }

        /**
         * Unlike the other Game calls, exit goes through ApiManager.getApi() rather than a manager
         * or the event API.
         */
        public final static void exit() {
            ApiManager.getApi().onExit();
        }

        public final static void step(final int newStep) {
            StepReporter.step(newStep);
        }
    }

    /**
     * Switches on or off through ExpiredManager; neither call takes arguments or returns a value.
     */
    public static final class Expired {
        public final static void on() {
            ExpiredManager.on();
        }

        public final static void off() {
            ExpiredManager.off();
        }
    }

    /**
     * All three work on the object from ApiManager.getApi(). exist can be checked before obtain,
     * whose result comes straight from getMidForum().
     */
    public static final class Forum {
        public final static IMidForum create(Context newContext) {
            return ApiManager.getApi().createForum(newContext);
        }

        public final static IMidForum obtain() {
            return ApiManager.getApi().getMidForum();
        }

        public final static boolean exist() {
            return ApiManager.getApi().hasForum();
        }
    }

    public final static class Protocol {
        public final static IMidProtocol create(final Context context) {
            // The context argument is not used, and each call builds a new ProtocolProvider, so
            // callers never share an instance.
            return new ProtocolProvider();
        }
    }

    /**
     * Two overloads reach ApiManager.createWebView, one taking a Context and one taking a
     * ViewGroup.
     */
    public static final class WebView {
        public final static IMidWebView create(final Context newContext) {
            return ApiManager.createWebView(newContext);
        }

        public final static IMidWebView create(final ViewGroup newViewGroup) {
            return ApiManager.createWebView(newViewGroup);
        }
    }

    /**
     * Customer service presence and access, both answered by the ApiManager.getApi() object.
     */
    public static final class Customer {
        public final static boolean exist() {
            return ApiManager.getApi().hasCustomerService();
        }

        public final static IMidCustomerService obtain() {
            return ApiManager.getApi().getCustomerService();
        }
    }
}
