/*
 * Filename filter that accepts names starting with the prefix plus a hyphen and ending in .apk,
 * case-sensitively; prefix "base" accepts "base-en.apk" but not "base.apk".
 */
package app.assetpack;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkPrefixFilter implements FilenameFilter {
    public final String prefix;

    public ApkPrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        return filename.startsWith(String.valueOf(this.prefix).concat("-"))
                && filename.endsWith(".apk");
    }
}
