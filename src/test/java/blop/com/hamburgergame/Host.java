package blop.com.hamburgergame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import blop.com.hamburgergame.gamepack.GameSurface;
import blop.com.hamburgergame.util.MySharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What a phone does by itself and Robolectric does not: media info for the raw sounds, an
 * accelerometer, a surface whose canvas the game thread can lock, and a main looper that keeps
 * running. Also a fresh process for each launch (the preferences singleton outlives a test).
 */
public final class Host {

    private Host() {
    }

    private static final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    public static MainActivity launch() {
        return launchController().get();
    }

    public static ActivityController<MainActivity> launchController() {
        MySharedPreferences.mySharedPreferences = null;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        run(300);
        return controller;
    }

    /** Leaves the game as a phone would: the round's surface goes, the menu's threads stop. */
    public static void close() {
        for (ActivityController<MainActivity> controller : launched) {
            GameSurface surface = gameSurface(controller.get());
            if (surface != null) {
                ((ViewGroup) surface.getParent()).removeView(surface);
            }
            controller.pause();
        }
        launched.clear();
    }

    /** Keeps the main looper running for about this many milliseconds of real time. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs the main looper until the condition holds, for maxMillis at most. */
    public static boolean runUntil(BooleanSupplier condition, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    private static void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The game screen that a start button put in the activity, or null. */
    public static GameSurface gameSurface(MainActivity activity) {
        ViewGroup container = activity.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof GameSurface) {
                return (GameSurface) child;
            }
        }
        return null;
    }

    /**
     * The phone creates the game screen's surface, so the game thread starts ticking, and destroys
     * it when the screen leaves the window, which stops the thread.
     */
    public static GameSurface createSurface(MainActivity activity) {
        final GameSurface surface = gameSurface(activity);
        final SurfaceHolder holder = new CanvasHolder(surface.getWidth(), surface.getHeight());
        surface.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View view) { }
            @Override public void onViewDetachedFromWindow(View view) { surface.surfaceDestroyed(holder); }
        });
        surface.surfaceCreated(holder);
        return surface;
    }

    /** A SurfaceHolder whose canvas draws into a bitmap. */
    static final class CanvasHolder implements SurfaceHolder {
        private final Bitmap bitmap;

        CanvasHolder(int width, int height) {
            bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        }

        @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Surface getSurface() { return null; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    }
}
