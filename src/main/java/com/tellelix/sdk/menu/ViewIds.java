package com.tellelix.sdk.menu;

/**
 * Ids of the views that close listeners receive, so they can tell the sources apart.
 */
public final class ViewIds {
    private static final int CLOSE_BUTTON = 0x7f0b0001;

    private static final int QR_CODE_PAY_VIEW = 0x7f0b0002;

    private static final int WE_CHAT_PAY_VIEW = 0x7f0b0003;

    public static int closeButtonId() {
        return CLOSE_BUTTON;
    }

    public static int qrCodePayViewId() {
        return QR_CODE_PAY_VIEW;
    }

    public static int weChatPayViewId() {
        return WE_CHAT_PAY_VIEW;
    }
}
