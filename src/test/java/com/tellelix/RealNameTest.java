/*
 * Checks real-name verification through MidSdk.Game: guests are refused, a valid name and ID
 * number verify the logged-in player and set their age, and empty or bad input leaves the player
 * unverified. It also checks MidSdk.Expired, which kills the process for an unverified or underage
 * player when the config's time limits forbid play. The tests build ID numbers from today's date,
 * so the expected age stays correct on any run day.
 */
package com.tellelix;

import android.view.ViewGroup;
import android.widget.EditText;

import com.soldanex.sdk.common.DialogApi;
import com.tellelix.common.MidCache;
import com.tellelix.config.MidConfig;
import com.tellelix.sdk.entity.MidLoginInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RealNameTest extends SdkTestBase {

    /**
     * Builds an 18-character number: 6 fixed digits, an 8-digit yyyyMMdd birth date and 4 fixed
     * digits. The birth date is yearsAgo years and one more day back, so the birthday has just
     * passed and the age is exactly yearsAgo; idNumber(30) gives age 30.
     */
    private static String idNumber(int yearsAgo) {
        return "110101" + LocalDate.now().minusYears(yearsAgo).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /** Fills the open ID-verification page and confirms. */
    private static ViewGroup confirm(DialogApi dialog, String name, String idNumber) {
        // The verification page is the first child of the dialog's root layout. Its children 0 and
        // 1 are the name and ID fields and child 2 is the confirm button.
        ViewGroup page = (ViewGroup) dialog.mRootLayout.getChildAt(0);
        ((EditText) page.getChildAt(0)).setText(name);
        ((EditText) page.getChildAt(1)).setText(idNumber);
        page.getChildAt(2).performClick();
        return page;
    }

    @Test
    public void realNameVerifiesTheLoggedInPlayer() throws Exception {
        init();
        // A guest gets a refusal toast and there is no real-name info yet.
        MidSdk.Game.realName();
        assertEquals("游客无法进入当前操作", ShadowToast.getTextOfLatestToast());
        assertNull(MidSdk.Game.realNameInfo());
        login();
        MidSdk.Game.realName();
        DialogApi dialog = shownDialogApi();
        confirm(dialog, "张三", idNumber(30));
        waitForToast("实名认证成功");
        assertFalse(dialog.isShowing());
        assertTrue(MidSdk.Game.realNameInfo().isRealName);
        assertEquals(30, MidSdk.Game.realNameInfo().age);
        // A second request after success is refused with a toast instead of opening the page
        // again.
        MidSdk.Game.realName();
        assertEquals("你已实名认证，不可重复认证。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFieldOrABadIdNumberLeavesThePlayerUnverified() throws Exception {
        init();
        login();
        MidSdk.Game.realName();
        DialogApi dialog = shownDialogApi();
        confirm(dialog, "", idNumber(30));
        // An empty field is answered at once, so the toast is checked without waiting.
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        confirm(dialog, "张三", "11010119901301123X");
        // Waits for a second toast rather than for a given text. Only one /user/realname request
        // is counted for both confirms, so one of them never reached the back end.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(dialog.isShowing());
        assertFalse(MidSdk.Game.realNameInfo().isRealName);
        assertEquals(1, backend.getRequests().stream().filter(r -> r.endsWith("/user/realname")).count());
    }

    /**
     * True once ShadowProcess has recorded a kill of this process.
     */
    private static boolean killed() {
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    @Test
    public void expiredStopsOnlyUnverifiedPlayersOutsideTheHours() throws Exception {
        init();
        login();
        MidConfig config = MidSdk.Config.midConfig();
        MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        // A window from 0 to 24 lets the unverified player stay when on() runs. Setting the end to
        // 0 then leads to a kill on a check that runs within the two minutes the main looper is
        // advanced.
        config.loginTimeLimitFront = 0;
        config.loginTimeLimitAfter = 24;
        MidSdk.Expired.on();
        assertFalse(killed());
        config.loginTimeLimitAfter = 0;
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(killed());
        assertEquals("未成年人当前时段不可游戏", ShadowToast.getTextOfLatestToast());
        // Clears the recorded kill so the next checks start from not-killed.
        ShadowProcess.clearKilledProcesses();
        // A verified 30-year-old survives on(). Dropping the age to 17 after off() shows that
        // off() stops the periodic check, because two more minutes pass without a kill. Calling
        // on() again then kills at once.
        loginInfo.hasIdAuth = 1;
        loginInfo.age = 30;
        MidSdk.Expired.on();
        loginInfo.age = 17;
        MidSdk.Expired.off();
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertFalse(killed());
        MidSdk.Expired.on();
        assertTrue(killed());
    }
}
