/*
 * Holds the phone string and the AccountEntity request of a suspended
 * AuthRepository.confirmStoredSignUp. invokeSuspend stores the resumed value in result, sets the
 * sign bit of label and calls confirmStoredSignUp again with null and this object.
 */
package app.auth2;

import app.account2.AccountEntity;
import Wd.c_2;

public final class ConfirmStoredSignUpContinuation extends c_2 {
    public int label;
    public String phone;
    public AccountEntity request;
    public Object result;
    public final AuthRepository service;

    public ConfirmStoredSignUpContinuation(AuthRepository authRepository, c_2 continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.confirmStoredSignUp(null, this);
    }
}
