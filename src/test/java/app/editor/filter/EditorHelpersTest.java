/*
 * Unit tests for three editor helpers: the ByteBuffer-backed input stream, the URI image source
 * that turns URIs into paths and back into images, and EaseValue, whose easing steps follow
 * AnimationTime.now.
 */
package app.editor.filter;

import static org.junit.Assert.*;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.nio.ByteBuffer;

import anim.AnimationTime;
import core.AppContext;
import data.UriImage;

@RunWith(RobolectricTestRunner.class)
public class EditorHelpersTest {
    @Test
    public void byteBufferStreamReadsTheBuffer() {
        ByteBufferInputStream in = new ByteBufferInputStream(ByteBuffer.wrap(new byte[]{(byte) 0xFF, 1, 2}));
        // The byte 0xFF reads back as unsigned 255, not -1, so it cannot be taken for end of
        // stream.
        assertEquals(255, in.read());
        byte[] out = new byte[4];
        // Three bytes are asked for, but only two remain, so two are copied starting at offset 1
        // and the rest of the array is left as it was.
        assertEquals(2, in.read(out, 1, 3));
        assertArrayEquals(new byte[]{0, 1, 2, 0}, out);
        // Once the buffer is drained, a read returns -1.
        assertEquals(-1, in.read(out, 0, 1));
    }

    @Test
    public void uriSourceMakesPathsAndImagesBack() {
        UriImageSource source = new UriImageSource(new AppContext(RuntimeEnvironment.getApplication()));
        Uri uri = Uri.parse("file:///sdcard/a b/pic.png");
        // The path is made with no MIME type and the URI holds a space; createImage rebuilds the
        // same URI and takes the type from the .png name.
        UriImage image = (UriImage) source.createImage(source.pathForUri(uri, null));
        assertEquals(uri, image.uri);
        assertEquals("image/png", image.mimeType);
        // Asking for a video type gives no path.
        assertNull(source.pathForUri(uri, "video/mp4"));
    }

    @Test
    public void easeValueHoldsThenEasesBackToZero() {
        EaseValue ease = new EaseValue();
        ease.adjust(0.7f);
        ease.release();
        AnimationTime.now += 250;
        ease.step();
        // 250 ms after release the value has eased from 0.7 down to 0.175, a quarter of its start.
        assertEquals(0.175f, ease.value, 1e-6);
        AnimationTime.now += 250;
        ease.step();
        // After 500 ms the ease has ended, and step reports nothing left to do.
        assertFalse(ease.step());
        ease.nudge(1);
        AnimationTime.now += 200;
        ease.step();
        // A nudge of 1 from rest starts a new ease whose start value is 0.1.
        assertEquals(0.1f, ease.startValue, 1e-6);
    }
}
