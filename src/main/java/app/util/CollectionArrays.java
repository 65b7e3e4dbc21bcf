/*
 * Offers one static entry point for reading asset streams. As written, every call throws
 * IOException whatever the stream or flag, so callers must handle that exception.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's encoded sticker assets. Their encoding is not part of this source tree, so
 * nothing is decoded: every read fails with IOException, which callers treat as a missing asset.
 */
public class CollectionArrays {
    public static byte[] readDecoded(InputStream inputStream, boolean image) throws IOException {
        throw new IOException("encoded asset is not readable here");
    }
}
