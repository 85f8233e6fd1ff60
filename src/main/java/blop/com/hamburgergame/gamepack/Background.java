/*
 * Holds the backdrop bitmap that GameSurface draws first, beneath every other object, through the
 * inherited GameObject draw.
 */
package blop.com.hamburgergame.gamepack;

import android.graphics.Bitmap;

public class Background extends GameObject {
    private Bitmap currentBitmap;

    public Background(GameSurface gameSurface, Bitmap bitmap) {
        super(gameSurface, bitmap);
        currentBitmap = bitmap;
    }
}
