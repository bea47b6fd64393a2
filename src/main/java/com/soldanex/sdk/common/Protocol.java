/*
 * Shows a one-time agreement dialog and reports the user's choice through ProtocolListener. A
 * stored SharedPreferences flag skips the dialog and calls agree straight away. Otherwise show
 * builds a non-cancelable dialog with a web page and two buttons. Agreeing stores the flag and
 * drops the dialog. Cancelling only notifies the listener after a delay.
 */
package com.soldanex.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.soldanex.sdk.web.BlWebView;

public class Protocol {

    /**
     * 回调接口，供外部处理协议结果
     */
    public interface ProtocolListener {
        void agree();

        void cancel();
    }

    final String SP_NAME = "SP_AgreementResult";
    final String SP_KEY = "userAgreementResult";

    DialogApi dialogApi;
    SharedPreferences sp;

    public void show(final Activity context, final ProtocolListener listener) {

        // A dialog that was built but not agreed to is simply shown again, and the listener passed
        // on this call is ignored because the buttons keep the first one.
        if (dialogApi != null) {
            dialogApi.show();
            return;
        }

        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }

        // Once the agree button has saved true, later calls never build the dialog.
        if (sp.getBoolean(SP_KEY, false)) {
            listener.agree();
            return;
        }

        Point point = new Point();
        Display display = context.getWindowManager().getDefaultDisplay();
        display.getSize(point);

        dialogApi = new DialogApi(context);
        FlowLayout rootLayout = new FlowLayout(context);
        rootLayout.setBackgroundColor(0XFFffffff);
        BlWebView webView = new BlWebView(context);
        webView.loadUrl("https://protocol.example/agreement");
        // The page takes the full width and the screen height minus 120 pixels, which leaves a
        // strip below it for the buttons.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, point.y - 120);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(0XFFffffff);

        RoundRadiusButton agreeButton = new RoundRadiusButton(context, 340, 100);
        agreeButton.setTextString("同意");
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.edit().putBoolean(SP_KEY, true).apply();
                listener.agree();
                dialogApi.cancel();
                // Clearing the field makes the next show re-read the stored flag instead of
                // reshowing this dialog.
                dialogApi = null;
            }
        });

        RoundRadiusButton cancelButton = new RoundRadiusButton(context, 340, 100);
        cancelButton.setTextString("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "未同意隐私政策将推出游戏", Toast.LENGTH_SHORT).show();
                Handler handler = new Handler();
                // The dialog stays open after cancel; the listener is called 1000 ms later, after
                // the toast has been up.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.cancel();
                    }
                }, 1000);
            }
        });

        rootLayout.setView(webView, context, true, 0, 0, 0, 0);
        rootLayout.setView(cancelButton, context, true, 10, 10, 10, 0);
        // For a 1080-pixel-wide screen and a 340-wide cancel button the horizontal offset is 1080
        // - 340 - 10 = 730, and the vertical offset is minus the cancel button's height.
        rootLayout.setView(agreeButton, context, true, point.x - cancelButton.getLayoutParams().width - 10, -cancelButton.getLayoutParams().height, 10, 0);
        // With cancelable off, back presses and outside touches do not dismiss it, so only the
        // agree button closes it.
        dialogApi.setCancelable(false);
        dialogApi.setContentView(rootLayout);
        dialogApi.show();
    }
}
