/*
 * Counts down from a set number of seconds and shows the remaining minutes and seconds in a
 * TextView about once a second. A java.util.Timer thread fires every 1000 ms and posts the work to
 * the UI thread. That work recomputes the time left from the wall clock and, at zero, stops the
 * timer and calls the optional DoItWhenFinish callback.
 */
package blop.com.hamburgergame.util;

import android.app.Activity;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {

    private long startedTime;
    private long maxTime = 300;
    private boolean isActive;
    private Activity mActivity;
    private TextView mTextView;
    public DoItWhenFinish mDoItWhenFinish;

    public CountdownTimer(Activity activity, TextView textView, long maxTimeSecond) {
        isActive = false;
        mActivity = activity;
        mTextView = textView;
        maxTime = maxTimeSecond;


    }

    /**
     * startTime is a System.currentTimeMillis value, and the time left is recomputed from it on
     * every tick. Example: with maxTime 300 and 75 s elapsed, 225 s remain, so min is 3, s is 45
     * and "03:45" is shown.
     */
    public void startBackTimer(final long startTime) {
        final Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                isActive = true;

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        long nowTime = System.currentTimeMillis();
                        long sec = (nowTime-startTime) / 1000;
                        long time = maxTime - sec;
                        long min = time / 60;
                        long s = time % 60;

                        // cancel() resolves to the enclosing TimerTask because Runnable has no
                        // such method. Both the timer and the task are stopped before the callback
                        // runs.
                        if(time <= 0){
                            isActive = false;
                            mTextView.setText("00:00");
                            timer.cancel();
                            cancel();
                            if (mDoItWhenFinish != null) {
                                mDoItWhenFinish.DoIt();
                            }
                            return;
                        }

                        String showTime;
                        // Seconds below 10 get a leading zero; for example, 4 s left shows
                        // "00:04".
                        if (s < 10){
                             showTime = "0" + min + ":" + "0" + s;
                        } else {
                             showTime = "0" + min + ":" + s ;
                        }

                        mTextView.setText(showTime);


                    }
                });
            }

        }, 0, 1000);
    }

    public boolean isTimerActive(){
        return isActive;
    }

    public interface DoItWhenFinish {

        void DoIt();
    }

    public void setDoItWhenFinish(DoItWhenFinish doItWhenFinish) {
        this.mDoItWhenFinish = doItWhenFinish;
    }
}
