/*
 * Carries the email and password of a suspended AuthRepository.signUp call. On resumption,
 * invokeSuspend puts the value in result, sets the top bit of label without touching its lower
 * bits and re-enters signUp with this object.
 */
package app.auth2;

import com.solbeno.shared.utils.AuthException;

import Wd.c_2;

public final class ConfirmCodeContinuation extends c_2 {
    public String email;
    public int label;
    public String password;
    public Object result;
    public final AuthRepository service;

    public ConfirmCodeContinuation(AuthRepository authRepository, c_2 continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.signUp(null, null, this);
    }
}
