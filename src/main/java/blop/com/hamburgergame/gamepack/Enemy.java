/*
 * An enemy that chases the hero when it is close and otherwise wanders. GameSurface calls move
 * with the first hero on each tick. Within four object widths, the enemy closes 5% of the gap to
 * the hero's top-left corner on each axis and stays inside the play borders. Farther away, it
 * steps one pixel per axis in one of eight directions and picks a new direction every two seconds.
 * Each constructor increments a shared static counter, and the new value becomes that enemy's id.
 */
package blop.com.hamburgergame.gamepack;

import android.graphics.Bitmap;

import blop.com.hamburgergame.util.AudioCaller;

import java.util.Random;

public class Enemy extends GameObject {
    /**
     * Static and shared by every enemy. Because of the int casts in move, a gap below 20 px rounds
     * to a step of 0. For example, a gap of 100 gives a 5 px step, but a gap of 19 gives 0.95,
     * which truncates to 0, so a chaser stops short of the hero's corner.
     */
    public static float MOVE_FRACTION=0.05f;
    /**
     * Incremented by each constructor before currentId copies it, so ids start at 1 and follow
     * creation order.
     */
    public static int createEnemy=0;
    public int currentId;
    /**
     * Direction codes; mDirection starts at STICK_NONE, which matches no case and leaves both
     * speeds at zero.
     */
    public static final int STICK_NONE = 0;
    public static final int STICK_UP = 1;
    public static final int STICK_UPRIGHT = 2;
    public static final int STICK_RIGHT = 3;
    public static final int STICK_DOWNRIGHT = 4;
    public static final int STICK_DOWN = 5;
    public static final int STICK_DOWNLEFT = 6;
    public static final int STICK_LEFT = 7;
    public static final int STICK_UPLEFT = 8;
    public Bitmap currentBitmap;
    public int MOVE_SPEED_X=0;
    public int MOVE_SPEED_Y=0;
    public AudioCaller audioCaller;
    /**
     * Time the current wander direction was chosen. It is set at construction while mDirection is
     * still STICK_NONE, so a new enemy that starts out wandering stands still for its first two
     * seconds.
     */
    public double firstRandomTime=0;
    public int mDirection=STICK_NONE;
    /**
     * Set on every move call; GameSurface reads this through its enemy collision detector to
     * decide whether to play the monster sound.
     */
    public boolean followingHero=false;

    public Enemy(GameSurface gameSurface, Bitmap bitmap) {
        super(gameSurface, bitmap);
        this.currentBitmap=bitmap;
        createEnemy++;
        currentId=createEnemy;
        firstRandomTime=System.currentTimeMillis();
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public boolean isFollowing(){
        return followingHero;
    }

    public void move(Hero hero) {
        // Centre distance, using centerX/centerY values that GameObject.draw refreshes, so it
        // reflects the positions from the last drawn frame.
        double distance=Math.sqrt(Math.pow(Math.abs(hero.centerX-centerX),2)+Math.pow(Math.abs(hero.centerY-centerY),2));
        // The chase radius depends on this enemy's own bitmap width. For example, a 50 px wide
        // image chases within 200 px.
        if(distance<=objectWidth*4){
            followingHero=true;
            // Each axis is tested separately. The step on an axis is applied only if the new
            // corner stays strictly inside the borders, with the right and bottom limits pulled in
            // by the object's size. A blocked axis simply doesn't move on that call.
            if (x + (int) ((hero.x - x) * MOVE_FRACTION) < GameSurface.GAME_BORDERx1 - objectWidth &&
                    x + (int) ((hero.x - x) * MOVE_FRACTION) > GameSurface.GAME_BORDERx0)
                x += (int) ((hero.x - x) * MOVE_FRACTION);
            if (y + (int) ((hero.y - y) * MOVE_FRACTION) < GameSurface.GAME_BORDERy1 - objectHeight &&
                    y + (int) ((hero.y - y) * MOVE_FRACTION) > GameSurface.GAME_BORDERy0)
                y += (int) ((hero.y - y) * MOVE_FRACTION);
        }else{
            followingHero=false;
            double currentTime=System.currentTimeMillis();
            // Keeps the current direction for 2000 ms. On the call that finds the window has
            // passed, the enemy picks a new direction instead of moving.
            if(currentTime-firstRandomTime<2000){

                // Both speeds start from zero, so a straight direction moves on its own axis only.
                MOVE_SPEED_X = 0;
                MOVE_SPEED_Y = 0;
                switch (mDirection) {
                    case STICK_RIGHT:
                        MOVE_SPEED_X = 1;
                        break;
                    case STICK_UPRIGHT:
                        MOVE_SPEED_X = 1;
                        MOVE_SPEED_Y = -1;
                        break;
                    case STICK_UP:
                        MOVE_SPEED_Y = -1;
                        break;
                    case STICK_UPLEFT:
                        MOVE_SPEED_X = -1;
                        MOVE_SPEED_Y = -1;
                        break;
                    case STICK_LEFT:
                        MOVE_SPEED_X = -1;
                        break;
                    case STICK_DOWNLEFT:
                        MOVE_SPEED_X = -1;
                        MOVE_SPEED_Y = 1;
                        break;
                    case STICK_DOWN:
                        MOVE_SPEED_Y = 1;
                        break;
                    case STICK_DOWNRIGHT:
                        MOVE_SPEED_X = 1;
                        MOVE_SPEED_Y = 1;
                        break;
                    default:
                        break;
                }

                // Wander bounds pull in the far limits by the wall size, not the object's size. A
                // blocked axis is zeroed, so a diagonal move against one border still slides along
                // the other axis.
                if (x + MOVE_SPEED_X < GameSurface.GAME_BORDERx1 - GameSurface.WALL_WIDTH &&
                        x + MOVE_SPEED_X > GameSurface.GAME_BORDERx0) {
                }else {
                    MOVE_SPEED_X = 0;
                }
                if (y + MOVE_SPEED_Y < GameSurface.GAME_BORDERy1 - GameSurface.WALL_HEIGHT &&
                        y + MOVE_SPEED_Y > GameSurface.GAME_BORDERy0) {
                }else {
                    MOVE_SPEED_Y = 0;
                }
                x += MOVE_SPEED_X;
                y += MOVE_SPEED_Y;
            }else{
                // The timer restarts before the new direction is chosen, so the new direction
                // lasts a full 2000 ms.
                firstRandomTime=System.currentTimeMillis();
                mDirection=get8Direction();
            }
        }
    }

    /**
     * Changes direction immediately but leaves firstRandomTime alone, so the new direction lasts
     * only for the rest of the current two-second window.
     */
    public void moveRandom(){
        mDirection=get8Direction();
    }

    public int get8Direction(){
        Random rand = new Random();
        // Values 1 to 8 are uniform, and each maps to the direction code of the same value, so
        // STICK_NONE is never returned. A new Random is created on each call.
        int n = rand.nextInt(8) + 1;
        int direction=STICK_NONE;
        switch (n){
            case 1:
                direction=STICK_UP;
                break;
            case 2:
                direction=STICK_UPRIGHT;
                break;
            case 3:
                direction=STICK_RIGHT;
                break;
            case 4:
                direction=STICK_DOWNRIGHT;
                break;
            case 5:
                direction=STICK_DOWN;
                break;
            case 6:
                direction=STICK_DOWNLEFT;
                break;
            case 7:
                direction=STICK_LEFT;
                break;
            case 8:
                direction=STICK_UPLEFT;
                break;
        }
        return direction;
    }


}
