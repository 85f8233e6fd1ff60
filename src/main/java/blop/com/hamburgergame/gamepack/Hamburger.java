/*
 * A hamburger pickup that GameSurface repositions when eaten. currentBitmap only records the
 * bitmap given or set here; draw uses the inherited image instead.
 */
package blop.com.hamburgergame.gamepack;

import android.graphics.Bitmap;

public class Hamburger extends GameObject {
    private Bitmap currentBitmap;

    public Hamburger(GameSurface gameSurface, Bitmap bitmap) {
        super(gameSurface, bitmap);
        this.currentBitmap=bitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }
}
