// Stand-in for Play Games sign-in (there is no account service here): the client, and the result
// that the sign-in UI hands back.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Activity activity) {
        return new GoogleSignInClient();
    }

    /**
     * The sign-in UI answers with an Intent; without one the player backed out and is not signed in.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(false, null);
        }
        return new Task<>(true, new GoogleSignInAccount());
    }
}
