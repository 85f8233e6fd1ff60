/*
 * Loads the game's drawable resources once and scales them to the screen, keeping the results in
 * public fields that callers read directly or through getters. Sprites are square, with sides of
 * screen width divided by a factor, while the background is stretched to fill the screen.
 */
package blop.com.hamburgergame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import blop.com.hamburgergame.R;

public class ImageCreator {

    public Context mContext;

    public Bitmap heroBitmap;
    public Bitmap backgroundBitmap;
    public Bitmap hamburgerBitmap;
    public Bitmap enemyBitmap;
    public Bitmap colaBitmap;
    public Bitmap heroImmuneBitmap;
    public Bitmap heroBonusBitmap;

    public int SCREEN_WIDTH;
    public int SCREEN_HEIGHT;

    /**
     * The screen size is stored before createImages runs, because scaling reads it, so every
     * bitmap is ready when the constructor returns.
     */
    public ImageCreator(Context mContext, int SCREEN_WIDTH, int SCREEN_HEIGHT) {
        this.mContext = mContext;
        this.SCREEN_WIDTH = SCREEN_WIDTH;
        this.SCREEN_HEIGHT = SCREEN_HEIGHT;
        createImages();
    }

    /**
     * Divisors of the screen width that give each sprite's side; for example, 15 on a screen 1080
     * wide gives 72×72.
     */
    public static final int heroFactor = 15;
    public static final int backgroundFactor = 0;
    public static final int hamburgerFactor = 15;
    public static final int enemyFactor = 15;
    public static final int colaFactor = 15;
    public static final int immuneFactor = 15;
    public static final int bonusFactor = 15;


    /**
     * Each image is decoded at full size and then replaced by a scaled copy; the false flag turns
     * off bilinear filtering. Sprite width and height both come from SCREEN_WIDTH, so sprites stay
     * square at any aspect ratio.
     */
    public void createImages(){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Creating hero's bitmap
        heroBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.hero);
        heroBitmap = Bitmap.createScaledBitmap(heroBitmap, SCREEN_WIDTH / heroFactor, SCREEN_WIDTH / heroFactor, false);

        //Creating background's bitmap
        backgroundBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.background);
        // The background takes the full screen width and height, so its proportions follow the
        // screen, not the source image.
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, SCREEN_WIDTH, SCREEN_HEIGHT, false);

        //Creating hamburger's bitmap
        hamburgerBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.hamburger);
        hamburgerBitmap = Bitmap.createScaledBitmap(hamburgerBitmap, SCREEN_WIDTH / hamburgerFactor, SCREEN_WIDTH / hamburgerFactor, false);

        //Creating enemy's bitmap
        enemyBitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.monster);
        enemyBitmap = Bitmap.createScaledBitmap(enemyBitmap, SCREEN_WIDTH / enemyFactor, SCREEN_WIDTH / enemyFactor, false);

        //Creating Cola's bitmap
        colaBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.cola);
        colaBitmap = Bitmap.createScaledBitmap(colaBitmap, SCREEN_WIDTH / colaFactor, SCREEN_WIDTH / colaFactor, false);

        //Creating Immune's bitmap
        heroImmuneBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.immune);
        heroImmuneBitmap = Bitmap.createScaledBitmap(heroImmuneBitmap, SCREEN_WIDTH / immuneFactor, SCREEN_WIDTH / immuneFactor, false);

        //Creating Bonus's bitmap
        heroBonusBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bonus);
        heroBonusBitmap = Bitmap.createScaledBitmap(heroBonusBitmap, SCREEN_WIDTH / bonusFactor, SCREEN_WIDTH / bonusFactor, false);

    }

    public Bitmap getHeroBitmap() {
        return heroBitmap;
    }

    public Bitmap getEnemyBitmap() {
        return enemyBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public Bitmap getHamburgerBitmap() {
        return hamburgerBitmap;
    }

    public Bitmap getHeroImmuneBitmap() {
        return heroImmuneBitmap;
    }

    public Bitmap getHeroBonusBitmap() {
        return heroBonusBitmap;
    }
}
