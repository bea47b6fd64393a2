/*
 * Keeps a process-wide table of menu actions keyed by small integer ids. Each register method
 * installs its action on the first call and returns the id. Callers register first, then pass that
 * id to runAction along with an ActionContext, which supplies the Android Context and opens pages.
 * Most actions just open a page built by PageFactory. The others first check the cached login info
 * or the loaded config, and show a toast instead when a check fails.
 */
package com.tellelix.sdk.menu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tellelix.common.MidCache;
import com.tellelix.common.MidToast;
import com.tellelix.config.ConfigLoader;
import com.tellelix.config.MidConfig;
import com.tellelix.request.impl.MidBaseRequest;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.forum.MidForumActivity;
import com.tellelix.sdk.ui.MidPage;

public class MenuActions {
    // Menu actions keyed by id, registered on first request
    private static final SparseArray<Action> actions = new SparseArray<>();

    /**
     * Installs the id 3 action only if that slot is empty, so repeated calls keep the first
     * instance. The returned id is what callers later pass to runAction.
     */
    public static int registerAction3() {
        if (getAction(3) == null) {
            actions.put(3, new Action() {
                public void execute(ActionContext context) {
                    // The page is built from the caller's Context and handed to openPage; the
                    // boolean openPage returns is ignored here.
                    context.openPage(PageFactory.createAction3Page(context.getContext()));
                }
            });
        }
        return 3;
    }

    /**
     * Uses SparseArray.get with a default, so any id that was never registered yields null.
     */
    private static Action getAction(int id) {
        return actions.get(id, null);
    }

    /**
     * Looks the id up and executes it. An unknown or negative id does nothing: runAction(2, ctx)
     * is a no-op because no method here registers 2.
     */
    public static void runAction(int id, ActionContext context) {
        Action action = findAction(id);
        if (action != null) {
            action.execute(context);
        }
    }

    public static int registerAction17() {
        if (getAction(17) == null) {
            actions.put(17, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createAction17Page(context.getContext()));
                }
            });
        }
        return 17;
    }

    private static Action findAction(int id) {
        // Negative ids are rejected before the lookup.
        if (id < 0) {
            return null;
        }
        return getAction(id);
    }

    /**
     * Registers id 7, whose page opens only for a user with a non-empty user name.
     */
    public static int registerLoginRequiredAction() {
        if (getAction(7) == null) {
            actions.put(7, new Action() {
                public void execute(ActionContext context) {
                    // The login info is read from the cache under "mid_login_info" each time the
                    // action runs, not at registration, so a login that happens after registering
                    // is still seen.
                    final MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
                    // No cached login, or an empty user name, counts as a guest: a toast says
                    // guests cannot enter, and no page opens.
                    if (loginInfo == null || TextUtils.isEmpty(loginInfo.userName)) {
                        MidToast.show("游客无法进入当前操作");
                        return;
                    }
                    context.openPage(PageFactory.createAction7Page(context.getContext()));
                }
            });
        }
        return 7;
    }

    public static int registerAction9() {
        if (getAction(9) == null) {
            actions.put(9, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createAction9Page(context.getContext()));
                }
            });
        }
        return 9;
    }

    /**
     * Id 11 applies the same guest check as id 7 before opening its own page.
     */
    public static int registerSecondLoginAction() {
        if (getAction(11) == null) {
            actions.put(11, new Action() {
                public void execute(ActionContext context) {
                    final MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
                    if (loginInfo == null || TextUtils.isEmpty(loginInfo.userName)) {
                        MidToast.show("游客无法进入当前操作");
                        return;
                    }
                    context.openPage(PageFactory.createAction11Page(context.getContext()));
                }
            });
        }
        return 11;
    }

    /**
     * Id 14 opens nothing; it only shows a toast saying the feature is not open yet.
     */
    public static int registerUnavailableAction() {
        if (getAction(14) == null) {
            actions.put(14, new Action() {
                public void execute(ActionContext context) {
                    MidToast.show("该功能暂时未开放");
                }
            });
        }
        return 14;
    }

    /**
     * Id 18 has three outcomes: a guest gets the guest toast, hasIdAuth equal to 1 gets an
     * "already verified" toast, and any other value, such as 0, opens the ID verification page.
     */
    public static int registerIdAuthAction() {
        if (getAction(18) == null) {
            actions.put(18, new Action() {
                public void execute(ActionContext context) {
                    final MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
                    if (loginInfo == null || TextUtils.isEmpty(loginInfo.userName)) {
                        MidToast.show("游客无法进入当前操作");
                    } else if (loginInfo.hasIdAuth == 1) {
                        MidToast.show("你已实名认证，不可重复认证。");
                    } else {
                        context.openPage(PageFactory.createIdAuthPage(context.getContext()));
                    }
                }
            });
        }
        return 18;
    }

    public static int registerAction12() {
        if (getAction(12) == null) {
            actions.put(12, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createAction12Page(context.getContext()));
                }
            });
        }
        return 12;
    }

    public static int registerForumAction() {
        if (getAction(19) == null) {
            actions.put(19, new Action() {
                public void execute(ActionContext context) {
                    MidConfig config = ConfigLoader.getInstance().getConfig();
                    MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
                    // A missing login, a missing config, openFloat being false, or an empty forum
                    // host or forum key all give the same "not open yet" toast. This check runs
                    // first, so loginInfo is non-null in the steps below.
                    if (loginInfo == null || config == null || !config.openFloat || TextUtils.isEmpty(config.forumHost) || TextUtils.isEmpty(config.forum)) {
                        MidToast.show("该功能暂时未开放");
                        return;
                    }
                    // A cached login with an empty user name is treated as a guest, who is told
                    // the forum opens once the account becomes a regular one.
                    if (TextUtils.isEmpty(loginInfo.userName)) {
                        MidToast.show("游客转正后可以进入论坛");
                        return;
                    }
                    // The activity intent is built on the application context but started from the
                    // caller's Context. MidForumActivity receives the extras "key", "name",
                    // "password" and "host".
                    Intent forumIntent = new Intent(context.getContext().getApplicationContext(), MidForumActivity.class);
                    forumIntent.putExtra("key", config.forum);
                    forumIntent.putExtra("name", loginInfo.userName);
                    // The stored password is passed through MidBaseRequest.md5 before being put in
                    // the extra.
                    forumIntent.putExtra("password", MidBaseRequest.md5(loginInfo.password));
                    forumIntent.putExtra("host", config.forumHost);
                    context.getContext().startActivity(forumIntent);
                }
            });
        }
        return 19;
    }

    /**
     * Registers id 15, which opens the change-password page only when the account has a phone or
     * an email bound.
     */
    public static int registerChangePasswordAction() {
        if (getAction(15) == null) {
            actions.put(15, new Action() {
                public void execute(ActionContext context) {
                    MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
                    // The page opens when a login exists and at least one of phone or email is
                    // non-empty. For example, an empty phone with a set email still opens it.
                    if (loginInfo == null || (TextUtils.isEmpty(loginInfo.phone) && TextUtils.isEmpty(loginInfo.email))) {
                        MidToast.show("没有绑定手机号或邮箱，不能修改密码。");
                    } else {
                        context.openPage(PageFactory.createChangePasswordPage(context.getContext()));
                    }
                }
            });
        }
        return 15;
    }

    public static int registerAction13() {
        if (getAction(13) == null) {
            actions.put(13, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createAction13Page(context.getContext()));
                }
            });
        }
        return 13;
    }

    public static int registerAction1() {
        if (getAction(1) == null) {
            actions.put(1, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createAction1Page(context.getContext()));
                }
            });
        }
        return 1;
    }

    /**
     * Id 6 opens the same change-password page as id 15, but without the phone or email check.
     */
    public static int registerAction6() {
        if (getAction(6) == null) {
            actions.put(6, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createChangePasswordPage(context.getContext()));
                }
            });
        }
        return 6;
    }

    public static int registerAction5() {
        if (getAction(5) == null) {
            actions.put(5, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createAction5Page(context.getContext()));
                }
            });
        }
        return 5;
    }

    public static int registerAction16() {
        if (getAction(16) == null) {
            actions.put(16, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createAction16Page(context.getContext()));
                }
            });
        }
        return 16;
    }

    public static int registerAction4() {
        if (getAction(4) == null) {
            actions.put(4, new Action() {
                public void execute(ActionContext context) {
                    context.openPage(PageFactory.createAction4Page(context.getContext()));
                }
            });
        }
        return 4;
    }

    /**
     * Actions are private; callers can only reach them through runAction with an id.
     */
    private interface Action {
        void execute(ActionContext context);
    }

    /**
     * Implemented by the caller: getContext supplies the Context that pages and intents are built
     * from, and openPage shows the built page.
     */
    public interface ActionContext {
        boolean openPage(MidPage page);

        Context getContext();
    }
}
