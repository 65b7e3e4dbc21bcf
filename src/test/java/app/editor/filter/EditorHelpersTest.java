package app.editor.filter;

import static org.junit.Assert.*;

import android.graphics.RectF;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;

import app.ads.remote.Clock;
import core.AppContext;
import data.UriImage;

@RunWith(RobolectricTestRunner.class)
public class EditorHelpersTest {
    @Test
    public void byteBufferStreamReadsTheBuffer() {
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{(byte) 0xFF, 1, 2, 3});
        ByteBufferInputStream in = new ByteBufferInputStream(buffer);
        assertEquals(255, in.read());
        byte[] out = new byte[5];
        assertEquals(3, in.read(out, 1, 5));
        assertArrayEquals(new byte[]{0, 1, 2, 3, 0}, out);
        assertEquals(-1, in.read());
        assertEquals(4, buffer.position());
    }

    @Test
    public void rectPairCopiesBothRects() {
        RectF orig = new RectF(0, 0, 4, 4), current = new RectF(1, 1, 2, 2);
        RectPair pair = new RectPair(orig, current);
        orig.right = 9;
        assertEquals(new RectF(0, 0, 4, 4), pair.original);
        assertEquals(current, pair.current);
    }

    @Test
    public void uriSourceMakesPathsAndImagesBack() {
        UriImageSource source = new UriImageSource(new AppContext(RuntimeEnvironment.getApplication()));
        Uri uri = Uri.parse("file:///sdcard/a b/pic.png");
        DataManager path = source.pathForUri(uri, null);
        assertEquals(3, path.split().length);
        UriImage image = (UriImage) source.createImage(path);
        assertEquals(uri, image.uri);
        assertEquals("image/png", image.mimeType);
        assertNull(source.pathForUri(uri, "video/mp4"));
    }

    @Test
    public void easeValueHoldsThenEasesBackToZero() {
        EaseValue ease = new EaseValue();
        ease.adjust(0.7f);
        assertTrue(ease.step());
        assertEquals(0.7f, ease.value, 0);
        ease.release();
        Clock.now += 250;
        ease.step();
        assertTrue(ease.value > 0 && ease.value < 0.35f);
        Clock.now += 250;
        ease.step();
        assertEquals(0, ease.value, 0);
        assertFalse(ease.step());
        ease.nudge(1);
        Clock.now += 200;
        ease.step();
        assertEquals(0.1f, ease.value, 1e-6);
        assertEquals(0.1f, ease.startValue, 1e-6);
    }
}
