package cn.telsarex.android.ke2.video.widget;

import android.text.TextUtils;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.Hashes;

public class CacheFileNameGenerator implements FileNameGenerator {
    private String getFileExtension(String url) {
        String extension;
        int dotPos = url.lastIndexOf('.');
        int slashPos = url.lastIndexOf('/');
        // An extension is taken only if the last '.' comes after the last '/' and at most 4
        // characters follow it. For example, "a/clip.mp4" gives "mp4".
        if (dotPos != -1 && dotPos > slashPos && dotPos + 2 + 4 > url.length()) {
            extension = url.substring(dotPos + 1);
        } else {
            extension = "";
        }
        return extension;
    }

    public String generate(String url) {
        String extension = getFileExtension(url);
        int index = url.lastIndexOf('.');
        // Short URLs, URLs with no dot past index 18, with a '/' in the kept tail or with a query
        // fall back to the URL's MD5 hex digest plus any extension.
        if (url.length() <= 18 || index <= 18 || url.lastIndexOf('/') >= index - 18 || url.indexOf('?') != -1) {
            String digest = Hashes.md5Hex(url);
            return !TextUtils.isEmpty(extension) ? digest + "." + extension : digest;
        }
        // other long urls keep the 18 characters before the last dot plus the rest
        return url.substring(index - 18);
    }
}
