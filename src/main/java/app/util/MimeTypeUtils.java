package app.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeTypeUtils {
    /**
     * The MIME type of the file name's extension, or null with no extension or an unknown one.
     */
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder, so "a.b/c" has no extension.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        // MimeTypeMap keys are lower case, so "c.PDF" is looked up as "pdf".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
