/*
 * Stores the last touch point from any touch event and draws it as a small red dot. getXfinger and
 * getYfinger return that point, starting at 0, in the shape Hero.move(int, int) takes.
 */
package blop.com.hamburgergame.joystick;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

public class FollowFinger extends MoveController {
    private int x;
    private int y;

    @Override
    public void draw(Canvas canvas) {
        Paint pen = new Paint();
        pen.setColor(Color.RED);
        canvas.drawCircle(x,y,5,pen);
    }

    @Override
    public void move(MotionEvent event) {
        this.x=(int)event.getX();
        this.y=(int)event.getY();
    }

    @Override
    public int getXfinger() {
        return this.x;
    }

    @Override
    public int getYfinger() {
        return this.y;
    }
}
