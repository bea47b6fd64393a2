/*
 * Static builders for menu pages. Most return an empty MidPage; two of them build forms. Each form
 * adds its EditText fields and a confirm button through addField and addConfirmButton. The
 * button's listener reads the cached MidLoginInfo, checks the input, and sends a MidBaseRequest to
 * SERVER_HOST. On the main thread, its handler then updates the object read from the cache and
 * shows a toast.
 */
package com.tellelix.sdk.menu;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tellelix.common.MidCache;
import com.tellelix.common.MidToast;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.MidHost;
import com.tellelix.request.impl.MidBaseRequest;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.ui.MidPage;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the pages that MenuActions opens.
 */
public class PageFactory {

    /**
     * This builder and the other createAction builders below return a blank white page with no
     * views.
     */
    public static MidPage createAction1Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction3Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction4Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction5Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction7Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction9Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction11Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction12Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction13Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction16Page(Context context) {
        return new MidPage(context);
    }

    public static MidPage createAction17Page(Context context) {
        return new MidPage(context);
    }

    /**
     * Sends the MidBaseRequest.md5 of both passwords for the cached login's userName. On success the
     * cached password becomes the new one.
     */
    public static MidPage createChangePasswordPage(Context context) {
        final MidPage page = new MidPage(context);
        // addField ORs in TYPE_CLASS_TEXT, so the result is a masked text field.
        final EditText oldPassword = addField(page, "原密码", InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText newPassword = addField(page, "新密码", InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addConfirmButton(page, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, not when the page is built, so it holds the current text.
                final String newText = newPassword.getText().toString();
                // Fetched on each click, so a login that changes after the page opens is seen.
                final MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
                // The old password may be empty: an account's first password is.
                if (TextUtils.isEmpty(newText)) {
                    MidToast.show("请输入新密码");
                    return;
                }
                // Both passwords travel as 32-character MD5 hex; an empty old password is hashed
                // as the empty string.
                Map<String, Object> params = new HashMap<>();
                params.put("userName", loginInfo.userName);
                params.put("oldPassword", MidBaseRequest.md5(oldPassword.getText().toString()));
                params.put("newPassword", MidBaseRequest.md5(newText));
                // Success here means a 2xx answer whose body is a JSON object; the handler then
                // runs on the main thread.
                new MidBaseRequest(MidHost.SERVER_HOST, "/user/password").send(params, MidResult.class, new IMidRequestHandler<MidResult>() {
                    @Override
                    public void OnSuccess(MidResult entity) {
                        // Changes the object read from the cache, storing the plain new text, not
                        // its hash.
                        loginInfo.password = newText;
                        MidToast.show("密码修改成功");
                    }

                    @Override
                    public void OnFail(Exception ex) {
                        // For a non-2xx answer, the message is the response body, which may be
                        // empty.
                        MidToast.show(ex.getMessage());
                    }
                });
            }
        });
        return page;
    }

    /**
     * Sends the name and ID number for the logged-in player. On success the cached login is
     * verified with the age that the back end gives back, and the page closes.
     */
    public static MidPage createIdAuthPage(Context context) {
        final MidPage page = new MidPage(context);
        // Plain text fields; empty input is refused before any request is sent.
        final EditText name = addField(page, "真实姓名", InputType.TYPE_CLASS_TEXT);
        final EditText idNumber = addField(page, "身份证号", InputType.TYPE_CLASS_TEXT);
        addConfirmButton(page, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
                // TextUtils.isEmpty takes the Editable directly; input made only of spaces passes.
                if (TextUtils.isEmpty(name.getText()) || TextUtils.isEmpty(idNumber.getText())) {
                    MidToast.show("请输入姓名和身份证号");
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                // The player is identified by platformId here, not by userName as in the password
                // form.
                params.put("platformId", loginInfo.platformId);
                params.put("name", name.getText().toString());
                params.put("idNumber", idNumber.getText().toString());
                new MidBaseRequest(MidHost.SERVER_HOST, "/user/realname").send(params, MidRealNameResult.class, new IMidRequestHandler<MidRealNameResult>() {
                    @Override
                    public void OnSuccess(MidRealNameResult entity) {
                        loginInfo.hasIdAuth = 1;
                        // Taken from the answer's age key; it is 0 when the answer lacks that key,
                        // since toEntity leaves the field untouched.
                        loginInfo.age = entity.age;
                        MidToast.show("实名认证成功");
                        // Closes only if whoever opened the page set its dialog, as
                        // DialogActionContext does; otherwise MidPage.close does nothing.
                        page.close();
                    }

                    @Override
                    public void OnFail(Exception ex) {
                        MidToast.show(ex.getMessage());
                    }
                });
            }
        });
        return page;
    }

    private static EditText addField(MidPage page, String hint, int inputType) {
        // Views use the page's host context, the same context MidPage built its column with.
        EditText field = new EditText(page.getHostContext());
        field.setHint(hint);
        // TYPE_CLASS_TEXT is always ORed in, because a variation such as
        // TYPE_TEXT_VARIATION_PASSWORD alone has no class; ORing it in again for TYPE_CLASS_TEXT
        // changes nothing.
        field.setInputType(InputType.TYPE_CLASS_TEXT | inputType);
        page.addView(field);
        return field;
    }

    private static void addConfirmButton(MidPage page, View.OnClickListener listener) {
        Button confirm = new Button(page.getHostContext());
        confirm.setText("确定");
        confirm.setOnClickListener(listener);
        // Added last, so it sits below the fields in the vertical column.
        page.addView(confirm);
    }
}
