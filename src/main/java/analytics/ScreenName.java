/*
 * Maps each tracked screen to the raw string it reports, and keeps one shared entries list that
 * getEntries returns unchanged on every call.
 */
package analytics;

import enums.EnumEntries;

import com.bumptech.glide.c_2;

public enum ScreenName {
    AUTHORIZATION_VIEW("authorization_view"),
    AUTHORIZATION_DRAW_OVERLAYS("authorization_draw_overlay"),
    QR_AUTH_VIEW("QrAuthView"),
    PIN_AUTH_VIEW("PinAuthView"),
    SignInView("SignInView"),
    FPStepOneView("FPStepOneView"),
    FPStepTwoView("FPStepTwoView"),
    SignUpView("SignUpView"),
    VerificationView("VerificationView"),
    LinkingView("LinkingView");

    /**
     * Assigned once at class load from values(), so the list holds all ten constants in
     * declaration order.
     */
    private static final EnumEntries $ENTRIES = c_2.l(values());
    /**
     * Raw names mix styles, so callers must read getRawName rather than name():
     * AUTHORIZATION_DRAW_OVERLAYS reports "authorization_draw_overlay", and QR_AUTH_VIEW reports
     * "QrAuthView".
     */
    private final String rawName;

    public final String getRawName() {
        return rawName;
    }

    ScreenName(String rawName) {
        this.rawName = rawName;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
