package cn.telsarex.android.ke2.video.widget;

import android.text.TextUtils;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.Hashes;

public class CacheFileNameGenerator implements FileNameGenerator {
    private String getFileExtension(String url) {
        String extension;
        int tempPos = url.lastIndexOf(46);
        int slashPos = url.lastIndexOf(47);
        // An extension is taken only if the last '.' (code 46) comes after the last '/' (code 47)
        // and at most 4 characters follow it. For example, "a/clip.mp4" gives "mp4".
        if (tempPos != -1 && tempPos > slashPos && tempPos + 2 + 4 > url.length()) {
            extension = url.substring(tempPos + 1, url.length());
        } else {
            extension = "";
        }
        return extension;
    }

    public String generate(String str) {
        String fe = getFileExtension(str);
        int index = str.lastIndexOf(46);
        // Short URLs, URLs with no dot past index 18, with a '/' in the kept tail or with a query
        // fall back to the URL's MD5 hex digest plus any extension.
        if (str.length() <= 18 || index <= 18 || str.lastIndexOf(47) >= index - 18 || str.indexOf('?') != -1) {
            String hashCode = Hashes.md5Hex(str);
            return !TextUtils.isEmpty(fe) ? hashCode + "." + fe : hashCode;
        }
        // other long urls keep the 18 characters before the last dot plus the rest
        return str.substring(index - 18);
    }
}
