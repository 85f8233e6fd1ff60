/*
 * Creates the game's objects and keeps them in per-type lists that the rest of the game reads and
 * changes. Most factory methods build an object from a bitmap and draw a random position inside
 * the GameSurface borders into the shared point field. They then copy that position onto the
 * object and append the object to its list. Score bubbles instead take a given position and are
 * removed later by a background thread. The copy-on-write lists can be changed from that thread
 * while another thread iterates them.
 */
package blop.com.hamburgergame.util;

import android.graphics.Bitmap;
import android.graphics.Point;

import blop.com.hamburgergame.gamepack.Background;
import blop.com.hamburgergame.gamepack.Cola;
import blop.com.hamburgergame.gamepack.Enemy;
import blop.com.hamburgergame.gamepack.GameObject;
import blop.com.hamburgergame.gamepack.GameSurface;
import blop.com.hamburgergame.gamepack.Hamburger;
import blop.com.hamburgergame.gamepack.Hero;
import blop.com.hamburgergame.gamepack.ScoreBubble;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameObjectCreator {

    /**
     * Holds the last object built by any new...Instance method and is overwritten on each call.
     */
    public GameObject gameObject;

    public GameSurface gameSurface;

    /**
     * Scratch point written by randomPointCreator and read right after it; the (gameSurface, x, y)
     * constructor sets its first value.
     */
    public Point point = new Point();

    public List<Hero> heroList = new ArrayList<>();

    public CopyOnWriteArrayList<Hamburger> hamburgerList = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<Enemy> enemyList = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<Cola> colaList = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList<ScoreBubble> scoreBubblesList = new CopyOnWriteArrayList<>();

    public List<Background> backgroundList = new ArrayList<>();


    public GameObjectCreator(GameSurface gameSurface, int x, int y){
        this.gameSurface = gameSurface;

        point.x = x;
        point.y = y;

    }

    public GameObjectCreator(GameSurface gameSurface){
        this.gameSurface = gameSurface;
    }


    /**
     * The position is drawn only after the Hero exists, because randomPointCreator reads its
     * objectWidth and objectHeight to keep it inside the borders.
     */
    public void newHeroInstance(Bitmap bitmap){
        gameObject = new Hero(gameSurface, bitmap);
        randomPointCreator(gameObject);
        ( (Hero) gameObject).startImmune();
        gameObject.setX(point.x);
        gameObject.setY(point.y);
        heroList.add((Hero) gameObject);
    }

    public void newColaInstance(Bitmap bitmap){
        gameObject = new Cola(gameSurface, bitmap);
        randomPointCreator(gameObject);
        gameObject.setX(point.x);
        gameObject.setY(point.y);
        colaList.add((Cola) gameObject);

    }

    public void newHamburgerInstance(Bitmap bitmap){

        gameObject = new Hamburger(gameSurface, bitmap);
        randomPointCreator(gameObject);
        gameObject.setX(point.x);
        gameObject.setY(point.y);
        hamburgerList.add((Hamburger) gameObject);

    }


    public void newScoreBubbleInstance(int x, int y,int score){
        gameObject = new ScoreBubble(gameSurface, score);
        gameObject.setX(x);
        gameObject.setY(y);

        scoreBubblesList.add((ScoreBubble) gameObject);

        removeAfterOneSec(scoreBubblesList.size()-1);

    }

    /**
     * Starts a thread that, after 500 ms, removes the oldest bubble at index 0, not necessarily
     * the one just added. It then interrupts itself, so the next sleep throws and ends the loop.
     * Each call therefore removes at most one bubble.
     */
    private void  removeAfterOneSec(final int i){
        Thread removeThread = new Thread() {
            public void run() {
                try {
                    while (true) {
                        sleep(500);
                        if (!scoreBubblesList.isEmpty()){
                            scoreBubblesList.remove(0);
                        }
                        interrupt();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        removeThread.start();

    }

    /**
     * Positions at or past the end of the list are ignored.
     */
    public void deleteHamburger(int position){
        if (position < hamburgerList.size()){
            hamburgerList.remove(position);
        }
    }
    public void newEnemyInstance(Bitmap bitmap){
        gameObject = new Enemy(gameSurface, bitmap);
        randomPointCreator(gameObject);
        gameObject.setX(point.x);
        gameObject.setY(point.y);
        enemyList.add((Enemy) gameObject);
    }

    public void newBackgroundInstance(Bitmap bitmap){
        gameObject = new Background(gameSurface,bitmap);
        gameObject.setX(0);
        gameObject.setY(GameSurface.SCOREBOARD_HEIGHT);
        backgroundList.add((Background) gameObject);
    }

    /**
     * Picks x from GAME_BORDERx0 up to, but not including, GAME_BORDERx1 - objectWidth, so the
     * whole object stays inside the border; y is picked the same way. Example: borders 0 and 1000
     * with a width of 60 give x from 0 to 939. nextInt throws if that span is not positive.
     */
    public  void randomPointCreator(GameObject gameObject){

        Random r = new Random();

        int x = r.nextInt((GameSurface.GAME_BORDERx1 - gameObject.objectWidth) - (GameSurface.GAME_BORDERx0))
                + (GameSurface.GAME_BORDERx0);

        int y = r.nextInt((GameSurface.GAME_BORDERy1 - gameObject.objectHeight)- (GameSurface.GAME_BORDERy0))
                + (GameSurface.GAME_BORDERy0);
        point.set(x,y);

    }

    /**
     * Moves an object already in the list to a new random spot, reusing the shared point.
     */
    public void randomDynamic(int number,List<? extends GameObject> list){

        randomPointCreator(list.get(number));

        list.get(number).setX(point.x);
        list.get(number).setY(point.y);
    }

}
