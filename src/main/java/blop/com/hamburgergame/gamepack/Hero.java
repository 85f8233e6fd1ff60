/*
 * Holds the player sprite's bitmap and position and two timed states, immunity and bonus. It has
 * four move overloads, one per control scheme: a finger target, an angle step, a tilt or joystick
 * offset, and an eight-way stick code. Each timed state is started by a start call that stamps the
 * clock. The game then polls the matching check method, which keeps or clears the flag and returns
 * the elapsed milliseconds, or 0 once the time is up. ScoreBoard turns that number into seconds
 * left.
 */
package blop.com.hamburgergame.gamepack;

import android.graphics.Bitmap;
import android.util.Log;

public class Hero extends GameObject {

    private Bitmap currentBitmap;

    /**
     * Static and bumped by every constructor call, so it counts Hero objects created so far rather
     * than identifying one hero.
     */
    public static int objID = 0;

    /**
     * Static and rewritten by move(int), so every Hero shares these speeds. A stick code that sets
     * only one axis leaves the other axis at its speed from the previous call.
     */
    private static int MOVE_SPEED_X = 10;
    private static int  MOVE_SPEED_Y = 10;
    public static final int STICK_NONE = 0;
    public static final int STICK_UP = 1;
    public static final int STICK_UPRIGHT = 2;
    public static final int STICK_RIGHT = 3;
    public static final int STICK_DOWNRIGHT = 4;
    public static final int STICK_DOWN = 5;
    public static final int STICK_DOWNLEFT = 6;
    public static final int STICK_LEFT = 7;
    public static final int STICK_UPLEFT = 8;

    private static final int ROW_TOP_TO_BOTTOM   = 0;
    private static final int ROW_RIGHT_TO_LEFT   = 1;
    private static final int ROW_LEFT_TO_RIGHT   = 2;
    private static final int ROW_BOTTOM_TO_TOP   = 3;
    private static float MOVE_FRACTION = 0.1f;
    /**
     * Base durations in milliseconds that the check methods compare elapsed time against.
     */
    public static double IMMUNE_TIME = 1000; // milisecond
    public static double BONUS_TIME = 1000;




    private int rowUsing = ROW_LEFT_TO_RIGHT;
    private GameSurface gameSurface;

    private Boolean hasImmune = false;
    public double totalImmuneTime = IMMUNE_TIME;
    private double immuneStartTime = 0;

    private Boolean hasBonus = false;
    public double totalBonusTime = BONUS_TIME;
    private double bonusStartTime = 0;

    private String currentState = "normal";

    public Hero(GameSurface gameSurface, Bitmap image) {
        super(gameSurface, image);
        objID += 1;
        this.gameSurface = gameSurface;
        this.currentBitmap = image;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }


    /**
     * Replaces rather than accumulates: two calls with 500 both leave 1500, not 2000.
     */
    public void addExtraImmuneTime(int time) {
        this.totalImmuneTime = IMMUNE_TIME + time;
    }

    public void addExtraBonusTime(int time) {
        this.totalBonusTime = BONUS_TIME + time;
    }


    public Bitmap getCurrentMoveBitmap() {
        return currentBitmap;
    }

    public Boolean getHasImmune() {
        return hasImmune;
    }

    public void setHasImmune(Boolean hasImmune) {
        this.hasImmune = hasImmune;
    }

    public void startImmune() {
        immuneStartTime = System.currentTimeMillis();
        hasImmune = true;
    }

    /**
     * Example: started 400 ms ago with 1000 total, it returns 400 and keeps the flag. At 1000 ms
     * or later it clears the flag and returns 0, which ScoreBoard reads as over.
     */
    public double checkImmune() {
        double now = System.currentTimeMillis();
        double diffTime = now - immuneStartTime;

        if (diffTime < totalImmuneTime) {
            hasImmune = true;

        } else {
            hasImmune = false;
            diffTime = 0;
        }

        return diffTime;
    }


    public Boolean getHasBonus() {
        return hasBonus;
    }

    public void setHasBonus(Boolean hasBonus) {
        this.hasBonus = hasBonus;
    }


    public void startBonus() {
        bonusStartTime = System.currentTimeMillis();
        hasBonus = true;
    }

    /**
     * Same rule as checkImmune, applied to bonusStartTime and totalBonusTime.
     */
    public double checkBonus() {
        double now = System.currentTimeMillis();
        double diffTime = now - bonusStartTime;

        if (diffTime < totalBonusTime) {
            hasBonus = true;

        } else {
            hasBonus = false;
            diffTime = 0;
        }

        return diffTime;
    }



    public void update() {
    }

    /**
     * Per axis, it covers a tenth of the gap to the finger plus one pixel. It moves only if the
     * step without that extra pixel lands strictly inside the borders. Example: x = 100 and
     * fingerX = 300 give 100 + 20 + 1 = 121; x = 300 and fingerX = 100 give 300 - 20 + 1 = 281.
     */
    public void move(int fingerX, int fingerY) {
        if(x + (int) ((fingerX - x) * MOVE_FRACTION) < GameSurface.GAME_BORDERx1 - objectWidth
                && x + (int) ((fingerX - x) * MOVE_FRACTION) > GameSurface.GAME_BORDERx0)
            x = x + (int) ((fingerX - x) * MOVE_FRACTION) + 1;
        if(y + (int) ((fingerY - y) * MOVE_FRACTION) < GameSurface.GAME_BORDERy1 - objectHeight
                && y + (int) ((fingerY - y) * MOVE_FRACTION) > GameSurface.GAME_BORDERy0)
            y = y + (int) ((fingerY - y) * MOVE_FRACTION) + 1;
    }

    /**
     * Steps five pixels along the angle, which Math.cos and Math.sin read in radians. There is no
     * border check, and the cast truncates toward zero.
     */
    public void move(float angle, String fingerUsing) {

        x = (int) (x + Math.cos(angle) * 5);
        y = (int) (y + Math.sin(angle) * 5);

    }
    /**
     * In sensor mode a negative y reading is multiplied by four. Each axis is then scaled by the
     * screen size over 225 and its fraction dropped. In both modes an axis moves only if the
     * result stays strictly inside the borders; otherwise it stays put.
     */
    public void move(float sensorX, float sensorY, boolean sensor)
    {
        if(sensor)
        {
            Log.i("KSK","sensorX: " + sensorX);
            Log.i("KSK","sensorY: " + sensorY);
            if(sensorY < 0) sensorY = sensorY * 4;

            sensorX = (int) (sensorX * (GameSurface.SCREEN_WIDTH/225));
            sensorY = (int) (sensorY * (GameSurface.SCREEN_HEIGHT/225));

            if(x + (int) sensorX < GameSurface.GAME_BORDERx1 - objectWidth
                    && x + (int) sensorX > GameSurface.GAME_BORDERx0)
                x = (int) (x + sensorX);
            if(y + (int) sensorY < GameSurface.GAME_BORDERy1 - objectHeight
                    && y + (int) sensorY > GameSurface.GAME_BORDERy0)
                y = (int) (y + sensorY);
        }
        else
        {
            if(x + (int) sensorX < GameSurface.GAME_BORDERx1 - objectWidth
                    && x + (int) sensorX > GameSurface.GAME_BORDERx0)
                x = (int) (x + sensorX);
            if(y + (int) sensorY < GameSurface.GAME_BORDERy1 - objectHeight
                    && y + (int) sensorY > GameSurface.GAME_BORDERy0)
                y = (int) (y + sensorY);
        }


    }
    /**
     * Speeds are 10 pixels per call per axis. An axis is zeroed when its next position would reach
     * the far border minus the wall size, or the near border. For example, STICK_UPLEFT with x -
     * 10 <= GAME_BORDERx0 moves only up. Unknown codes keep the previous speeds.
     */
    public void move(int stickDirection) {
        switch(stickDirection) {
            case STICK_NONE:
                MOVE_SPEED_X = 0;
                MOVE_SPEED_Y = 0;
                break;
            case STICK_UP:
                MOVE_SPEED_Y = -10;
                break;
            case STICK_UPRIGHT:
                MOVE_SPEED_X =  10;
                MOVE_SPEED_Y = -10;
                break;
            case STICK_RIGHT:
                MOVE_SPEED_X =  10;
                break;
            case STICK_DOWNRIGHT:
                MOVE_SPEED_X =  10;
                MOVE_SPEED_Y =  10;
                break;
            case STICK_DOWN:
                MOVE_SPEED_Y =  10;
                break;
            case STICK_DOWNLEFT:
                MOVE_SPEED_X = -10;
                MOVE_SPEED_Y =  10;
                break;
            case STICK_LEFT:
                MOVE_SPEED_X = -10;
                break;
            case STICK_UPLEFT:
                MOVE_SPEED_X = -10;
                MOVE_SPEED_Y = -10;
                break;
            default:
                break;
        }
        if((this.x + MOVE_SPEED_X)>= GameSurface.GAME_BORDERx1 - GameSurface.WALL_WIDTH  || (this.x + MOVE_SPEED_X) <= GameSurface.GAME_BORDERx0)
            MOVE_SPEED_X = 0;
        if((this.y + MOVE_SPEED_Y) >= GameSurface.GAME_BORDERy1 - GameSurface.WALL_HEIGHT || (this.y + MOVE_SPEED_Y)<= GameSurface.GAME_BORDERy0)
            MOVE_SPEED_Y = 0;
        this.x += MOVE_SPEED_X;
        this.y += MOVE_SPEED_Y;
    }

}
