/*
 * Checks, on Robolectric, that each action registered with MenuActions either hands a MidPage to
 * the action context or shows a toast, and checks the change-password page, the forum and the
 * customer-service entry points. The recorder context stores each page that runAction opens in
 * opened, so a test can count pages and toasts next to each other. Each test first calls init()
 * from SdkTestBase, and most also call login(), because a guest is answered with a toast. Writes
 * to the cached login info and to the config change SDK state only within the test that makes
 * them, since SdkTestBase clears the cached login info before each test.
 */
package com.tellelix;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.tellelix.common.MidCache;
import com.tellelix.request.impl.MidBaseRequest;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.forum.MidForumActivity;
import com.tellelix.sdk.menu.MenuActions;
import com.tellelix.sdk.ui.MidPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends SdkTestBase {
    /**
     * Pages in the order they were opened. JUnit makes a new instance for each test, so get(0) is
     * the first page that test opened.
     */
    private final List<MidPage> opened = new ArrayList<>();
    /**
     * Accepts every page by returning true and records it. getContext hands back the activity that
     * SdkTestBase builds fresh for each test.
     */
    private final MenuActions.ActionContext recorder = new MenuActions.ActionContext() {
        public boolean openPage(MidPage page) {
            opened.add(page);
            return true;
        }

        public android.content.Context getContext() {
            return activity;
        }
    };

    /**
     * Runs one action and checks that it did exactly one of two things. With toast null it must
     * add one page and no toast; otherwise it must add one toast with that text and no page. The
     * counts are read before the call, so toasts and pages left from earlier steps don't matter:
     * with 2 toasts and 0 pages before, a toast case expects 3 toasts and 0 pages.
     */
    private void run(int id, String toast) {
        int toasts = ShadowToast.shownToastCount();
        int pages = opened.size();
        MenuActions.runAction(id, recorder);
        assertEquals(toast == null ? toasts : toasts + 1, ShadowToast.shownToastCount());
        assertEquals(toast == null ? pages + 1 : pages, opened.size());
        if (toast != null) {
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void eachActionOpensItsPageOrToasts() throws Exception {
        // Before login, the actions that need a login, the unavailable action and change-password
        // all answer with a toast.
        init();
        String guest = "游客无法进入当前操作";
        run(MenuActions.registerLoginRequiredAction(), guest);
        run(MenuActions.registerSecondLoginAction(), guest);
        run(MenuActions.registerIdAuthAction(), guest);
        run(MenuActions.registerUnavailableAction(), "该功能暂时未开放");
        run(MenuActions.registerChangePasswordAction(), "没有绑定手机号或邮箱，不能修改密码。");
        // The ids -1 and 99 are only checked to open no page. Their toasts are not counted.
        MenuActions.runAction(-1, recorder);
        MenuActions.runAction(99, recorder);
        assertTrue(opened.isEmpty());
        // After login, each of these thirteen ids must open a page without a toast.
        login();
        int[] ids = {MenuActions.registerAction1(), MenuActions.registerAction3(), MenuActions.registerAction4(),
                MenuActions.registerAction5(), MenuActions.registerAction6(), MenuActions.registerLoginRequiredAction(),
                MenuActions.registerAction9(), MenuActions.registerSecondLoginAction(), MenuActions.registerAction12(),
                MenuActions.registerAction13(), MenuActions.registerAction16(), MenuActions.registerAction17(),
                MenuActions.registerIdAuthAction()};
        for (int id : ids) {
            run(id, null);
        }
        // Once the cached login info has an email, the change-password action is expected to open
        // its page instead of toasting.
        MidCache.getCache("mid_login_info", MidLoginInfo.class).email = "a@gamesite.example";
        run(MenuActions.registerChangePasswordAction(), null);
    }

    /**
     * Assumes the page view is a ViewGroup whose children 0 and 1 are the old and new password
     * fields and whose child 2 is the confirm button. Any other layout makes the casts or the
     * click fail.
     */
    private static void change(MidPage page, String oldPassword, String newPassword) {
        ViewGroup view = (ViewGroup) page.getView();
        ((EditText) view.getChildAt(0)).setText(oldPassword);
        ((EditText) view.getChildAt(1)).setText(newPassword);
        view.getChildAt(2).performClick();
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        init();
        login();
        // Action 6 is the one whose page this test drives as the change-password page.
        MenuActions.runAction(MenuActions.registerAction6(), recorder);
        MidPage page = opened.get(0);
        // An empty new password is answered at once, so the toast is asserted without waiting. The
        // later changes go through the back end, so they use waitForToast.
        change(page, "", "");
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        // An empty old password is accepted on the first change, and the cached login info then
        // holds the new password.
        change(page, "", "s3cret");
        waitForToast("密码修改成功");
        assertEquals("s3cret", MidCache.getCache("mid_login_info", MidLoginInfo.class).password);
        // A wrong old password gives an error toast and leaves the cached password unchanged.
        change(page, "wrong", "other");
        waitForToast("原密码错误");
        assertEquals("s3cret", MidCache.getCache("mid_login_info", MidLoginInfo.class).password);
    }

    @Test
    public void forumOpensSignedInOrToasts() throws Exception {
        init();
        login();
        // exist() holds here because init() waits until forumHost is set.
        assertTrue(MidSdk.Forum.exist());
        MidSdk.Forum.create(activity);
        MidSdk.Forum.obtain().open();
        // open() starts an activity whose intent carries the password extra as the md5 of an empty
        // string.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String userName = MidCache.getCache("mid_login_info", MidLoginInfo.class).userName;
        assertEquals(MidBaseRequest.md5(""), intent.getStringExtra("password"));
        // Building MidForumActivity from that intent loads the forum host into the WebView that is
        // the first child of the content view, with key, name and password as query values.
        MidForumActivity forum = Robolectric.buildActivity(MidForumActivity.class, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) forum.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://forum.gamesite.example/?key=forum1001&name=" + userName + "&password=" + MidBaseRequest.md5(""),
                shadowOf(webView).getLastLoadedUrl());

        // With openFloat off, open() shows the unavailable toast instead of starting the forum.
        // Clearing forumHost then makes exist() false.
        MidSdk.Config.midConfig().openFloat = false;
        MidSdk.Forum.obtain().open();
        assertEquals("该功能暂时未开放", ShadowToast.getTextOfLatestToast());
        MidSdk.Config.midConfig().forumHost = null;
        assertFalse(MidSdk.Forum.exist());
    }

    @Test
    public void customerServiceOpensItsHost() throws Exception {
        init();
        assertTrue(MidSdk.Customer.exist());
        MidSdk.Customer.obtain().open();
        // The customer-service WebView is the first child of the first child of the dialog's root
        // layout.
        WebView webView = (WebView) ((ViewGroup) shownDialogApi().mRootLayout.getChildAt(0)).getChildAt(0);
        assertEquals("https://cs.gamesite.example/", shadowOf(webView).getLastLoadedUrl());
    }
}
