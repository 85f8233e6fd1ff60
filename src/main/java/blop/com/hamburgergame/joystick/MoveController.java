/*
 * Common type for the three control schemes named by the string constants. Subclasses must draw
 * and handle touch events; the other hooks default to doing nothing or returning 0, so callers
 * need not know the concrete type.
 */
package blop.com.hamburgergame.joystick;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class MoveController {
    public static final String FINGER = "finger";
    public static final String JOYSTICK = "joystick";
    public static final String SENSOR = "sensor";
    public abstract void draw(Canvas canvas);
    public abstract void move(MotionEvent event);

    public void setMinimumDistance(int d){};
    public void setOffset(int o){};
    public void setStickAlpha(int alpha){};
    public void setLayoutAlpha(int alpha){};
    public void setLayoutSize(int x,int y){};
    public int get8Direction(){return 0;}
    public int getAngle(){return 0;}
    public int getXfinger(){return 0;};
    public int getYfinger(){return 0;};


}
