/*
 * Supplies tilt readings for steering. registerSensorController subscribes this object to the
 * accelerometer, onSensorChanged stores the latest x and y, and the getters hand them out for
 * Hero.move(float, float, boolean). Drawing and touch do nothing, because this scheme has no
 * on-screen control. Until the first reading arrives, the getters return GameSurface's low border
 * values.
 */
package blop.com.hamburgergame.joystick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import blop.com.hamburgergame.gamepack.GameSurface;

public class Sensor extends MoveController implements SensorEventListener {
    public SensorManager mSensorManager;
    public Activity mActivity;
    public long lastUpdate;
    public float x = GameSurface.GAME_BORDERx0;
    public float y = GameSurface.GAME_BORDERy0;


    @Override
    public void draw(Canvas canvas) {
        return;
    }

    @Override
    public void move(MotionEvent event) {
        return;
    }

    public Sensor(Activity activity) {

        this.mActivity = activity;
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        this.lastUpdate = System.currentTimeMillis();
    }

    public void registerSensorController() {
        // getDefaultSensor returns null on devices without an accelerometer. Each register needs a
        // matching unregisterSensorController, or events keep arriving.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregisterSensorController() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Only the first two axes are kept, and each event overwrites the last, so the getters
        // always see the newest reading.
        x = values[0];
        y = values[1];
    }

    @Override
    public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {

    }

    /**
     * The x reading's sign is flipped here, while y is passed through as stored.
     */
    public float getXSensor() {
        return -x;
    }

    public float getYSensor() {
        return y;
    }



}
