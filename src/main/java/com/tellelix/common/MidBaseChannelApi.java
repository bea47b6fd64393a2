/*
 * Channel apis extend this class: the abstract methods take the SDK's requests, and each handler
 * getter builds a callback that routes a channel result to the game's IMidHandler, with login
 * passing through AccountManager's back-end check first. It also keeps named eval callbacks,
 * builds the forum and customer-service openers from the shared config, and registers the
 * activity-callback receiver with LifeCycleDispatcher.
 */
package com.tellelix.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tellelix.api.AccountManager;
import com.tellelix.api.ApiManager;
import com.tellelix.api.LifeCycleDispatcher;
import com.tellelix.config.ConfigLoader;
import com.tellelix.config.MidConfig;
import com.tellelix.cs.IMidCustomerService;
import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidOrderResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.forum.IMidForum;
import com.tellelix.sdk.menu.DialogActionContext;
import com.tellelix.sdk.menu.MenuActions;
import com.tellelix.sdk.webpay.CloseableWebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the channel api. The channel reports each result through a get…ApiHandler(), which hands
 * it on to the game's IMidHandler.
 */
public abstract class MidBaseChannelApi {
    /**
     * The getters' callbacks read this field when they run, not when they are created, so a
     * callback built earlier still sees a later setHandler. The field is null until setHandler
     * runs.
     */
    private IMidHandler handler;

    /**
     * Eval callbacks by key; calling addEval with an existing key replaces the earlier callback.
     */
    private final Map<String, IMidApiHandler<MidResult>> evals = new HashMap<>();

    private IMidForum midForum;

    public abstract void init(Context newActivity);

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void onPay(MidOrderResult orderResult);

    public abstract void onEvent(MidEventParams params);

    public abstract void onExit();

    public void setHandler(IMidHandler newHandler) {
        handler = newHandler;
    }

    /**
     * The base rule allows every recharge; a channel overrides it to refuse a payment before any
     * order is requested.
     */
    public boolean isRecharge(MidPayParams payParams) {
        return true;
    }

    /**
     * Extra order fields that a channel may add.
     */
    public Map<String, Object> onOrder() {
        // PayManager copies this map and then adds payParams, so a channel entry with the key
        // payParams is overwritten.
        return new HashMap<String, Object>();
    }

    /**
     * Each getter returns a new wrapper, which the channel may keep and call any number of times.
     */
    public IMidApiHandler<MidResult> getInitApiHandler() {
        return new IMidApiHandler<MidResult>() {
            @Override
            public void onResult(MidResult result) {
                handler.onInit(result);
            }
        };
    }

    /**
     * A successful channel login is checked with the back end before the game hears of it.
     */
    public IMidApiHandler<MidResult> getLoginApiHandler() {
        return new IMidApiHandler<MidResult>() {
            @Override
            public void onResult(MidResult result) {
                // The game's handler is passed along so that AccountManager calls onLogin itself,
                // either with this result or with a ret -1 replacement.
                AccountManager.onChannelLogin(result, handler);
            }
        };
    }

    public IMidApiHandler<MidResult> getLogoutApiHandler() {
        return new IMidApiHandler<MidResult>() {
            @Override
            public void onResult(MidResult result) {
                handler.onLogout(result);
            }
        };
    }

    public IMidApiHandler<MidResult> getPayApiHandler() {
        return new IMidApiHandler<MidResult>() {
            @Override
            public void onResult(MidResult result) {
                handler.onPay(result);
            }
        };
    }

    public IMidApiHandler<MidResult> getExitApiHandler() {
        return new IMidApiHandler<MidResult>() {
            @Override
            public void onResult(MidResult result) {
                handler.onExit(result);
            }
        };
    }

    public void setLifeCycle(IMidLifeCycle lifeCycle) {
        LifeCycleDispatcher.setLifeCycle(lifeCycle);
    }

    public void addEval(String keyName, IMidApiHandler<MidResult> evalHandler) {
        evals.put(keyName, evalHandler);
    }

    /**
     * Runs the key's handler with ret 0 and the values as JSON. Returns false for a key with no
     * handler.
     */
    public boolean executeEval(String keyName, Map<String, Object> values) {
        IMidApiHandler<MidResult> evalHandler = evals.get(keyName);
        if (evalHandler == null) {
            return false;
        }
        MidResult result = new MidResult();
        result.ret = 0;
        // A null map becomes "{}"; otherwise JSONObject turns the entries into one JSON text, so a
        // map of a to 1 becomes {"a":1}.
        result.msg = values == null ? "{}" : new JSONObject(values).toString();
        evalHandler.onResult(result);
        return true;
    }

    public boolean hasForum() {
        MidConfig config = ConfigLoader.getInstance().getConfig();
        // Both forum and forumHost must be non-empty, and TextUtils.isEmpty counts null as empty.
        return !TextUtils.isEmpty(config.forum) && !TextUtils.isEmpty(config.forumHost);
    }

    /**
     * The forum opens through the menu's forum action, with its checks and toasts.
     */
    public IMidForum createForum(final Context context) {
        // The opener is stored in midForum, so getMidForum returns the last one created, or null
        // before any createForum call.
        midForum = new IMidForum() {
            @Override
            public void open() {
                // Uses the context passed to createForum, not the one ApiManager keeps.
                MenuActions.runAction(MenuActions.registerForumAction(), new DialogActionContext(context));
            }
        };
        return midForum;
    }

    public IMidForum getMidForum() {
        return midForum;
    }

    public boolean hasCustomerService() {
        return !TextUtils.isEmpty(ConfigLoader.getInstance().getConfig().customerHost);
    }

    public IMidCustomerService getCustomerService() {
        return new IMidCustomerService() {
            @Override
            public void open() {
                // Each open builds a new web view on the activity that ApiManager.init keeps, and
                // loads customerHost as it stands at that moment.
                CloseableWebView webView = new CloseableWebView(ApiManager.getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                webView.openUrl(ConfigLoader.getInstance().getConfig().customerHost);
            }
        };
    }
}
