/*
 * A bonus pickup with a limited lifetime. It counts as alive until 3000 ms pass after construction
 * or until it is marked collected. GameSurface removes it from its list once inLife reports false.
 */
package blop.com.hamburgergame.gamepack;

import android.graphics.Bitmap;

public class Cola extends GameObject {
    public double lifeTime=3000;
    public boolean collected=false;
    public double createdTime=System.currentTimeMillis();
    public Cola(GameSurface gameSurface, Bitmap bitmap) {
        super(gameSurface, bitmap);
    }

    public boolean inLife() {
        double currentTime= System.currentTimeMillis();
        double diffTime=currentTime-createdTime;
        boolean inLife=true;
        // Example: an object created at time t and checked at t+3001 has diffTime 3001, which is
        // above 3000, so inLife returns false even if it was never collected.
        if(diffTime> lifeTime || collected)inLife=false;

        return inLife;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
