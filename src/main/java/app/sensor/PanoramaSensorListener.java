/*
 * Integrates angular velocity readings over time into two tilt angles, clamps each, and pushes it
 * as a progress fraction to the registered PanoramaImageView instances. Each event goes to one
 * dominant axis at most. The y reading drives offsetX for views with orientation 0, and the x
 * reading drives offsetY for orientation 1. The timestamp is kept between calls so that each step
 * multiplies the rate by the time elapsed since the previous event.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.gjiazhe.panoramaimageview.PanoramaImageView;

import java.util.LinkedList;

public class PanoramaSensorListener implements SensorEventListener {
    public double offsetX;
    public double offsetY;
    public double maxOffset = 0.3490658503988659;
    public long lastTimestamp;
    public LinkedList<PanoramaImageView> panoramaViews;

    public PanoramaSensorListener() {
        panoramaViews = new LinkedList<>();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first event only records a baseline time, because with no earlier timestamp there is
        // no interval to integrate over.
        if (lastTimestamp == 0) {
            lastTimestamp = event.timestamp;
            return;
        }
        float axisX = Math.abs(event.values[0]);
        float axisY = Math.abs(event.values[1]);
        float axisZ = Math.abs(event.values[2]);
        // An axis is dominant only when its magnitude exceeds the sum of the other two. For
        // example, (0.1, 0.5, 0.2) takes the y branch since 0.5 > 0.3, while (0.3, 0.4, 0.2) takes
        // neither branch and only advances the timestamp.
        if (axisY > axisX + axisZ) {
            // 主要绕y轴旋转，纳秒换算为秒
            float dT = (event.timestamp - lastTimestamp) * 1e-09F;
            // 角速度乘以时间为rad
            offsetX += event.values[1] * dT;
            // 角度限定在正负接近20度之间
            if (offsetX > maxOffset) {
                offsetX = maxOffset;
            } else if (offsetX < -maxOffset) {
                offsetX = -maxOffset;
            } else {
                // 手机绕y轴旋转时通知全景图进行视差处理
                for (PanoramaImageView imageView : panoramaViews) {
                    if (imageView != null && imageView.getOrientation() == 0) {
                        // Dividing by maxOffset scales the angle into -1..1, so an offsetX of half
                        // maxOffset sends 0.5.
                        imageView.updateProgress((float) (offsetX / maxOffset));
                    }
                }
            }

        } else if (axisX > axisY + axisZ) {

            // 主要绕x轴旋转，纳秒换算为秒
            float dT = (event.timestamp - lastTimestamp) * 1e-09F;
            // 角速度乘以时间为rad
            offsetY += event.values[0] * dT;
            // 角度限定在正负接近20度之间
            if (offsetY > maxOffset) {
                offsetY = maxOffset;
            } else if (offsetY < -maxOffset) {
                offsetY = -maxOffset;
            } else {
                // 手机绕x轴旋转时通知全景图进行视差处理
                for (PanoramaImageView imageView : panoramaViews) {
                    if (imageView != null && imageView.getOrientation() == 1) {
                        imageView.updateProgress((float) (offsetY / maxOffset));
                    }
                }
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
