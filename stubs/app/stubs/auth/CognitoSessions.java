// Stand-in for the sign-in service, part 3: makes the Cognito session object that the app reads
// (its constructor is internal to the Kotlin library, so the Kotlin plugin can't call it).
package stubs.auth;

import com.amplifyframework.auth.AWSCognitoUserPoolTokens;
import com.amplifyframework.auth.AWSCredentials;
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession;
import com.amplifyframework.auth.result.AuthSessionResult;

final class CognitoSessions {
    private CognitoSessions() {
    }

    static AWSCognitoAuthSession session(boolean signedIn, AuthSessionResult<String> identityId,
            AuthSessionResult<AWSCredentials> credentials, AuthSessionResult<String> userSub,
            AuthSessionResult<AWSCognitoUserPoolTokens> tokens) {
        return new AWSCognitoAuthSession(signedIn, identityId, credentials, userSub, tokens);
    }
}
