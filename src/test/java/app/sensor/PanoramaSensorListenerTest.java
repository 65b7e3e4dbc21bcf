/*
 * Feeds synthetic sensor events with nanosecond timestamps to PanoramaSensorListener and checks
 * that they move two panorama views' progress as fractions of maxOffset. One view uses the default
 * orientation and the other orientation 1, so each follows its own axis, and offsetX stops at
 * maxOffset however large a reading arrives.
 */
package app.sensor;

import static org.junit.Assert.*;

import android.hardware.SensorEvent;

import com.gjiazhe.panoramaimageview.PanoramaImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class PanoramaSensorListenerTest {
    static SensorEvent event(long nanos, float... values) {
        // Sensor type 4 is Android's gyroscope type; the timestamp is in nanoseconds.
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(4)).setTimestamp(nanos).setValues(values).build();
    }

    @Test
    public void turnsPanTheViewsOfTheirAxis() {
        PanoramaSensorListener listener = new PanoramaSensorListener();
        PanoramaImageView across = new PanoramaImageView(RuntimeEnvironment.getApplication(), null);
        PanoramaImageView down = new PanoramaImageView(RuntimeEnvironment.getApplication(), null);
        // Orientation 1 makes this view pan along the other axis than the default view.
        down.orientation = 1;
        listener.panoramaViews.add(across);
        listener.panoramaViews.add(down);
        listener.onSensorChanged(event(1_000_000_000L, 0, 9, 0));
        listener.onSensorChanged(event(1_500_000_000L, 0.1f, 0.2f, 0.05f));
        assertEquals(0.1 / listener.maxOffset, across.progress, 1e-4);
        listener.onSensorChanged(event(2_000_000_000L, 0.3f, 0.1f, 0.1f));
        assertEquals(0.15 / listener.maxOffset, down.progress, 1e-4);
        listener.onSensorChanged(event(3_000_000_000L, 0, 5, 0));
        // The last event's large reading over a full second drives offsetX up to maxOffset and no
        // further.
        assertEquals(listener.maxOffset, listener.offsetX, 0);
        // The across view keeps its earlier progress even though offsetX has reached its limit.
        assertEquals(0.1 / listener.maxOffset, across.progress, 1e-4);
    }
}
