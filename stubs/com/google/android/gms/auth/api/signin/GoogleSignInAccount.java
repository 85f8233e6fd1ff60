// Stand-in for Play Games sign-in (there is no account service here): the signed-in player, always
// the phone's local player.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
}
