/*
 * Hosts the menu and, while a round runs, the game screen: onCreate adds the menu fragment, and
 * shows the privacy dialog if the stored accept flag is false. startGame builds a full-screen
 * GameSurface, hides the menu and adds the surface to the container, and finishGame undoes both.
 * Sign-in, silent or interactive, ends in signInListener, whose onConnected creates the
 * leaderboard client, loads the player's score and asks the menu to refresh. currentGameState,
 * connectedLeaderboard and userLeaderboardScore are public fields that this class writes.
 * onConnected needs menuFragment, so onCreate must run before any sign-in completes.
 */
package blop.com.hamburgergame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import blop.com.hamburgergame.Fragments.MenuFragment;
import blop.com.hamburgergame.Fragments.PrivacyDialogFragment;
import blop.com.hamburgergame.gamepack.GameStatesI;
import blop.com.hamburgergame.gamepack.GameSurface;
import blop.com.hamburgergame.util.MySharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Launcher. It shows the intro image until the menu resumes, the privacy dialog until it is
 * accepted, and swaps the menu for the game screen while a round runs. It signs in to Play Games
 * for the leaderboard.
 */
public class MainActivity extends FragmentActivity implements GameStatesI {
    /**
     * Request codes for startActivityForResult. onActivityResult acts only on RC_SIGN_IN, so the
     * leaderboard screen's result is ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int RC_LEADERBOARD_UI = 9004;

    // Holds only the GameStatesI constants, which callers compare by reference.
    public String currentGameState;
    /**
     * Set only in onConnected and never reset here, so it stays true after one successful sign-in.
     */
    public boolean connectedLeaderboard = false;
    /**
     * Stays 0 until a player score loads, and keeps its last value if a later load fails.
     */
    public int userLeaderboardScore = 0;

    private ViewGroup container;
    private MenuFragment menuFragment;
    private GameSurface gameSurface;
    /**
     * Null until a sign-in succeeds. showScoreBoard and updateLeaderboards branch on that null.
     */
    private LeaderboardsClient leaderboardsClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both the menu fragment and the game surface go into this one container.
        container = (ViewGroup) findViewById(R.id.container);

        menuFragment = MenuFragment.newInstance(this);
        // The menu reports its button actions back to this activity through GameStatesI.
        menuFragment.addGameStatesI(this);
        getSupportFragmentManager().beginTransaction().add(R.id.container, menuFragment).commit();

        // The dialog is shown only while the accept flag is false. The tag "privacy" is how it can
        // be found again in the fragment manager.
        if (!MySharedPreferences.getInstance(this).getPrivacyAcceptState()) {
            PrivacyDialogFragment.newInstance().show(getSupportFragmentManager(), "privacy");
        }
    }

    @Override
    public void startGame() {
        // The state is set first, so it already reads STATE_STARTED while the surface is built.
        currentGameState = STATE_STARTED;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The surface takes the whole display size in pixels, not the container's measured size.
        gameSurface = new GameSurface(this, metrics.widthPixels, metrics.heightPixels);
        gameSurface.setGameStateIListener(this);
        // startInit prepares the round before the view is attached.
        gameSurface.startInit();
        // The menu is hidden rather than removed, so its views and state survive the round and
        // finishGame only has to show it again.
        getSupportFragmentManager().beginTransaction().hide(menuFragment).commit();
        container.addView(gameSurface);
    }

    /**
     * Called on the game thread. The state changes at once so that repeated contact does not
     * finish twice; the screens change on the UI thread.
     */
    @Override
    public void finishGame() {
        currentGameState = STATE_FINISHED;
        // View and fragment changes must run on the UI thread, while finishGame is entered from
        // the game thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the view detaches the surface from the window.
                container.removeView(gameSurface);
                getSupportFragmentManager().beginTransaction().show(menuFragment).commit();
            }
        });
    }

    @Override
    public void showScoreBoard() {
        // With no client there is nothing to open, so the player is asked to sign in instead. A
        // successful sign-in creates the client for the next press.
        if (leaderboardsClient == null) {
            startSignInIntent();
            return;
        }
        leaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_id))
                .addOnCompleteListener(new OnCompleteListener<Intent>() {
                    @Override
                    public void onComplete(Task<Intent> task) {
                        // The result is used without checking task.isSuccessful.
                        startActivityForResult(task.getResult(), RC_LEADERBOARD_UI);
                    }
                });
    }

    public void startSignInIntent() {
        // The interactive result comes back through onActivityResult with RC_SIGN_IN.
        startActivityForResult(GoogleSignIn.getClient(this).getSignInIntent(), RC_SIGN_IN);
    }

    public void signInSilently() {
        // The silent result goes straight to signInListener with no screen shown. If it fails, the
        // state stays signed out.
        GoogleSignIn.getClient(this).silentSignIn().addOnCompleteListener(signInListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Hands the returned intent to the same listener that silent sign-in uses, so both
            // paths end in onConnected.
            GoogleSignIn.getSignedInAccountFromIntent(data).addOnCompleteListener(signInListener);
        }
    }

    /**
     * A failed task is ignored, so leaderboardsClient stays null and connectedLeaderboard stays
     * false.
     */
    private final OnCompleteListener<GoogleSignInAccount> signInListener = new OnCompleteListener<GoogleSignInAccount>() {
        @Override
        public void onComplete(Task<GoogleSignInAccount> task) {
            if (task.isSuccessful()) {
                onConnected(task.getResult());
            }
        }
    };

    /**
     * Loads the player's leaderboard score, then refreshes the menu, which merges it into the high
     * score.
     */
    private void onConnected(GoogleSignInAccount account) {
        connectedLeaderboard = true;
        // The client is bound to the account that just signed in.
        leaderboardsClient = Games.getLeaderboardsClient(this, account);
        leaderboardsClient.loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_id))
                .addOnCompleteListener(new OnCompleteListener<Long>() {
                    @Override
                    public void onComplete(Task<Long> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            // The Long score is narrowed with intValue. A failed or empty load
                            // leaves the previous value.
                            userLeaderboardScore = task.getResult().intValue();
                        }
                        // The refresh runs whether or not the load succeeded, so the menu updates
                        // either way.
                        menuFragment.startFragment();
                    }
                });
    }

    /**
     * Called on the game thread when a round beats the high score.
     */
    public void updateLeaderboards(int highScore) {
        // Before sign-in the score is dropped, not kept for later.
        if (leaderboardsClient != null) {
            leaderboardsClient.submitScore(getString(R.string.leaderboard_id), highScore);
        }
    }
}
