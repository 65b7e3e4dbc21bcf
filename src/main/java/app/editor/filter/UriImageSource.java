/*
 * Maps content and file URIs to image paths of the form /uri/<encoded uri>/<encoded type>, and
 * maps those paths back to images. pathForUri settles a MIME type and rejects anything that is not
 * an image. createImage decodes the two parts to build a UriImage.
 */
package app.editor.filter;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import core.AppContext;
import data.UriImage;
import sweet.beauty.beaut.inter.model.Clock;
import sweet.beauty.beaut.inter.model.ImageSource;

public class UriImageSource extends ImageSource {

    public AppContext context;

    public UriImageSource(AppContext context) {
        super("uri");
        this.context = context;
    }

    @Override
    public Clock createImage(DataManager path) {
        String[] segments = path.split();
        // Expects exactly three segments, the layout pathForUri writes; URL encoding turns slashes
        // inside the URI into %2F, so they add no segments.
        if (segments.length != 3) {
            throw new RuntimeException("bad path: " + path);
        }
        try {
            String decodedUri = URLDecoder.decode(segments[1], "utf-8");
            String decodedMimeType = URLDecoder.decode(segments[2], "utf-8");

            return new UriImage(context, path, Uri.parse(decodedUri), decodedMimeType);

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to be
            // reached.
            throw new AssertionError(e);
        }
    }

    @Override
    public DataManager pathForUri(Uri uri, String type) {
        String mimeType = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(ext.toLowerCase());
        }
        if (mimeType == null) {
            mimeType = context.getContentResolver().getType(uri);
            if (mimeType == null) {
                mimeType = "image/*";
            }
        }
        if (type == null || "image/*".equals(type)
                && mimeType.startsWith("image/")) {
            type = mimeType;
        }
        if (!type.startsWith("image/"))
            return null;
        try {
            return DataManager.fromString("/uri/" + URLEncoder.encode(uri.toString(), "utf-8")
                    + "/" + URLEncoder.encode(type, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
