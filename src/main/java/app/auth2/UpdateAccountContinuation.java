/*
 * Keeps the request, response, session and token of a suspended AuthRepository.signIn.
 * invokeSuspend places the resumed value in response rather than result, sets the sign bit of
 * label and calls signIn with four nulls and this object.
 */
package app.auth2;

import com.solbeno.shared.utils.AuthException;

import Wd.c_2;

public final class UpdateAccountContinuation extends c_2 {
    public int label;
    public Object request;
    public Object response;
    public Object result;
    public Object session;
    public String token;
    public final AuthRepository service;

    public UpdateAccountContinuation(AuthRepository authRepository, c_2 continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.response = obj;
        this.label |= Integer.MIN_VALUE;
        return this.service.signIn(null, null, null, null, this);
    }
}
