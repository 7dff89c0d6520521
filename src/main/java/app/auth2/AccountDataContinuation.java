/*
 * Keeps the suspended state of AuthRepository.verifyUser. The fields carry the response, account
 * data and profile across a suspension, and invokeSuspend saves the resumed value in response and
 * calls verifyUser again with this object.
 */
package app.auth2;

import com.solbeno.data.source.remote.models.auth.AccountDataResponseDTO;
import com.solbeno.shared.utils.AuthException;

import app.account.AuthState;
import Wd.c_2;

public final class AccountDataContinuation extends c_2 {
    public AccountDataResponseDTO accountData;
    public int label;
    public AuthState profile;
    public Object response;
    public Object result;
    public final AuthRepository service;

    public AccountDataContinuation(AuthRepository authRepository, c_2 continuation) {
        super(continuation);
        this.service = authRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.response = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps the step number in the
        // lower bits, e.g. a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.service.verifyUser(this);
    }
}
