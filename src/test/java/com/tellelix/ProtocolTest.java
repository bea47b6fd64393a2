/*
 * Checks the agreement dialog from MidSdk.Protocol: its column layout, that the back key does not
 * dismiss it, that an agree answer is kept for later shows, and that cancel answers only after a
 * delay. The listener appends each answer to answers, so a test sees both the order and the number
 * of callbacks. None of these tests call init(); they use only the activity that SdkTestBase
 * prepares.
 */
package com.tellelix;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldanex.sdk.common.Protocol;
import com.tellelix.protocol.IMidProtocol;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ProtocolTest extends SdkTestBase {
    /**
     * Each callback appends its word and a space, so two agree answers read "agree agree ".
     */
    private final StringBuilder answers = new StringBuilder();
    private final Protocol.ProtocolListener listener = new Protocol.ProtocolListener() {
        public void agree() {
            answers.append("agree ");
        }

        public void cancel() {
            answers.append("cancel ");
        }
    };

    /** Shows the agreement and gives its column: the page, 取消 and 同意. */
    private ViewGroup show(IMidProtocol protocol) {
        protocol.show(activity, listener);
        // Assumes protocol.show displays its dialog at once, so the latest dialog is the one just
        // shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void firstShowAsksWithTwoButtonsOnOneRow() {
        ViewGroup column = show(MidSdk.Protocol.create(activity));
        assertTrue(column.getChildAt(0) instanceof WebView);
        TextView cancel = (TextView) column.getChildAt(1);
        TextView agree = (TextView) column.getChildAt(2);
        assertEquals("取消", cancel.getText().toString());
        assertEquals("同意", agree.getText().toString());
        LinearLayout.LayoutParams agreeParams = (LinearLayout.LayoutParams) agree.getLayoutParams();
        // The agree button's top margin is minus the cancel button's height, which pulls it up
        // onto the cancel button's row. A cancel height of 100 gives a top margin of -100.
        assertEquals(-cancel.getLayoutParams().height, agreeParams.topMargin);
        assertEquals(340, agreeParams.width);
        // The back key leaves the dialog showing, so the player must answer with a button.
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreeIsKeptForLaterShows() {
        show(MidSdk.Protocol.create(activity)).getChildAt(2).performClick();
        assertEquals("agree ", answers.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        // A second show after agreeing answers agree at once and opens no new dialog, so the
        // latest dialog is still the first one.
        MidSdk.Protocol.create(activity).show(activity, listener);
        assertEquals("agree agree ", answers.toString());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelToastsThenAnswersASecondLater() {
        show(MidSdk.Protocol.create(activity)).getChildAt(1).performClick();
        assertEquals("未同意隐私政策将推出游戏", ShadowToast.getTextOfLatestToast());
        assertEquals("", answers.toString());
        // The cancel answer waits on the main looper. It is empty right after the click and
        // arrives once the looper has advanced one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("cancel ", answers.toString());
        // Cancel stores nothing in the agreement preferences.
        assertTrue(activity.getSharedPreferences("SP_AgreementResult", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
