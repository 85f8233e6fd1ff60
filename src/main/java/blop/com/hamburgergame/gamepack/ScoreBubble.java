/*
 * Shows a floating "+N" label for points just earned, built as a GameObject from the score instead
 * of a bitmap. The constructor makes the font paint once. draw picks the colour each frame: the
 * primary colour for a score of 1, red for anything else. It then writes the text at getFX and
 * getFY.
 */
package blop.com.hamburgergame.gamepack;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;

import blop.com.hamburgergame.R;

public class ScoreBubble extends GameObject{

    public static int TYPE = 1;

    public Context mContext;
    public Paint bubbleScorePaint;
    public int scoreInt;

    public ScoreBubble(GameSurface gameSurface, int score) {
        super(gameSurface, score);

        this.scoreInt = score;

        this.mContext = gameSurface.getContext();
        Typeface fontTypeFace = ResourcesCompat.getFont(mContext, R.font.myfont);

        this.bubbleScorePaint = new Paint();
        this.bubbleScorePaint.setTextSize(35);
        this.bubbleScorePaint.setStyle(Paint.Style.FILL);
        this.bubbleScorePaint.setTypeface(fontTypeFace);
    }


    @Override
    public void draw(Canvas canvas) {

       if(scoreInt == 1) {
           this.bubbleScorePaint.setColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null));
       } else {
           this.bubbleScorePaint.setColor(Color.RED);
       }

        canvas.drawText("+"+String.valueOf(this.scoreInt),
                this.getFX(),this.getFY(),this.bubbleScorePaint);
    }




}
