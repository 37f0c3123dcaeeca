/*
 * A single static name helper built on android.net.Uri parsing.
 */
package app.file;

import android.net.Uri;
import android.text.TextUtils;

public class FileNameUtils {

    /**
     * The url's last path segment without its extension, or the url's hash when it has none.
     */
    public static String fromUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // Masking the sign bit keeps the fallback non-negative, so it never starts with a
            // minus sign.
            return String.valueOf(url.hashCode() & 0x7fffffff);
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole: "video.tar.gz" gives "video.tar", while ".apk"
        // stays ".apk".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
