/*
 * Carries the email and password of a suspended AuthRepository.login. invokeSuspend stores the
 * resumed value in result, sets the sign bit of label while keeping its lower bits, and calls
 * login with two nulls and this object.
 */
package app.auth2;

import com.solbeno.shared.utils.AuthException;

import Wd.c_2;

public final class ResendCodeContinuation extends c_2 {
    public String email;
    public int label;
    public String password;
    public Object result;
    public final AuthRepository service;

    public ResendCodeContinuation(AuthRepository authRepository, c_2 continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.login(null, null, this);
    }
}
