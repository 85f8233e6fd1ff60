// Stand-in for Play Games sign-in (there is no account service here): silent sign-in succeeds as
// the local player; the sign-in UI is a plain Intent for the host to show.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(true, new GoogleSignInAccount());
    }
}
