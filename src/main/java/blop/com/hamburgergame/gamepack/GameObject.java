/*
 * Base for drawable game objects: a bitmap drawn with its top-left corner at integer x, y, plus a
 * cached size and centre that movement and collision code read. Subclasses position themselves
 * through setX/setY or the protected fields. GameSurface calls draw once per frame, and that call
 * is also what recomputes the centre.
 */
package blop.com.hamburgergame.gamepack;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class GameObject {
    protected Bitmap image;
    // điểm nằm ở góc trên bên trái

    /** Tọa độ X của đối tượng */
    protected int x= 0;
    /** Tọa độ Y của đối tượng */
    protected int y= 0;

    protected Resources resources;
    // Được sử dụng đẻ vẽ GameObject
    Paint paint;

    public int objectWidth;
    public int objectHeight;

    public int centerX;
    public int centerY;
    public int bubblePoint=0;

    /**
     * Sets only resources and bubblePoint. Image, paint, size and centre stay at their defaults,
     * so a subclass using this constructor has to supply whatever drawing it needs.
     */
    public GameObject(GameSurface gameSurface,int bubblePoint) {
        this.resources= gameSurface.getResources();
        this.bubblePoint=bubblePoint;

    }

    /**
     * The size comes from the bitmap. Because x and y are still 0 here, the initial centre is half
     * the width and height.
     */
    public GameObject(GameSurface gameSurface, Bitmap bitmap) {
        this.paint= new Paint(Paint.ANTI_ALIAS_FLAG);
        this.resources= gameSurface.getResources();
        this.image= bitmap;
        this.objectWidth =image.getWidth();
        this.objectHeight=image.getHeight();
        this.centerX=this.x+ this.objectWidth/2;
        this.centerY=this.y+ this.objectHeight/2;
    }

    public void setX(int x) {
        this.x= x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void draw(Canvas canvas) {
        Bitmap bitmap= this.image;
        // The centre is refreshed here rather than in setX/setY, so between a move and the next
        // draw the centre lags the position.
        this.centerX=this.x+ objectWidth/2;
        this.centerY=this.y+ objectHeight/2;
        canvas.drawBitmap(bitmap,  this.x,  this.y, paint);

    }

    /**
     * Replaces only the drawn bitmap; objectWidth and objectHeight, and so the centre, keep the
     * first bitmap's size.
     */
    public void setImageExtra(Bitmap bitmap)
    {
        this.image=bitmap;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float getFX() {
        return x;
    }

    public float getFY() {
        return y;
    }

}
