/*
 * Builds lookup tables once, at class load, that turn an Amplify sign-in step or reset-password
 * step into a small case number, so a switch can branch on the constant's ordinal; any constant
 * not listed maps to 0.
 */
package app.auth2;

import com.amplifyframework.auth.result.step.AuthResetPasswordStep;
import com.amplifyframework.auth.result.step.AuthSignInStep;

public abstract class AuthStepSwitchMap {
    public static final int[] $SwitchMap$com$amplifyframework$auth$result$step$AuthSignInStep;
    public static final int[] $SwitchMap$com$amplifyframework$auth$result$step$AuthResetPasswordStep;

    static {
        int[] signInSteps = new int[AuthSignInStep.values().length];
        // Each array has one slot per enum constant. A constant missing from the loaded enum
        // throws NoSuchFieldError, which is caught, so its slot stays 0 and class setup still
        // succeeds. DONE gets 1 in the sign-in table but 2 in the reset table.
        try {
            signInSteps[AuthSignInStep.DONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            signInSteps[AuthSignInStep.CONFIRM_SIGN_UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amplifyframework$auth$result$step$AuthSignInStep = signInSteps;
        int[] resetPasswordSteps = new int[AuthResetPasswordStep.values().length];
        try {
            resetPasswordSteps[AuthResetPasswordStep.CONFIRM_RESET_PASSWORD_WITH_CODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            resetPasswordSteps[AuthResetPasswordStep.DONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amplifyframework$auth$result$step$AuthResetPasswordStep = resetPasswordSteps;
    }
}
