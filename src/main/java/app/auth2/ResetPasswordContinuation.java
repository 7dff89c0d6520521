/*
 * Resumption state for AuthRepository.resetPassword. invokeSuspend saves the resumed value in
 * result, sets the top bit of label and calls resetPassword again, passing null and this object.
 */
package app.auth2;

import Wd.c_2;

public final class ResetPasswordContinuation extends c_2 {
    public int label;
    public Object result;
    public final AuthRepository service;

    public ResetPasswordContinuation(AuthRepository authRepository, c_2 continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.resetPassword(null, this);
    }
}
