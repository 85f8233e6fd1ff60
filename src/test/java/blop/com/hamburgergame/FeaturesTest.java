/*
 * Drives each feature end to end through MainActivity and its menu, with Host providing the
 * looper, surface, sensor and fresh preferences for every launch. Most tests launch the activity,
 * press a menu button or inject touch and sensor events, then poll with Host.runUntil until the
 * game thread's effect appears or a time limit passes. startRound is the shared path into a round:
 * it clicks a start button, creates the surface so the game thread ticks, and removes the
 * monsters. tearDown closes every launched activity, so a round thread from one test does not run
 * into the next.
 */
package blop.com.hamburgergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import blop.com.hamburgergame.Fragments.MenuFragment;
import blop.com.hamburgergame.gamepack.Enemy;
import blop.com.hamburgergame.gamepack.GameStatesI;
import blop.com.hamburgergame.gamepack.GameSurface;
import blop.com.hamburgergame.gamepack.Hero;
import blop.com.hamburgergame.util.GameObjectCreator;
import blop.com.hamburgergame.util.ImageCreator;
import blop.com.hamburgergame.util.MySharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.function.IntSupplier;

/** One test for each of the game's features, through MainActivity as the app joins it. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {

    /**
     * Removes any game surface, which stops its thread, and pauses each launched activity.
     */
    @After
    public void tearDown() {
        Host.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Host.launch clears the preferences singleton, so this returns the instance of the current
     * launch.
     */
    private static MySharedPreferences preferences(Activity activity) {
        return MySharedPreferences.getInstance(activity);
    }

    /**
     * Finds the dialog by the tag MainActivity.onCreate gives it. This returns null once the
     * dialog is dismissed or was never shown.
     */
    private static DialogFragment privacyDialog(MainActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacy");
    }

    /**
     * The menu root is taken to be the parent of the current score text, so its isShown tells
     * whether the menu is visible.
     */
    private static View menu(MainActivity activity) {
        return (View) activity.findViewById(R.id.currentScore).getParent();
    }

    private static ViewGroup container(MainActivity activity) {
        return activity.findViewById(R.id.container);
    }

    /** Starts a round with the given button, the surface created and the monsters gone. */
    private static GameObjectCreator startRound(MainActivity activity, int button) {
        // The click runs the menu's start path, which adds the GameSurface to the container.
        // Host.run(50) lets pending fragment transactions finish first.
        activity.findViewById(button).performClick();
        Host.run(50);
        // Without a created surface the game thread never starts, so nothing would move.
        GameSurface surface = Host.createSurface(activity);
        GameObjectCreator creator = ReflectionHelpers.getField(surface, "gameObjectCreator");
        // With no monsters, a round cannot end by contact unless a test adds one.
        creator.enemyList.clear();
        // Parked in the top left corner, where the finger control's first target (0, 0) keeps it.
        creator.heroList.get(0).setX(GameSurface.GAME_BORDERx0 + 2);
        creator.heroList.get(0).setY(GameSurface.GAME_BORDERy0 + 2);
        return creator;
    }

    @Test
    public void startShowsIntroThenMenuWithScoresBannerAndPrivacyDialog() {
        MainActivity activity = Host.launch();
        // Host.launch already ran the looper for 300 ms, so the intro image is expected to be gone
        // by now.
        assertEquals(View.GONE, activity.findViewById(R.id.introImageView).getVisibility());
        assertTrue(menu(activity).isShown());
        assertEquals("Score: 0", text(activity, R.id.currentScore));
        assertEquals("High score: 0", text(activity, R.id.highScore));
        assertEquals("Ad banner (stand-in)", text(activity, R.id.adView));
        // Fresh preferences have the accept flag false, so onCreate shows the dialog.
        assertTrue(privacyDialog(activity).getDialog().isShowing());
    }

    @Test
    public void privacyAcceptIsStoredAndRefuseEndsTheProcess() {
        MainActivity activity = Host.launch();
        // Accepting should store the flag and dismiss the dialog. The second launch then proves
        // the flag is read back from storage.
        privacyDialog(activity).getDialog().findViewById(R.id.button_privacy_accept).performClick();
        Host.run(50);
        assertTrue(preferences(activity).getPrivacyAcceptState());
        assertNull(privacyDialog(activity));
        Host.close();
        assertNull(privacyDialog(Host.launch()));

        // Resets the flag so the next launch shows the dialog again.
        preferences(activity).setPrivacyAcceptState("privacy_policy", false);
        activity = Host.launch();
        SecurityManager before = System.getSecurityManager();
        final int[] exitStatus = {-1};
        // The security manager records the exit status and throws, so the refusal's System.exit
        // cannot end the test JVM. checkPermission is left empty so that every other permission
        // check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            privacyDialog(activity).getDialog().findViewById(R.id.button_privacy_cancel).performClick();
            // Reached only if the click returned normally, meaning no exit was attempted.
            fail("the refusal did not end the process");
        } catch (SecurityException expected) {
            // The refusal is expected to exit with status 0.
            assertEquals(0, exitStatus[0]);
        } finally {
            // Restored in finally, so later tests run without the recording manager.
            System.setSecurityManager(before);
        }
        // Refusing must leave the stored flag false.
        assertFalse(preferences(activity).getPrivacyAcceptState());
    }

    @Test
    public void fingerRoundReplacesMenuAndHeroFollowsTheTouch() {
        MainActivity activity = Host.launch();
        Hero hero = startRound(activity, R.id.button_start_finger).heroList.get(0);
        // Each start button stores the chosen controller under GAME_CONTROLLER.
        assertEquals("finger", preferences(activity).getData("GAME_CONTROLLER"));
        assertFalse(menu(activity).isShown());
        assertTrue(Host.gameSurface(activity).isShown());
        hero.setX(60);
        hero.setY(120);
        // A touch at (200, 300) becomes the hero's target. The test polls until the hero's corner
        // is within 15 pixels of it, because it approaches in steps.
        Host.gameSurface(activity).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertTrue(Host.runUntil(() -> Math.abs(hero.getX() - 200) < 15 && Math.abs(hero.getY() - 300) < 15, 3000));
    }

    @Test
    public void joystickAppearsWhereTheFingerLandsAndMovesTheHeroByTheDrag() {
        MainActivity activity = Host.launch();
        Hero hero = startRound(activity, R.id.button_start_joystick).heroList.get(0);
        hero.setX(60);
        hero.setY(200);
        GameSurface surface = Host.gameSurface(activity);
        // The joystick appears where the finger lands, at (150, 300). The move of 100 pixels to
        // the right is purely horizontal.
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 300, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 250, 300, 0));
        assertTrue(Host.runUntil(() -> hero.getX() > 150, 3000));
        // With no vertical drag, y must stay at exactly 200.
        assertEquals(200, hero.getY());
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 250, 300, 0));
        // After release, one 100 ms run lets the last step land. A further 200 ms must not change
        // x, which shows the joystick reads zero.
        Host.run(100);
        int stoppedAt = hero.getX();
        Host.run(200);
        assertEquals(stoppedAt, hero.getX());
    }

    @Test
    public void tiltMovesTheHero() {
        MainActivity activity = Host.launch();
        Hero hero = startRound(activity, R.id.button_start_sensor).heroList.get(0);
        assertEquals("sensor", preferences(activity).getData("GAME_CONTROLLER"));
        hero.setX(60);
        hero.setY(120);
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // One accelerometer reading of (-3, 2, 9) is sent to every registered listener. From (60,
        // 120), the hero is expected to move right and down.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {-3, 2, 9}).build());
        assertTrue(Host.runUntil(() -> hero.getX() > 120 && hero.getY() > 160, 3000));
    }

    @Test
    public void roundRulesScoreHamburgersAndBringColas() {
        MainActivity activity = Host.launch();
        GameObjectCreator creator = startRound(activity, R.id.button_start_finger);
        GameSurface surface = Host.gameSurface(activity);
        Hero hero = creator.heroList.get(0);
        // Starting at 4, the hamburger eaten here makes the score 5, a multiple of five, which is
        // what brings a cola.
        surface.score = 4;
        creator.hamburgerList.get(0).setX(hero.getX());
        creator.hamburgerList.get(0).setY(hero.getY());
        // The hamburger is placed on the hero, and the test waits for the game thread to detect
        // the contact.
        assertTrue(Host.runUntil(() -> surface.score == 5, 3000));
        // Each hamburger shows a score bubble worth 1.
        assertEquals(1, creator.scoreBubblesList.get(0).scoreInt);
        assertEquals(1, creator.colaList.size());
        // Eating also makes the hero immune.
        assertTrue(hero.getHasImmune());
    }

    @Test
    public void touchingAMonsterUnprotectedEndsTheRoundAndShowsTheScores() {
        MainActivity activity = Host.launch();
        GameObjectCreator creator = startRound(activity, R.id.button_start_finger);
        GameSurface surface = Host.gameSurface(activity);
        // Clearing the hamburgers keeps the score at 7, because no hamburger can be eaten on the
        // way.
        creator.hamburgerList.clear();
        surface.score = 7;
        // Adds one monster through the same creator the surface uses, with the surface's own enemy
        // bitmap.
        creator.newEnemyInstance(ReflectionHelpers.<ImageCreator>getField(surface, "imageCreator").getEnemyBitmap());
        Enemy monster = creator.enemyList.get(0);
        Hero hero = creator.heroList.get(0);
        // Both the monster and the hero move every tick, so the monster is put back on the hero on
        // each poll until the menu returns.
        assertTrue(Host.runUntil(() -> {
            monster.setX(hero.getX());
            monster.setY(hero.getY());
            return menu(activity).isShown();
        }, 4000));
        // finishGame removed the surface on the UI thread.
        assertNull(Host.gameSurface(activity));
        assertEquals(GameStatesI.STATE_FINISHED, activity.currentGameState);
        assertEquals("Score: 7", text(activity, R.id.currentScore));
        assertEquals("High score: 7", text(activity, R.id.highScore));
        // A score of 7 beats the stored high score of 0, so it is saved and submitted.
        assertEquals(7, preferences(activity).getHighScore("HIGH_SCORE"));
        // Reads the score back through a client for a new account, to confirm the submit arrived.
        assertEquals(Long.valueOf(7), leaderboard(activity).loadCurrentPlayerLeaderboardScore(
                activity.getString(R.string.leaderboard_id)).getResult());
    }

    private static LeaderboardsClient leaderboard(MainActivity activity) {
        return Games.getLeaderboardsClient(activity, new GoogleSignInAccount());
    }

    @Test
    public void scoresButtonOpensTheLeaderboardOrAsksForSignIn() {
        MainActivity activity = Host.launch();
        // Built only through create and start, so this activity has no leaderboard client, and
        // showScoreBoard falls back to the sign-in intent.
        MainActivity notSignedIn = Robolectric.buildActivity(MainActivity.class).create().start().get();
        // Drains intents started during launch, so the next read sees only the one caused by the
        // click.
        shadowOf(notSignedIn).getNextStartedActivity();
        notSignedIn.findViewById(R.id.button_scores).performClick();
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(notSignedIn).getNextStartedActivity().getAction());

        // Drains the launch's sign-in intent for the signed-in activity.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.button_scores).performClick();
        Host.run(50);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A signed-in activity opens the leaderboard screen for the app's leaderboard id.
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, intent.getAction());
        assertEquals(activity.getString(R.string.leaderboard_id), intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void signInMergesTheLeaderboardScoreIntoTheHighScore() {
        ActivityController<MainActivity> controller = Host.launchController();
        MainActivity activity = controller.get();
        // Launching issues an interactive sign-in, and by the end of the launch the connection is
        // marked.
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.connectedLeaderboard);

        // The local high score is 120 and the leaderboard holds 150. After a pause and resume, the
        // menu should show and store the larger value, 150.
        preferences(activity).setHighScore("HIGH_SCORE", 120);
        leaderboard(activity).submitScore(activity.getString(R.string.leaderboard_id), 150);
        controller.pause().resume();
        Host.run(100);
        assertEquals(150, activity.userLeaderboardScore);
        assertEquals("High score: 150", text(activity, R.id.highScore));
        assertEquals(150, preferences(activity).getHighScore("HIGH_SCORE"));

        // Now the local score, 200, is larger than the leaderboard's 150, so it wins.
        preferences(activity).setHighScore("HIGH_SCORE", 200);
        controller.pause().resume();
        Host.run(100);
        assertEquals("High score: 200", text(activity, R.id.highScore));

        // a sign-in that completes after the menu is gone
        TextView highScore = activity.findViewById(R.id.highScore);
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Removes the menu before calling startFragment, as a sign-in that finishes late would.
        // The refresh must still write to the old view without failing.
        activity.getSupportFragmentManager().beginTransaction().remove(menu).commitNow();
        preferences(activity).setHighScore("HIGH_SCORE", 250);
        menu.startFragment();
        Host.run(50);
        assertEquals("High score: 250", highScore.getText().toString());
    }

    @Test
    public void infoButtonBlinksAndOpensAnOverlayThatClosesByExitOrBackground() {
        MainActivity activity = Host.launch();
        ImageButton info = activity.findViewById(R.id.info_button);
        Set<Integer> shown = new HashSet<>();
        // Collects the drawable resource ids the button shows until two different ones have been
        // seen, or 2 seconds pass.
        Host.runUntil(() -> shown.add(shadowOf(info.getDrawable()).getCreatedFromResId()) && shown.size() == 2, 2000);
        assertTrue(shown.contains(R.drawable.info_1) && shown.contains(R.drawable.info_2));

        int children = container(activity).getChildCount();
        info.performClick();
        // Opening the info overlay adds exactly one child to the container.
        assertEquals(children + 1, container(activity).getChildCount());
        activity.findViewById(R.id.info_exit_button).performClick();
        assertEquals(children, container(activity).getChildCount());
        info.performClick();
        // Opens the overlay twice, so two overlays stack. Exit on the first must detach only that
        // one.
        View first = container(activity).getChildAt(children);
        info.performClick();
        first.findViewById(R.id.info_exit_button).performClick();
        assertNull(first.getParent());
        // A click on the menu background closes the overlay that is still open, bringing the child
        // count back to where it started.
        menu(activity).performClick();
        assertEquals(children, container(activity).getChildCount());
    }

    @Test
    public void creditButtonOpensAnOverlayThatClosesByBackground() {
        MainActivity activity = Host.launch();
        int children = container(activity).getChildCount();
        activity.findViewById(R.id.credit_button).performClick();
        View credit = container(activity).getChildAt(children);
        assertTrue(credit.isShown());
        // As with info, a click on the background detaches the credit overlay.
        menu(activity).performClick();
        assertNull(credit.getParent());
    }

    private static boolean unlocked(MainActivity activity, int button) {
        View view = activity.findViewById(button);
        // A bonus button counts as locked when it is disabled or selected.
        return view.isEnabled() && !view.isSelected();
    }

    /**
     * The video's reward is stored, its button stays locked with a running countdown once the video
     * is closed, and the next video unlocks the other button.
     */
    private static void assertRewardLocksTheButton(MainActivity activity, IntSupplier stored, int button,
                                                   int countdown, int otherButton) {
        // Waits for the video's reward to be written, then expects it to be exactly 2000.
        assertTrue(Host.runUntil(() -> stored.getAsInt() > 0, 3000));
        assertEquals(2000, stored.getAsInt());
        Host.run(1500);
        assertFalse(unlocked(activity, button));
        assertTrue(unlocked(activity, otherButton));
        // After 1.5 s the countdown reads 04:xx or 05:xx, which tolerates clock drift around five
        // minutes.
        assertTrue(text(activity, countdown).matches("0[45]:[0-5][0-9]"));
    }

    @Test
    public void colaBonusVideoStoresExtraTimeAndLocksTheButtonForFiveMinutes() {
        MainActivity activity = Host.launch();
        // Right after launch, the cola button is still locked.
        assertFalse(unlocked(activity, R.id.extraColaTimerIB));
        // Both buttons unlock within 13 s.
        assertTrue(Host.runUntil(() -> unlocked(activity, R.id.extraColaTimerIB) && unlocked(activity, R.id.extraHamburgerTimerIB), 13000));
        activity.findViewById(R.id.extraColaTimerIB).performClick();
        // A second video requested right after the first is refused, and the app reports it with
        // its custom error toast.
        activity.findViewById(R.id.extraHamburgerTimerIB).performClick();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(activity.getString(R.string.ad_error), ((TextView) toast.getView().findViewById(R.id.toast_text)).getText());

        // The cola reward goes to the extra bonus time and locks the cola button. The hamburger
        // button stays unlocked.
        assertRewardLocksTheButton(activity, () -> preferences(activity).getExtraBonusTime("cola_bonus_active"),
                R.id.extraColaTimerIB, R.id.extraColaTimerTW, R.id.extraHamburgerTimerIB);
    }

    @Test
    public void hamburgerBonusVideoStoresExtraImmuneTimeThatTheNextRoundReads() {
        MainActivity activity = Host.launch();
        assertTrue(Host.runUntil(() -> unlocked(activity, R.id.extraHamburgerTimerIB), 13000));
        activity.findViewById(R.id.extraHamburgerTimerIB).performClick();
        assertRewardLocksTheButton(activity, () -> preferences(activity).getExtraImmuneTime("hamburger_bonus_active"),
                R.id.extraHamburgerTimerIB, R.id.extraHamburgerTimerTW, R.id.extraColaTimerIB);

        Hero hero = startRound(activity, R.id.button_start_finger).heroList.get(0);
        // The next round's hero reads the stored 2000 extra on top of the 1000 base, giving 3000
        // immune. Bonus time stays at its base of 1000 because no cola reward was stored.
        assertEquals(3000, hero.totalImmuneTime, 0);
        assertEquals(1000, hero.totalBonusTime, 0);
    }
}
