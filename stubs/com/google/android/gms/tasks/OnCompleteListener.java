// Stand-in for Play services (sign-in and leaderboards can't be had here): told when a Task ends.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
