/*
 * Checks the game rules directly on a GameSurface built in setUp, calling movement, collision,
 * timer and preference methods without going through the menu. setUp launches the activity for a
 * context and the preferences, picks the finger control, builds an 800 x 1000 surface whose finish
 * callback only counts calls, removes the monsters and parks the hero at (300, 500). Most tests
 * call one method and compare exact pixel positions or counts, using place to move objects. Only
 * gameThreadPausedBeforeItsFirstFrameWaitsForResume,
 * countdownShowsMinutesAndSecondsAndFinishesAtZero and the audio check run the looper, through
 * Host.
 */
package blop.com.hamburgergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.support.constraint.solver.widgets.Rectangle;
import android.view.MotionEvent;
import android.widget.TextView;

import blop.com.hamburgergame.gamepack.Cola;
import blop.com.hamburgergame.gamepack.Enemy;
import blop.com.hamburgergame.gamepack.GameObject;
import blop.com.hamburgergame.gamepack.GameStatesI;
import blop.com.hamburgergame.gamepack.GameSurface;
import blop.com.hamburgergame.gamepack.GameThread;
import blop.com.hamburgergame.gamepack.Hamburger;
import blop.com.hamburgergame.gamepack.Hero;
import blop.com.hamburgergame.gamepack.ScoreBoard;
import blop.com.hamburgergame.joystick.Joystick;
import blop.com.hamburgergame.util.AudioCaller;
import blop.com.hamburgergame.util.CollisionDetector;
import blop.com.hamburgergame.util.CountdownTimer;
import blop.com.hamburgergame.util.GameObjectCreator;
import blop.com.hamburgergame.util.MySharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

/**
 * The rules that the features rest on. The game screen is 800 x 1000: play area x 50..750 and
 * y 160..940, sprites 53 pixels wide.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The activity serves as the context and, in the monster test, as the game state holder, and
     * it gives access to the leaderboard.
     */
    private MainActivity activity;
    private MySharedPreferences preferences;
    private GameSurface surface;
    private GameObjectCreator creator;
    private Hero hero;
    /**
     * Counts finishGame calls, so the tests can show a round ends once and not twice.
     */
    private int finished;

    @Before
    public void setUp() {
        activity = Host.launch();
        preferences = MySharedPreferences.getInstance(activity);
        // Saved before the surface is built, so startInit sets the round up for finger control.
        preferences.saveData("GAME_CONTROLLER", "finger");
        surface = new GameSurface(activity, 800, 1000);
        surface.setGameStateIListener(new GameStatesI() {
            @Override public void startGame() { }
            @Override public void finishGame() { finished++; }
            @Override public void showScoreBoard() { }
        });
        surface.startInit();
        creator = ReflectionHelpers.getField(surface, "gameObjectCreator");
        // Removes the starting monsters, so no collision happens unless a test adds one.
        creator.enemyList.clear();
        hero = creator.heroList.get(0);
        place(hero, 300, 500);
    }

    @After
    public void tearDown() {
        Host.close();
    }

    private static void place(GameObject object, int x, int y) {
        object.setX(x);
        object.setY(y);
        // Keeps centerX and centerY in step with the new corner, because the collision tests
        // measure centre distances. For example, x = 100 with width 53 gives centerX = 126.
        object.centerX = x + object.objectWidth / 2;
        object.centerY = y + object.objectHeight / 2;
    }

    private void assertAt(int x, int y) {
        assertEquals(x, hero.getX());
        assertEquals(y, hero.getY());
    }

    @Test
    public void heroFollowsTheFingerByATenthPlusOneInsideTheBorder() {
        place(hero, 100, 200);
        // The step is a tenth of the gap plus one on each axis: (300 - 100) / 10 + 1 = 21, so x
        // goes to 121. A gap of 0 still gives +1, so y goes to 201.
        hero.move(300, 200);
        assertAt(121, 201);
        place(hero, 690, 200);
        // From 690 the step would be (800 - 690) / 10 + 1 = 12, to 702. Its right edge, 702 + 53 =
        // 755, would pass 750, so x stays put while y still steps to 201.
        hero.move(800, 200);
        assertAt(690, 201);
    }

    @Test
    public void heroMovesByOffsetsAndTiltInsideTheBorder() {
        place(hero, 100, 200);
        // Offsets are added as they are: (100 + 5, 200 - 5) = (105, 195).
        hero.move(5f, -5f, false);
        assertAt(105, 195);
        place(hero, 52, 195);
        // Moving to 47 would pass the left border at 50, so the hero stays at 52.
        hero.move(-5f, 0f, false);
        assertAt(52, 195);
        // tilt: scaled by 800/225 = 3 and 900/225 = 4, upward tilt four times more
        hero.move(3f, -2f, true);
        // 52 + 3 * 3 = 61 and 195 - 2 * 4 * 4 = 163.
        assertAt(61, 163);
    }

    @Test
    public void heroStickKeepsTheUnnamedAxisSpeedAndStopsAtTheWall() {
        // STICK_NONE at the start sets no speed, so the next direction starts from rest.
        hero.move(Hero.STICK_NONE);
        place(hero, 100, 200);
        // STICK_RIGHT moves 10 pixels a step.
        hero.move(Hero.STICK_RIGHT);
        assertAt(110, 200);
        hero.move(Hero.STICK_UP);
        // STICK_UP sets only the vertical speed and keeps the horizontal one, so the hero moves
        // diagonally to (120, 190).
        assertAt(120, 190);
        hero.move(Hero.STICK_NONE);
        // STICK_NONE stops both axes.
        assertAt(120, 190);
        place(hero, 690, 190);
        hero.move(Hero.STICK_RIGHT);
        // 690 + 10 = 700 would put the right edge at 753, past 750, so the hero does not move.
        assertAt(690, 190);
    }

    @Test
    public void immuneAndBonusLastTheirTotalsAndExtrasReplaceNotAdd() {
        hero.addExtraImmuneTime(500);
        hero.addExtraImmuneTime(500);
        // The extra replaces the previous one: the 1000 base plus the latest 500 gives 1500, not
        // 2000.
        assertEquals(1500, hero.totalImmuneTime, 0);
        hero.startImmune();
        hero.checkImmune();
        assertTrue(hero.getHasImmune());
        hero.totalImmuneTime = 0;
        // With the total at 0 the time is already used up, so checkImmune returns 0 and clears the
        // flag.
        assertEquals(0, hero.checkImmune(), 0);
        assertFalse(hero.getHasImmune());

        hero.addExtraBonusTime(300);
        // The same rule holds for bonus time: 1000 base + 300 = 1300.
        assertEquals(1300, hero.totalBonusTime, 0);
        hero.startBonus();
        hero.checkBonus();
        assertTrue(hero.getHasBonus());
        hero.totalBonusTime = 0;
        assertEquals(0, hero.checkBonus(), 0);
        assertFalse(hero.getHasBonus());
    }

    @Test
    public void enemyChasesWithinFourWidthsAndOtherwiseWandersInsideTheBorder() {
        Enemy enemy = new Enemy(surface, hero.getCurrentBitmap());
        place(enemy, 100, 300);
        place(hero, 300, 300);
        // The gap of 200 is within 4 * 53 = 212, so the enemy chases and steps 10 pixels toward
        // the hero.
        enemy.move(hero);
        assertTrue(enemy.isFollowing());
        assertEquals(110, enemy.getX());

        place(hero, 600, 300);
        enemy.mDirection = Enemy.STICK_RIGHT;
        enemy.firstRandomTime = System.currentTimeMillis();
        // The gap of 490 is beyond 212, so the enemy wanders. With the direction timer just reset,
        // it keeps STICK_RIGHT and moves 1 pixel, to 111.
        enemy.move(hero);
        assertFalse(enemy.isFollowing());
        assertEquals(111, enemy.getX());
        place(enemy, 699, 300);
        place(hero, 100, 300);
        // 699 + 1 = 700 would give a right edge of 753, past 750, so the wandering enemy stays.
        enemy.move(hero);
        assertEquals(699, enemy.getX());

        enemy.firstRandomTime = 0;
        // A timer of 0 forces a new random direction, which must fall in the range STICK_UP to
        // STICK_UPLEFT. x is still expected to stay at 699.
        enemy.move(hero);
        assertEquals(699, enemy.getX());
        assertTrue(enemy.mDirection >= Enemy.STICK_UP && enemy.mDirection <= Enemy.STICK_UPLEFT);

        place(enemy, 400, 600);
        enemy.firstRandomTime = System.currentTimeMillis();
        enemy.mDirection = Enemy.STICK_UPRIGHT;
        // UPRIGHT moves (+1, -1), to (401, 599). The following RIGHT moves +1 on x only, giving
        // (402, 599).
        enemy.move(hero);
        enemy.mDirection = Enemy.STICK_RIGHT;
        enemy.move(hero);
        assertEquals(402, enemy.getX());
        assertEquals(599, enemy.getY());
    }

    @Test
    public void gameThreadPausedBeforeItsFirstFrameWaitsForResume() throws InterruptedException {
        GameThread thread = new GameThread(surface, new Host.CanvasHolder(800, 1000));
        // Pausing before start means the thread's first frame must wait too.
        thread.onPause();
        thread.setRunning(true);
        thread.start();
        Thread.sleep(100);
        // After 100 ms the hero must not have moved from its setUp position.
        assertAt(300, 500);
        thread.onResume();
        // Once resumed, the thread ticks and the finger control moves the hero away from 300.
        assertTrue(Host.runUntil(() -> hero.getX() != 300, 1000));
        thread.setRunning(false);
        // Stops the loop and waits, so the thread does not outlive the test.
        thread.join();
    }

    @Test
    public void collisionDetectorsMeasureCentreDistances() {
        place(hero, 100, 200);
        Hamburger other = new Hamburger(surface, hero.getCurrentBitmap());
        place(other, 128, 245);
        // The centres are 28 and 45 apart: sqrt(28² + 45²) = 53, the sprite width, which still
        // counts as a collision. At 129 the distance is sqrt(29² + 45²) ≈ 53.5, which does not.
        assertTrue(new CollisionDetector(hero, other).isCollided());
        place(other, 129, 245);
        assertFalse(new CollisionDetector(hero, other).isCollided());

        Hamburger far = new Hamburger(surface, hero.getCurrentBitmap());
        Hamburger near = new Hamburger(surface, hero.getCurrentBitmap());
        Hamburger onTop = new Hamburger(surface, hero.getCurrentBitmap());
        place(far, 400, 400);
        place(near, 163, 200);
        place(onTop, 100, 200);
        // areCollided returns the list index of the first match. A horizontal centre gap of 63
        // still counts, so near, at index 1, wins. At 164, near no longer counts and onTop, at
        // index 2, is the first match.
        assertEquals(1, new CollisionDetector(hero, Arrays.asList(far, near, onTop)).areCollided());
        place(near, 164, 200);
        assertEquals(2, new CollisionDetector(hero, Arrays.asList(far, near, onTop)).areCollided());
        // An empty list gives -1.
        assertEquals(-1, new CollisionDetector(hero, Collections.emptyList()).areCollided());

        Enemy chasing = new Enemy(surface, hero.getCurrentBitmap());
        Enemy wandering = new Enemy(surface, hero.getCurrentBitmap());
        assertFalse(new CollisionDetector(hero, Arrays.asList(wandering, chasing)).isMonsterFollows());
        chasing.followingHero = true;
        // True as soon as any enemy in the list has followingHero set.
        assertTrue(new CollisionDetector(hero, Arrays.asList(wandering, chasing)).isMonsterFollows());
    }

    private void eatHamburger(int scoreBefore) {
        surface.score = scoreBefore;
        place(creator.hamburgerList.get(0), hero.getX(), hero.getY());
        // The second hamburger is parked in the top left corner, away from the hero, so only the
        // first one is eaten.
        place(creator.hamburgerList.get(1), 60, 170);
        surface.collisionLogic();
    }

    @Test
    public void hamburgerScoresOneSpawnsEnemiesByScoreAndColaOnFives() {
        eatHamburger(23);
        // Eating adds exactly 1 to the score.
        assertEquals(24, surface.score);
        // At a score of 24, two enemies are expected to spawn. A score of 71 leads to five.
        assertEquals(2, creator.enemyList.size());
        assertEquals(1, creator.scoreBubblesList.get(0).scoreInt);
        Hamburger eaten = creator.hamburgerList.get(0);
        // The eaten hamburger is moved away from the hero.
        assertFalse(eaten.getX() == hero.getX() && eaten.getY() == hero.getY());
        assertTrue(hero.getHasImmune());
        // 24 is not a multiple of five, so no cola appears. Going from 4 to 5 brings one.
        assertTrue(creator.colaList.isEmpty());

        creator.enemyList.clear();
        eatHamburger(70);
        assertEquals(5, creator.enemyList.size());

        creator.enemyList.clear();
        eatHamburger(4);
        assertEquals(1, creator.colaList.size());
    }

    private void meetMonster(boolean immune, boolean bonus, int score) {
        creator.hamburgerList.clear();
        creator.enemyList.clear();
        // The monster is placed on the hero, and hamburgers are cleared, so the collision pass
        // meets only this contact.
        creator.newEnemyInstance(hero.getCurrentBitmap());
        place(creator.enemyList.get(0), hero.getX(), hero.getY());
        hero.setHasImmune(immune);
        hero.setHasBonus(bonus);
        surface.score = score;
        surface.collisionLogic();
    }

    @Test
    public void monsterEndsAnUnprotectedRoundAndSavesTheHighScoreOnlyWhenBeaten() {
        preferences.setHighScore("HIGH_SCORE", 5);
        // The score of 3 does not beat the high score of 5, so only the current score is saved.
        meetMonster(false, false, 3);
        assertEquals(1, finished);
        assertEquals(3, preferences.getCurrentScore("CURRENT_SCORE"));
        assertEquals(5, preferences.getHighScore("HIGH_SCORE"));

        meetMonster(false, false, 7);
        assertEquals(2, finished);
        // The score of 7 beats 5, so it becomes the high score and is submitted to the
        // leaderboard.
        assertEquals(7, preferences.getHighScore("HIGH_SCORE"));
        assertEquals(Long.valueOf(7), Games.getLeaderboardsClient(activity, new GoogleSignInAccount())
                .loadCurrentPlayerLeaderboardScore(activity.getString(R.string.leaderboard_id)).getResult());

        // With the activity already finished, a further contact must not call finishGame again.
        activity.currentGameState = GameStatesI.STATE_FINISHED;
        meetMonster(false, false, 8);
        assertEquals(2, finished);

        Host.run(200);
        AudioCaller audio = ReflectionHelpers.getField(surface, "audioCaller");
        for (String player : new String[] {"drinkMP", "monsterMP", "eatMP", "clickMP", "deadMP"}) {
            // After a finished round, each of the five named players is expected to be released,
            // which is the END state.
            assertEquals(ShadowMediaPlayer.State.END, player(audio, player).getState());
        }
    }

    private static ShadowMediaPlayer player(AudioCaller audio, String name) {
        return shadowOf(ReflectionHelpers.<MediaPlayer>getField(audio, name));
    }

    @Test
    public void clickSoundPlaysAgainAfterItWasStopped() {
        AudioCaller audio = new AudioCaller(activity);
        // as on a phone, a player that is started in the wrong state fails
        player(audio, "clickMP").setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        audio.soundClickStop();
        audio.soundClickStart();
        assertEquals(ShadowMediaPlayer.State.STARTED, player(audio, "clickMP").getState());
    }

    @Test
    public void protectedHeroSurvivesAndWithBonusEatsTheMonsterForTwo() {
        meetMonster(true, false, 3);
        assertEquals(0, finished);
        // An immune hero survives, the current score is not saved, and the monster and the score
        // stay as they were.
        assertEquals(0, preferences.getCurrentScore("CURRENT_SCORE"));
        assertEquals(1, creator.enemyList.size());
        assertEquals(3, surface.score);

        meetMonster(false, true, 3);
        assertEquals(0, finished);
        // A hero with the bonus eats the monster for 2 points, 3 to 5, and the bubble shows 2.
        assertEquals(5, surface.score);
        assertTrue(creator.enemyList.isEmpty());
        assertEquals(2, creator.scoreBubblesList.get(0).scoreInt);
    }

    @Test
    public void drunkColaGivesTheBonusAndOnlyTheSpentColaGoes() {
        surface.createBonusColaObject();
        surface.createBonusColaObject();
        Cola first = creator.colaList.get(0);
        Cola second = creator.colaList.get(1);
        place(first, 60, 170);
        place(second, hero.getX(), hero.getY());
        creator.hamburgerList.clear();
        // The first cola sits in the corner and the second sits on the hero. With no hamburgers,
        // only the drink is detected.
        surface.collisionLogic();
        assertTrue(hero.getHasBonus());
        assertTrue(second.isCollected());
        surface.checkBonusColaObject();
        // checkBonusColaObject removes only the collected cola and keeps the first one.
        assertEquals(Collections.singletonList(first), creator.colaList);
    }

    @Test
    public void joystickGivesASixthOfTheDragInsideTheRingAQuarterOutsideAndZeroAfterRelease() {
        Rectangle ring = new Rectangle();
        ring.setBounds(0, 0, 80, 80);
        Joystick joystick = new Joystick(activity, ring, R.drawable.circle);
        joystick.move(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        joystick.move(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 130, 100, 0));
        // A 30-pixel drag inside the 80-pixel ring gives 30 / 6 = 5.
        assertEquals(5, joystick.getXJoystick());
        assertEquals(0, joystick.getYJoystick());
        joystick.move(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 160, 0));
        // The drag of (100, 60) leaves the ring, and the test expects (8, 5).
        assertEquals(8, joystick.getXJoystick());
        assertEquals(5, joystick.getYJoystick());
        joystick.move(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 160, 0));
        // Releasing sets both axes back to 0.
        assertEquals(0, joystick.getXJoystick());
        assertEquals(0, joystick.getYJoystick());
    }

    @Test
    public void extraTimesBelowTwentyAreStoredAsOneHundredAndResetToZero() {
        preferences.setExtraBonusTime("cola_bonus_active", 19);
        // Any value below 20 is stored as 100, while 20 is kept as it is.
        assertEquals(100, preferences.getExtraBonusTime("cola_bonus_active"));
        preferences.setExtraBonusTime("cola_bonus_active", 20);
        assertEquals(20, preferences.getExtraBonusTime("cola_bonus_active"));
        preferences.setExtraImmuneTime("hamburger_bonus_active", 5);
        assertEquals(100, preferences.getExtraImmuneTime("hamburger_bonus_active"));
        // resetExtraTimes clears both stored extras.
        preferences.resetExtraTimes();
        assertEquals(0, preferences.getExtraBonusTime("cola_bonus_active"));
        assertEquals(0, preferences.getExtraImmuneTime("hamburger_bonus_active"));
    }

    @Test
    public void countdownShowsMinutesAndSecondsAndFinishesAtZero() {
        TextView minutes = new TextView(activity);
        new CountdownTimer(activity, minutes, 125).startBackTimer(System.currentTimeMillis());
        // 125 seconds reads as 02:05.
        assertTrue(Host.runUntil(() -> minutes.getText().toString().equals("02:05"), 2000));

        TextView seconds = new TextView(activity);
        final CountdownTimer timer = new CountdownTimer(activity, seconds, 1);
        final boolean[] done = {false};
        timer.setDoItWhenFinish(new CountdownTimer.DoItWhenFinish() {
            @Override
            public void DoIt() {
                done[0] = true;
            }
        });
        timer.startBackTimer(System.currentTimeMillis());
        // A 1-second timer must call DoIt within 3 s, end at 00:00 and report itself inactive.
        assertTrue(Host.runUntil(() -> done[0], 3000));
        assertEquals("00:00", seconds.getText().toString());
        assertFalse(timer.isTimerActive());
    }

    @Test
    public void scoreBoardShowsRemainingSecondsAndZeroWhenExpired() {
        ScoreBoard scoreBoard = new ScoreBoard(activity);
        scoreBoard.setImmuneLimitTime(1500);
        scoreBoard.setRealImmuneTime(400);
        // 1500 - 400 = 1100 ms remain, shown as 1.1 seconds.
        assertEquals(1.1f, scoreBoard.realImmuneTime, 0.0001f);
        scoreBoard.setRealImmuneTime(0);
        // A real time of 0 gives a displayed value of 0.
        assertEquals(0f, scoreBoard.realImmuneTime, 0);
    }
}
