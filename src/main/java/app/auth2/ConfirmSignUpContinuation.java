/*
 * Keeps three untyped values, first, second and third, for a suspended
 * AuthRepository.confirmSignUp. invokeSuspend saves the resumed value in result, sets the sign bit
 * of label and re-enters confirmSignUp with null and this object.
 */
package app.auth2;

import com.solbeno.shared.utils.AuthException;

import Wd.c_2;

public final class ConfirmSignUpContinuation extends c_2 {
    public Object first;
    public int label;
    public Object result;
    public Object second;
    public final AuthRepository service;
    public Object third;

    public ConfirmSignUpContinuation(AuthRepository authRepository, c_2 continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.confirmSignUp(null, this);
    }
}
