/*
 * Holds the three numbers in the score strip and paints them: immunity seconds left, bonus seconds
 * left and the score. Each has its own Paint, built once in the constructor with the app font. The
 * game feeds values through the setters, and draw places them at fixed fractions of GameSurface's
 * scoreboard size.
 */
package blop.com.hamburgergame.gamepack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

import blop.com.hamburgergame.R;

public class ScoreBoard {

    /**
     * Full durations in milliseconds; the real* setters subtract elapsed time from these.
     */
    public double immuneLimitTime = 0;
    public double bonusLimitTime = 0;
    public float realImmuneTime = 0;
    public float realBonusTime = 0;
    public int score = 0;

    public Paint paintImmune, paintBonus, paintScore;

    public GameSurface gameSurface;
    public Context mContext;

    public ScoreBoard(Context context) {
        super();
        mContext = context;
        Typeface fontTypeFace = ResourcesCompat.getFont(mContext, R.font.myfont);


        paintImmune = new Paint();
        paintImmune.setColor(ResourcesCompat.getColor(mContext.getResources(), R.color.colorPrimaryDark,null));
        paintImmune.setTextSize(30);
        paintImmune.setStyle(Paint.Style.FILL);
        paintImmune.setTypeface(fontTypeFace);

        paintBonus = new Paint();
        paintBonus.setColor(Color.RED);
        paintBonus.setTextSize(30);
        paintBonus.setStyle(Paint.Style.FILL);
        paintBonus.setTypeface(fontTypeFace);

        paintScore = new Paint();
        paintScore.setTextSize(40);
        paintScore.setColor(Color.YELLOW);
        paintBonus.setStyle(Paint.Style.FILL);
        paintScore.setTypeface(fontTypeFace);

    }

    public void setImmuneLimitTime(double immuneTime) {
        this.immuneLimitTime = immuneTime;
    }

    public void setBonusLimitTime(double bonusTime) {
        this.bonusLimitTime = bonusTime;
    }

    /**
     * Takes the elapsed value from Hero.checkImmune, where 0 means over, and stores the seconds
     * left. For example, a limit of 1000 and an elapsed 400 give 0.6.
     */
    public void setRealImmuneTime(double diffImmuneTime) {
        if (diffImmuneTime == 0) {
            this.realImmuneTime = 0;
        } else {
            this.realImmuneTime = (float)(this.immuneLimitTime - diffImmuneTime) / 1000;
        }
    }

    /**
     * Same conversion for the bonus, fed by Hero.checkBonus.
     */
    public void setRealBonusTime(double diffBonusTime) {
        if (diffBonusTime == 0) {
            this.realBonusTime = 0;
        } else {
            this.realBonusTime = (float)(this.bonusLimitTime - diffBonusTime) / 1000;
        }
    }

    public void setScore(int score) {
        this.score = score;
    }




    /**
     * Text is drawn from its baseline. All three values share half the scoreboard height, and the
     * score starts 200 pixels short of the right edge.
     */
    public void draw(Canvas canvas) {

        canvas.drawText(String.valueOf(this.realImmuneTime),
                GameSurface.SCOREBOARD_WIDTH/10, GameSurface.SCOREBOARD_HEIGHT/2, paintImmune);
        canvas.drawText(String.valueOf(this.realBonusTime),
                GameSurface.SCOREBOARD_WIDTH/3, GameSurface.SCOREBOARD_HEIGHT/2, paintBonus);
        canvas.drawText(String.valueOf(this.score),
                GameSurface.SCOREBOARD_WIDTH-200, GameSurface.SCOREBOARD_HEIGHT/2, paintScore);

    }


}
