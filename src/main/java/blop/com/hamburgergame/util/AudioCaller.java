/*
 * Plays the game's short sound effects through one MediaPlayer per sound, each built from a raw
 * resource when the object is constructed. The start methods either rewind a player that is still
 * running or replace it with a new one. closeAllSound frees the players at the end of a round, and
 * a released MediaPlayer can't be started again.
 */
package blop.com.hamburgergame.util;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import blop.com.hamburgergame.R;

public class AudioCaller {
    MediaPlayer drinkMP;
    MediaPlayer clickMP ;
    MediaPlayer eatMP ;
    MediaPlayer monsterMP;
    MediaPlayer deadMP;

    Activity mActivity;
    Context mContext;
    Handler handler ;

    /**
     * All five players are created up front, so later start calls only have to play.
     */
    public AudioCaller(Context context){
        this.mContext = context;
        handler = new Handler();

        initDrinkSound();
        initEatSound();
        initClickSound();
        initMonsterSound();
        initDeadSound();
    }

    private void initDeadSound(){
        deadMP = MediaPlayer.create(mContext, R.raw.dead_sound);
    }

    public void initDrinkSound(){
        drinkMP = MediaPlayer.create(mContext, R.raw.bonus_sound);
    }

    public void initClickSound(){
        clickMP = MediaPlayer.create(mContext, R.raw.click_sound);
    }

    public void initEatSound(){
        eatMP = MediaPlayer.create(mContext, R.raw.eat_sound);
    }

    public void initMonsterSound(){
        monsterMP = MediaPlayer.create(mContext, R.raw.monster_sound);
    }

    /**
     * A click that is still playing is reset, released and replaced by a fresh player, so the new
     * click plays from the start.
     */
    public void soundClickStart(){
        if (clickMP.isPlaying() ) {
            clickMP.reset();
            clickMP.release();
            initClickSound();
        }
        clickMP.start();
    }

    /**
     * A stopped player can't start again without prepare, so it is released and replaced as in
     * soundClickStart.
     */
    public void soundClickStop(){
        clickMP.stop();
        clickMP.release();
        initClickSound();
    }

    public void monsterStart(){
        if (monsterMP.isPlaying()){
        }
        monsterMP.start();
    }
    /**
     * Pauses rather than stops, so monsterStart can resume the player without preparing it again.
     */
    public void monsterStop(){
        monsterMP.pause();
    }

    /**
     * seekTo(0) rewinds a sound that is still playing, so a quick second call restarts it from the
     * beginning. The same pattern is used in deadStart and drinkStart.
     */
    public void eatStart(){
        if (eatMP.isPlaying()){
            eatMP.seekTo(0);
        }
        eatMP.start();
    }

    public void deadStart(){

        if (deadMP.isPlaying()){
            deadMP.seekTo(0);
        }
        deadMP.start();
    }

    public void drinkStart(){
        if (drinkMP.isPlaying()){
            drinkMP.seekTo(0);
        }
        drinkMP.start();
    }
    /**
     * Ends the round's sounds and frees their players. The dead sound is started right after this,
     * so its player is freed once it has played.
     */
    public void closeAllSound(){
        drinkMP.release();
        monsterMP.release();
        eatMP.release();
        clickMP.release();
        deadMP.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }

}
