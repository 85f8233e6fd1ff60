/*
 * Draws an on-screen joystick that appears where the finger first lands and turns later drags into
 * a direction, an angle and a small x/y step. move needs ACTION_DOWN first: it fixes the drag
 * origin and centres the outer and inner bitmaps on it. ACTION_MOVE measures the drag from that
 * origin, and ACTION_UP snaps the knob back and clears the outputs. The getters read what the last
 * handled event left behind. Direction codes use the same values as Hero's STICK_ constants, so
 * get8Direction can feed Hero.move(int).
 */
package blop.com.hamburgergame.joystick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.constraint.solver.widgets.Rectangle;
import android.util.Log;
import android.view.MotionEvent;

import blop.com.hamburgergame.R;
import blop.com.hamburgergame.gamepack.GameSurface;

public class Joystick extends MoveController {


    /**
     * mLayout and rectangle are both the constructor's rectangle. Their width and height size the
     * bitmaps and give the offsets that centre them on the touch.
     */
    private Rectangle mLayout;
    private Context mContext;
    private Bitmap stick;
    private Point params;
    private Rectangle rectangle;
    private int stick_width, stick_height;
    private Paint paint;
    private Bitmap stickSmall;


    /*******************************************************
     **********
     *****VARIABLES THAT MAY BE MODIFIED ACCCORDING TO THE USER
     */
    private int STICK_ALPHA=200;
    private int LAYOUT_ALPHA=200;
    private int OFFSET=0;
    /**
     * Top-left corner of the outer bitmap, placed so that its centre sits on the first touch.
     */
    private int position_x=0;
    //Current X-coordinate of the joystick.
    private int position_y=0;
    //Current Y-coordinate of the joystick.
    private int min_distance=0;
    //THIS DETERMINES MINIMUM DISTANCE USER HAVE TO SCROLL TO
    //DETECT CHANGE IN VALUES.


    /**INNER-STICK VALUES*/
    private int positionSmall_x=0;
    //Current X-coordinate of the inner-stick.
    private int positionSmall_y=0;
    //Current Y-coordinate of the inner-stick.


    /**INNER-DISTANCE AND ANGLE BETWEEN INNER STICK AND OUTER STICK*/
    private float distance=0;
    //Current distance of the inner-stick from its normal position (inside the circle).
    private float angle=0;
    //Current angle of the joystick.
    private int xLine=0;
    private int yLine=0;
    /**
     * Set by ACTION_DOWN and cleared by ACTION_UP. getX, getY, getDistance and get4Direction
     * report only while it is true.
     */
    private boolean touch_state=false;
    //Weather stick is pressed or not

    /**0 indicates stick NONE pressed, 1 indicates stick UP pressed,
     2 indicates stick UP-RIGHT pressed, 3 indicates stick RIGHT pressed,
     4 indicates stick DOWN-RIGHT pressed, 5 indicates stick DOWN pressed,
     6 indicates stick DOWN-LEFT pressed, 7 indicates stick LEFT pressed,
     8 indicates stick UP-LEFT pressed*/
    public static final int STICK_NONE = 0;
    public static final int STICK_UP = 1;
    public static final int STICK_UPRIGHT = 2;
    public static final int STICK_RIGHT = 3;
    public static final int STICK_DOWNRIGHT = 4;
    public static final int STICK_DOWN = 5;
    public static final int STICK_DOWNLEFT = 6;
    public static final int STICK_LEFT = 7;
    public static final int STICK_UPLEFT = 8;

    /**
     * Origin of the current drag, fixed at ACTION_DOWN. ACTION_MOVE measures from here, and
     * movedClick holds the latest point.
     */
    public int firstClickX=0,firstClickY=0,movedClickX=0,movedClickY=0;

    /**
     * The drag converted to a step size for the player, zero after release. Read through
     * getXJoystick and getYJoystick.
     */
    public int x=0,y=0;

    /**
     * Knob position saved at ACTION_DOWN so that ACTION_UP can put it back.
     */
    int positionSmallTemp_x,positionSmallTemp_y;

    /**
     * Decodes the outer image from joyStickID at the rectangle's size, and the inner knob at a
     * quarter of it. Bitmap.createScaledBitmap rejects a zero width or height, so the rectangle
     * must not be empty.
     */
    public Joystick(Context context,Rectangle rectangle_outer, int joyStickID){
        super();
        mContext = context;
        rectangle=rectangle_outer;
        stick=BitmapFactory.decodeResource(mContext.getResources(),joyStickID);
        stick=Bitmap.createScaledBitmap(stick, rectangle_outer.width, rectangle_outer.height, false);
        stickSmall=BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circlesmall);
        stickSmall=Bitmap .createScaledBitmap(stickSmall,  rectangle_outer.width/4,  rectangle_outer.height/4, false);


        stick_width= stick.getWidth();
        stick_height= stick.getHeight();

        paint=new Paint();


        mLayout=rectangle_outer;
        params=new Point(mLayout.width, mLayout.height);

    }

    /**
     * Returns the outer bitmap's corner only while pressed past min_distance, otherwise 0. With
     * the default min_distance of 0, any drag longer than zero counts.
     */
    public int getX(){
        if( distance>min_distance && touch_state){
            return position_x;
        }
        else{
            return 0;
        }
    }
    public int getY(){
        if( distance>min_distance && touch_state){
            return position_y;
        }
        else{
            return 0;
        }
    }

    /**
     * Flips the stored clockwise screen angle to counterclockwise. A stored 315 (up-right) gives
     * 45, and a stored 0 gives 360, not 0.
     */
    public int getAngle(){

        return 360-(int)angle;

    }

    public float getDistance(){
        if( distance>min_distance && touch_state){

            return distance;
        }
        else{
            return 0;
        }
    }

    public void setMinimumDistance(int minDistance){
        min_distance=minDistance;
    }

    public int getMinimumDistance(){
        return min_distance;
    }


    /**
     * Splits the circle into 45-degree sectors centred on each direction, with right wrapping
     * around 0; 300 degrees, for example, is UPRIGHT. It checks only distance, which ACTION_UP
     * resets, so a released stick reads NONE.
     */
    public int get8Direction(){

        if(distance>min_distance){
            if(angle>=247.5 && angle<292.5 ){
                return STICK_UP;
            } else if(angle>=292.5 && angle<337.5 ){
                return STICK_UPRIGHT;
            } else if(angle>=337.5 || angle<22.5 ){
                return STICK_RIGHT;
            } else if(angle>=22.5 && angle<67.5 ){
                return STICK_DOWNRIGHT;
            } else if(angle>=67.5 && angle<112.5 ){
                return STICK_DOWN;
            } else if(angle>=112.5 && angle<157.5 ){
                return STICK_DOWNLEFT;
            } else if(angle>=157.5 && angle<202.5 ){
                return STICK_LEFT;
            } else if(angle>=202.5 && angle<247.5 ){
                return STICK_UPLEFT;
            }
        }
        else if( distance<=min_distance && touch_state){
            return STICK_NONE;
        }
        return STICK_NONE;
    }
    /**
     * Same idea with 90-degree sectors, and only while touched; every other case gives STICK_NONE.
     */
    public int get4Direction(){
        int direction = STICK_NONE;
        if( distance>min_distance && touch_state){
            if(angle>=225 && angle<315 ){
                direction= STICK_UP;
            }
            else if(angle>=315 || angle<45 ){
                direction= STICK_RIGHT;
            }
            else if(angle>=45 && angle<135 ){
                direction= STICK_DOWN;
            }
            else if(angle>=135 && angle<225 ){
                direction= STICK_LEFT;
            }
        }
        else if( distance<=min_distance && touch_state){
            direction = STICK_NONE;
        }
        return direction;
    }

    public void setOffset(int offset){
        OFFSET=offset;
    }
    public int getOffset(){
        return OFFSET;
    }

    public void setStickAlpha(int alpha){
        STICK_ALPHA=alpha;
        paint.setAlpha(alpha);
    }
    public int getStickAlpha(){
        return STICK_ALPHA;
    }

    public void setLayoutAlpha(int alpha){
        LAYOUT_ALPHA=alpha;
    }
    public int getLayoutAlpha(){
        return LAYOUT_ALPHA;
    }


    /**
     * Rescales the current outer bitmap, so the drag radius in move follows the new width.
     */
    public void setStickSize(int width,int height){
        //Change size of org picture
        stick=Bitmap.createScaledBitmap(stick, width, height, false);
        stick_width= stick.getWidth();
        stick_height= stick.getHeight();
    }

    public void setStickWidth(int width){
        //Change size of org picture
        stick=Bitmap.createScaledBitmap(stick, width, stick_height, false);
        stick_width= stick.getWidth();
    }
    public void setStickHeight(int height){
        //Change size of org picture
        stick=Bitmap.createScaledBitmap(stick, stick_width, height, false);
        stick_height= stick.getHeight();
    }

    public int getStickWidth(){

        return stick_width;
    }
    public int getStickHeight(){

        return stick_height;

    }
    public void setLayoutSize(int x,int y){
        params.x=x;
        params.y=y;
    }


    /**
     * Turns a screen vector into degrees in [0, 360), clockwise from the right, since y grows
     * downward. atan gives -90 to 90, so the left half adds 180 and the upper right adds 360. For
     * example, (10, -10) gives -45 + 360 = 315 and (-10, 10) gives 135. (0, 0) yields NaN, which
     * fails every sector test in get8Direction.
     */
    private double cal_angle(float x1,float y1){
        return x1 >= 0 && y1 >= 0 ? Math.toDegrees(Math.atan(y1 / x1)) : x1 < 0 && y1 >= 0 ? Math.toDegrees(Math.atan(y1 / x1)) + 180 : x1 < 0 && y1 < 0 ? Math.toDegrees(Math.atan(y1 / x1)) + 180 : x1 >= 0 && y1 < 0 ? Math.toDegrees(Math.atan(y1 / x1)) + 360 : 0;

    }

    private void draw(){
    }

    public void draw(Canvas canvas)
    {

        // Paints the outer ring at alpha 120 and the knob over it at 190, using new Paint objects
        // each frame.
        Paint pnc_movingRange = new Paint();
        pnc_movingRange.setAlpha(120);
        canvas.drawBitmap(stick,position_x, position_y, pnc_movingRange);

        Paint paint = new Paint();
        paint.setAlpha(190);
        canvas.drawBitmap(stickSmall,positionSmall_x,positionSmall_y, paint);

    }


    public void move(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //stick 이미지를 터치 지점으로 움직이기
            position_x = (int) (event.getX() - (mLayout.width / 2));
            position_y = (int) (event.getY() - (mLayout.height / 2));

            positionSmall_x = (int) (event.getX() - (rectangle.width / 8));
            positionSmall_y = (int) (event.getY() - (rectangle.height / 8));

            positionSmallTemp_x = positionSmall_x;
            positionSmallTemp_y = positionSmall_y;

            firstClickX = (int)event.getX();
            firstClickY = (int)event.getY();
            touch_state = true;

        } else if ( event.getAction() == MotionEvent.ACTION_MOVE) {

            movedClickX = (int)event.getX();
            movedClickY = (int)event.getY();

            // Drag vector from the first touch; its length and angle drive everything below.
            int lineX = movedClickX - firstClickX;
            int lineY = movedClickY - firstClickY;

            double lineLength = Math.sqrt( Math.pow(lineX, 2) + Math.pow( lineY, 2));
            distance = (float) lineLength;
            angle = (float) cal_angle(lineX, lineY);

            double a;
            double realLine_x = 0;
            double realLine_y = 0;
            int boundBox = stick_width / 2;

            // Ratio of drag length to ring radius. Dividing the vector by it gives a vector of
            // exactly radius length in the same direction.
            a = lineLength / (boundBox);

            realLine_x = lineX / a;
            realLine_y = lineY / a;

            // Inside the ring, the knob follows the finger and the step is the drag divided by 6
            // and truncated: a 59-pixel drag gives 9.
            if ( lineLength <= boundBox) {

                positionSmall_x = (int) (event.getX() - (rectangle.width / 8));
                positionSmall_y = (int) (event.getY() - (rectangle.height / 8));

                x = lineX / 6;
                y = lineY / 6;

            } else {

                // Outside the ring, the knob is pinned to its edge. With a 200-wide stick (radius
                // 100), a drag of (300, 400) has length 500, so a = 5, the clamped vector is (60,
                // 80), and x = 15, y = 20.
                positionSmall_x = (int) (firstClickX + realLine_x - (rectangle.width / 8));
                positionSmall_y = (int) (firstClickY + realLine_y - (rectangle.height / 8));

                x = (int)( realLine_x / 4);
                y = (int)(realLine_y / 4);


                Log.i("YNS", "new XXX: " + (realLine_x / (GameSurface.SCREEN_WIDTH/100)));
                Log.i("YNS", "new YYY: " + (realLine_y / (GameSurface.SCREEN_HEIGHT/100)));


            }
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Release puts the knob back at its down position and zeroes the outputs. angle keeps
            // its last value, so getAngle still reports it.
            positionSmall_x = positionSmallTemp_x;
            positionSmall_y = positionSmallTemp_y;

            x = 0;
            y = 0;
            touch_state = false;
            distance = 0;
        }

    }


    public int getXJoystick() {
        return this.x;
    }

    public int getYJoystick() {
        return this.y;
    }
}
