/*
 * Hosts the game. It sizes the play field from the screen, builds objects through
 * GameObjectCreator, and exposes update, collisionLogic and draw for the frame loop. Once the
 * surface exists, surfaceCreated starts a GameThread that calls update and then collisionLogic on
 * each tick, and posts an invalidate so draw renders everything. startInit has to run before that,
 * because those methods read the lists and detectors it creates. Layout values live in static
 * fields that Enemy reads for its bounds, so the most recently constructed surface defines them.
 * Touch input goes to a move controller chosen from the saved GAME_CONTROLLER preference.
 */
package blop.com.hamburgergame.gamepack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.constraint.solver.widgets.Rectangle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import blop.com.hamburgergame.MainActivity;
import blop.com.hamburgergame.R;
import blop.com.hamburgergame.joystick.FollowFinger;
import blop.com.hamburgergame.joystick.Joystick;
import blop.com.hamburgergame.joystick.MoveController;
import blop.com.hamburgergame.joystick.Sensor;
import blop.com.hamburgergame.util.AudioCaller;
import blop.com.hamburgergame.util.CollisionDetector;
import blop.com.hamburgergame.util.GameObjectCreator;
import blop.com.hamburgergame.util.ImageCreator;
import blop.com.hamburgergame.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class GameSurface extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GameSurface";

    /**
     * Static, so objects can read the bounds without a surface reference; every constructor
     * overwrites them.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int SCOREBOARD_WIDTH;
    public static int SCOREBOARD_HEIGHT;
    public static int WALL_WIDTH;
    public static int WALL_HEIGHT;
    public static int GAME_BORDERx0;
    public static int GAME_BORDERx1;
    public static int GAME_BORDERy0;
    public static int GAME_BORDERy1;

    public GameStatesI mGameStatesIListener;

    public int screenWidth;
    public int screenHeight;

    private GameObjectCreator gameObjectCreator;
    private ImageCreator imageCreator;

    private final List<Hero> heroList = new ArrayList<>();
    private final List<Background> backgroundList = new ArrayList<>();
    private final List<Hamburger> hamburgerList = new ArrayList<>();

    private Bitmap backgroundBitmap;
    private Bitmap heroBitmap;
    private Bitmap hamburgerBitmap;
    private MoveController moveController;
    private FollowFinger followFinger;
    private Joystick joystick;
    private Sensor sensorController;

    private GameThread gameThread;

    /**
     * Counts hamburgers eaten plus 2 for each enemy eaten during a bonus. It also drives enemy
     * spawning and cola creation in collisionLogic.
     */
    public int score=0;
    /**
     * Extra bonus and immune time loaded from preferences in initGameObjects and added to Hero's
     * base limits.
     */
    int extraBonusTime=0;
    int extraImmuneTime=0;

    private CollisionDetector collisionDetectorHamburger;
    private CollisionDetector collisionDetectorHamburgerTwo;
    private CollisionDetector collisionDetectorEnemy;
    private CollisionDetector collisionDetectorCola;

    private Context mContext;

    private MySharedPreferences mySharedPreferences;
    private ScoreBoard scoreBoard;
    private int heroDirection;

    AudioCaller audioCaller;

    public GameSurface(Context context, int width, int height) {
        super(context);
        mContext = context;
        screenWidth=width;
        screenHeight=height;
        Log.i(TAG, "GameSurface constructor");
        mySharedPreferences= MySharedPreferences.getInstance(mContext);
        scoreBoard = new ScoreBoard(mContext);
        // The top tenth of the height is the score strip and the rest is the play field. Example
        // for 1080x1920: scoreboard 1080x192, field 1080x1728, walls 67x115 after integer
        // division, x borders 67 to 1013, y borders 307 to 1805.
        SCOREBOARD_WIDTH = width;
        SCOREBOARD_HEIGHT = height / 10;
        SCREEN_WIDTH = width;
        SCREEN_HEIGHT = height - height / 10;

        WALL_WIDTH = SCREEN_WIDTH / 16;
        WALL_HEIGHT = SCREEN_HEIGHT / 15;
        GAME_BORDERx0 = WALL_WIDTH;
        GAME_BORDERx1 = SCREEN_WIDTH- WALL_WIDTH;
        GAME_BORDERy0 = SCOREBOARD_HEIGHT + WALL_HEIGHT;
        GAME_BORDERy1 = SCOREBOARD_HEIGHT+SCREEN_HEIGHT - WALL_HEIGHT;
        audioCaller = new AudioCaller(mContext);
        this.setFocusable(true);
        this.setBackgroundColor(getResources().getColor(R.color.scoreAreaColor));
        // Registers the surfaceCreated and surfaceDestroyed callbacks, which start and stop the
        // game thread.
        this.getHolder().addCallback(this);
    }

    /**
     * Precondition for the frame loop: update, draw and collisionLogic all read gameObjectCreator
     * and the detectors, and these are set only by initGameObjects.
     */
    public void startInit(){
        this.initGameObjects();
    }

    public void continueInit(){

    }

    public void initGameObjects() {
        Log.i(TAG, "initGameObjects");
        this.imageCreator = new ImageCreator(mContext, SCREEN_WIDTH, SCREEN_HEIGHT);
        this.gameObjectCreator = new GameObjectCreator(this);

        if(mySharedPreferences.getExtraBonusTime("cola_bonus_active")!=0){
            extraBonusTime=mySharedPreferences.getExtraBonusTime("cola_bonus_active");
        }else{
            extraBonusTime=0;
        }
        if(mySharedPreferences.getExtraImmuneTime("hamburger_bonus_active")!=0){
            extraImmuneTime=mySharedPreferences.getExtraImmuneTime("hamburger_bonus_active");
        }else{
            extraImmuneTime=0;
        }

        // Scoreboard limits are Hero's base times plus the same extras added to each hero below,
        // so the displayed limits match the hero's timers.
        scoreBoard.setBonusLimitTime(Hero.BONUS_TIME+extraBonusTime);
        scoreBoard.setImmuneLimitTime(Hero.IMMUNE_TIME+extraImmuneTime);

        // A controller is created only for the values joystick, finger or sensor, with case
        // ignored. update repeats the same test on every tick to decide how to move the hero.
        if(mySharedPreferences.getData("GAME_CONTROLLER").equalsIgnoreCase("joystick")){
            initJoystick();
        }else if(mySharedPreferences.getData("GAME_CONTROLLER").equalsIgnoreCase("finger")) {
            initFollowFinger();
        }else if(mySharedPreferences.getData("GAME_CONTROLLER").equalsIgnoreCase("sensor")){
            initSensorController();
        }

        // Creates one background, one hero, three enemies and two hamburgers. The rest of this
        // class treats heroList index 0 as the player.
        this.gameObjectCreator.newBackgroundInstance(this.imageCreator.getBackgroundBitmap());
        this.gameObjectCreator.newHeroInstance(this.imageCreator.getHeroBitmap());
        this.gameObjectCreator.newEnemyInstance(this.imageCreator.getEnemyBitmap());
        this.gameObjectCreator.newEnemyInstance(this.imageCreator.getEnemyBitmap());
        this.gameObjectCreator.newEnemyInstance(this.imageCreator.getEnemyBitmap());
        this.gameObjectCreator.newHamburgerInstance(this.imageCreator.getHamburgerBitmap());
        this.gameObjectCreator.newHamburgerInstance(this.imageCreator.getHamburgerBitmap());

        // Both detectors are tied to the first hero. The cola detector is built later, when the
        // first cola appears.
        this.collisionDetectorHamburger = new CollisionDetector(this.gameObjectCreator.heroList.get(0),
                 this.gameObjectCreator.hamburgerList);

        this.collisionDetectorEnemy = new CollisionDetector(this.gameObjectCreator.heroList.get(0),
                this.gameObjectCreator.enemyList);

        for (Hero hero : this.gameObjectCreator.heroList) {
            hero.addExtraBonusTime(extraBonusTime);
            hero.addExtraImmuneTime(extraImmuneTime);
        }

    }


    public void initJoystick(){
        Rectangle rectangle = new Rectangle();
        rectangle.setBounds(300, 300, SCREEN_WIDTH/4, SCREEN_WIDTH/4);
        moveController= new Joystick(mContext, rectangle, R.drawable.circle);
        moveController.setLayoutSize(500, 500);
        moveController.setLayoutAlpha(150);
        moveController.setStickAlpha(100);
        moveController.setOffset(90);
        moveController.setMinimumDistance(50);
    }

    public void initSensorController(){
        // Casts the context to Activity, so sensor mode requires the surface to be constructed
        // with an Activity.
        moveController = new Sensor((Activity) mContext);
        ((Sensor) moveController).registerSensorController();
    }

    public void initFollowFinger(){
        moveController = new FollowFinger();
    }

    /**
     * Runs once per tick, before collisionLogic. It moves heroes with the active controller, moves
     * enemies relative to the first hero, drops expired colas, and then feeds the immune and bonus
     * times to the scoreboard and picks the hero's bitmap.
     */
    public void update() {
        for (Hero hero: this.gameObjectCreator.heroList) {
            if(mySharedPreferences.getData("GAME_CONTROLLER").equalsIgnoreCase("joystick")){
                hero.move(((Joystick)moveController).getXJoystick(), ((Joystick)moveController).getYJoystick(),false);

            }else if(mySharedPreferences.getData("GAME_CONTROLLER").equalsIgnoreCase("finger")){
                hero.move(moveController.getXfinger(),moveController.getYfinger());
            }else if(mySharedPreferences.getData("GAME_CONTROLLER").equalsIgnoreCase("sensor")){
                hero.move(((Sensor)moveController).getXSensor(), ((Sensor)moveController).getYSensor(),true);
            }
        }

        for (Enemy enemy:this.gameObjectCreator.enemyList) {
            enemy.move(this.gameObjectCreator.heroList.get(0));
        }
        checkBonusColaObject();
        double timeImmune=checkCharacterImmune();
        double timeBonus=checkCharacterBonus();
        scoreBoard.setRealImmuneTime(timeImmune);
        scoreBoard.setRealBonusTime(timeBonus);
        scoreBoard.setScore(score);
        // A nonzero bonus time wins over immune time, so the bonus look shows whenever both are
        // active.
        if(timeBonus!=0){
            gameObjectCreator.heroList.get(0).setImageExtra(imageCreator.getHeroBonusBitmap());
        }
        else{
            if(timeImmune!=0){
                gameObjectCreator.heroList.get(0).setImageExtra(imageCreator.getHeroImmuneBitmap());
            }else{
                gameObjectCreator.heroList.get(0).setImageExtra(imageCreator.getHeroBitmap());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the controller. Returning true keeps the view receiving the rest of
        // the gesture.
        moveController.move(event);
        return true;
    }

    @Override
    public void draw(Canvas canvas)  {
        // Layers from back to front: background, heroes, enemies, hamburgers, colas and score
        // bubbles, then the scoreboard and controller on top.
        super.draw(canvas);
        synchronized (canvas) {
            for (Background background : this.gameObjectCreator.backgroundList) {
                background.draw(canvas);
            }
            for (Hero hero : this.gameObjectCreator.heroList) {
                hero.draw(canvas);
            }
            for (Enemy enemy : this.gameObjectCreator.enemyList) {
                enemy.draw(canvas);
            }
            for (Hamburger hamburger : this.gameObjectCreator.hamburgerList) {
                hamburger.draw(canvas);
            }
            for (Cola cola : this.gameObjectCreator.colaList) {
                cola.draw(canvas);
            }
            for(ScoreBubble scoreBubble:this.gameObjectCreator.scoreBubblesList){
                scoreBubble.draw(canvas);
            }
            scoreBoard.draw(canvas);
            moveController.draw(canvas);
            // Requests another draw right away, so the view keeps redrawing in addition to the
            // thread's postInvalidate.
            invalidate();
        }
    }

    /**
     * Runs after update on each tick, checking a hamburger bite, then enemy contact, then a cola
     * pickup. Each detector returns the index of a colliding item, or -1 for none.
     */
    public void collisionLogic() {
        int indexHamburger = this.collisionDetectorHamburger.areCollided();
        if(indexHamburger != -1) {
            gameObjectCreator.newScoreBubbleInstance(
                    gameObjectCreator.hamburgerList.get(indexHamburger).centerX,
                    gameObjectCreator.hamburgerList.get(indexHamburger).centerY,
                    1
                    );
            this.gameObjectCreator.randomDynamic(indexHamburger, this.gameObjectCreator.hamburgerList);

            // Spawns min(score/10, 5) enemies, based on the score before this burger counts. For
            // example, score 7 adds none, score 27 adds 2, and 50 or more adds 5.
            int monsterSpawnCount=0;
            if(score/10<=5){
                monsterSpawnCount=score/10;
            }else{
                monsterSpawnCount=5;
            }
            for(int i=0;i<monsterSpawnCount;i++){
                this.gameObjectCreator.newEnemyInstance(
                        this.imageCreator.getEnemyBitmap());
            }



            // The score rises only after the spawn count is taken. Every fifth burger (scores 5,
            // 10, and so on) spawns a cola, and every burger starts the hero's immune period.
            score++;
            audioCaller.eatStart();
            if(score%5==0){
                createBonusColaObject();
            }
            this.gameObjectCreator.heroList.get(0).startImmune();

        }

        int indexEnemy = this.collisionDetectorEnemy.areCollided();
        if(indexEnemy != -1) {
            // Contact is fatal only when neither immune nor bonus is active. In that case the
            // current score is saved, the stored high score and leaderboard are updated when it is
            // beaten, and finishGame is called unless the activity is already finished.
            if(!this.gameObjectCreator.heroList.get(0).getHasImmune()
                    && !this.gameObjectCreator.heroList.get(0).getHasBonus()){
                audioCaller.closeAllSound();
                audioCaller.deadStart();
                int highScore=mySharedPreferences.getHighScore("HIGH_SCORE");
                mySharedPreferences.setCurrentScore("CURRENT_SCORE", score);
                if(score>highScore){
                    highScore=score;
                    mySharedPreferences.setHighScore("HIGH_SCORE", highScore);
                    ((MainActivity) mContext).updateLeaderboards(highScore);
                }
                if(((MainActivity) mContext).currentGameState!=GameStatesI.STATE_FINISHED){
                    mGameStatesIListener.finishGame();
                }
            }



            // During a bonus, the touched enemy is eaten instead: 2 points, a bubble showing 2 at
            // its centre, and removal from the list.
            if(this.gameObjectCreator.heroList.get(0).getHasBonus()){
                score+=2;
                gameObjectCreator.newScoreBubbleInstance(
                        gameObjectCreator.enemyList.get(indexEnemy).centerX,
                        gameObjectCreator.enemyList.get(indexEnemy).centerY,
                        2
                );
                this.gameObjectCreator.enemyList.remove(indexEnemy);
            }
        }else if(collisionDetectorEnemy.isMonsterFollows()){
            if(!this.gameObjectCreator.heroList.get(0).getHasBonus()
                    && !this.gameObjectCreator.heroList.get(0).getHasImmune())
                audioCaller.monsterStart();
        }

        // The cola detector exists only after the first cola is created. The size check skips
        // detection while no cola is alive.
        if(collisionDetectorCola!=null && this.gameObjectCreator.colaList.size()>0){
            int indexCola = this.collisionDetectorCola.areCollided();
            if(indexCola!=-1){
                audioCaller.drinkStart();
                this.gameObjectCreator.heroList.get(0).startBonus();
                // Marking the cola collected makes inLife false, so the next update removes it.
                this.gameObjectCreator.colaList.get(indexCola).setCollected(true);
            }
        }


    }

    public void createBonusColaObject(){
        // Each call adds a cola and builds a new detector over the cola list, replacing the
        // previous detector.
        this.gameObjectCreator.newColaInstance(this.imageCreator.colaBitmap);
        this.collisionDetectorCola = new CollisionDetector(this.gameObjectCreator.heroList.get(0),
                this.gameObjectCreator.colaList);
    }

    public void checkBonusColaObject(){
        // Removes every cola whose lifetime has run out or that has been collected, checked once
        // per update.
        for(Cola cola:gameObjectCreator.colaList){
            if(!cola.inLife()){
                gameObjectCreator.colaList.remove(cola);
            }
        }
    }

    public double checkCharacterImmune(){
        // update treats a return value of 0 as not immune when choosing the hero bitmap.
        return gameObjectCreator.heroList.get(0).checkImmune();

    }

    public double checkCharacterBonus(){
        return gameObjectCreator.heroList.get(0).checkBonus();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A SurfaceView skips View drawing by default; clearing this flag lets the overridden draw
        // run. A fresh thread is created each time because a Thread can be started only once.
        setWillNotDraw(false);
        this.gameThread = new GameThread(this, holder);
        this.gameThread.setRunning(true);
        this.gameThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("Surface","surface changed");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("Surface","surface Destroyed");
        // tell the thread to shut down and wait for it to finish
        // this is a clean shutdown
        try {
            // join waits until the loop sees running as false and exits. If interrupted, this only
            // prints the trace and returns without waiting.
            this.gameThread.setRunning(false);
            this.gameThread.join();
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setGameStateIListener(GameStatesI gameStateIListener) {
        this.mGameStatesIListener = gameStateIListener;
    }
}
