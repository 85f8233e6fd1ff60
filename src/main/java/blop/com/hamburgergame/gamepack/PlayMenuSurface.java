/*
 * A bare SurfaceView subclass that only passes its context up.
 */
package blop.com.hamburgergame.gamepack;

import android.content.Context;
import android.view.SurfaceView;

public class PlayMenuSurface extends SurfaceView {
    public PlayMenuSurface(Context context) {
        super(context);
    }
}
