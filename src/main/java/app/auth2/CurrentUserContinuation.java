/*
 * Keeps the AuthUser of a suspended AuthRepository.getCurrentUser across the suspension.
 * invokeSuspend records the resumed value in result, sets the top bit of label and calls
 * getCurrentUser again with this object.
 */
package app.auth2;

import com.amplifyframework.auth.AuthUser;

import Wd.c_2;

public final class CurrentUserContinuation extends c_2 {
    public int label;
    public AuthUser user;
    public Object result;
    public final AuthRepository service;

    public CurrentUserContinuation(AuthRepository authRepository, c_2 continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.getCurrentUser(this);
    }
}
