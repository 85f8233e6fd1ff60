/*
 * Drives the frame loop. While running, it locks the surface canvas, runs update and
 * collisionLogic while holding the canvas monitor, posts an invalidate, then unlocks and posts the
 * canvas. It then sleeps to aim for about 60 ticks per second. Pausing parks the loop in
 * canvas.wait inside that same monitor until onResume notifies it, and an exception in a tick is
 * printed while the loop carries on.
 */
package blop.com.hamburgergame.gamepack;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
    private GameSurface gameSurface;
    private SurfaceHolder surfaceHolder;
    static final long FPS = 60;
    private volatile boolean running;
    private volatile boolean pausing = false;
    Canvas canvas;

    public GameThread(GameSurface gameSurface, SurfaceHolder surfaceHolder){
        this.gameSurface= gameSurface;
        this.surfaceHolder= surfaceHolder;

    }


    @Override
    public void run() {
        // 1000/60 is 16 ms in integer math. A tick that runs over still sleeps 10 ms before the
        // next one.
        long ticksPS = 1000/FPS;
        long startTime;
        long sleepTime;
        while(this.running) {
            canvas = null;
            startTime = System.currentTimeMillis();
            try {
                // Mở Canvas upload
                canvas = this.surfaceHolder.lockCanvas();
                // The canvas doubles as the pause monitor. If lockCanvas returns null,
                // synchronizing on it throws; the catch prints that, and nothing is unlocked.
                synchronized (canvas) {
                    // A loop rather than an if, so a wakeup while pausing is still set goes back
                    // to waiting.
                    while(pausing){
                        try {
                            canvas.wait();
                        } catch (InterruptedException e){}
                    }

                    this.gameSurface.update();
                    this.gameSurface.collisionLogic();
                    this.gameSurface.postInvalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    // Đóng canvas và cho kết quả lên màn hình
                    this.surfaceHolder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                sleepTime = ticksPS - (System.currentTimeMillis() - startTime);
                if(sleepTime > 0 )
                    this.sleep(sleepTime);
                else
                    this.sleep(10);
            } catch(Exception e) {}
        }
    }

    public void setRunning(boolean running){
        this.running = running;
    }

    public void onPause(){
        // canvas is null before the first frame; the flag is volatile, so any lock will do then.
        Canvas lock = canvas;
        synchronized (lock != null ? lock : this){
            this.pausing=true;
        }
    }

    public void onResume(){
        Canvas lock = canvas;
        if(lock!=null){
            synchronized (lock){
                lock.notifyAll();
                // Clearing the flag after notifyAll still works, because the woken thread can't
                // re-check pausing until this block releases the monitor.
                this.pausing=false;
            }
        }else{
            this.pausing=false;
        }
    }
}
