/*
 * Resolves the header and body font names, the header color and the caps setting, preferring
 * values stored in PersistentManager over app resource defaults. Font names are mapped to file
 * names through CachingManager's font map, and getTypeface loads that file from the Archive folder
 * on external storage.
 */
package core2.maz.com.core2.managers;

import android.content.Context;
import android.graphics.Typeface;

import core2.maz.com.core2.R;
import core2.maz.com.core2.utills.AppUtils;

import java.util.HashMap;

public class FontManger {

    /**
     * The chosen name is looked up in the font map; the result is "" when the map is empty and
     * null when the name is not a key.
     */
    public static String getPrimaryFontName(Context context) {
        String fontName;
        if (!AppUtils.isEmpty(PersistentManager.getPrimaryFont())) {
            fontName = PersistentManager.getPrimaryFont();
        } else {
            fontName = context.getResources().getString(R.string.kPrimaryAppFontName);
        }
        HashMap<String, String> fontMap = CachingManager.getFontsMap();

        if (!AppUtils.isEmpty(fontMap)) {
            return fontMap.get(fontName);
        }
        return "";
    }

    /**
     * Falls back to the same resource default as getHeaderFont, kFeedItemHeaderFontName.
     */
    public static String getSecondaryFontName(Context context) {
        String fontName;
        if (!AppUtils.isEmpty(PersistentManager.getSecondaryFont())) {
            fontName = PersistentManager.getSecondaryFont();
        } else {
            fontName = context.getResources().getString(R.string.kFeedItemHeaderFontName);
        }
        HashMap<String, String> fontMap = CachingManager.getFontsMap();

        if (!AppUtils.isEmpty(fontMap)) {
            return fontMap.get(fontName);
        }
        return "";
    }

    public static String getHeaderFontName(Context context) {
        String fontName;
        if (!AppUtils.isEmpty(PersistentManager.getHeaderFont())) {
            fontName = PersistentManager.getHeaderFont();
        } else {
            fontName = context.getResources().getString(R.string.kFeedItemHeaderFontName);
        }
        HashMap<String, String> fontMap = CachingManager.getFontsMap();

        if (!AppUtils.isEmpty(fontMap)) {
            return fontMap.get(fontName);
        }
        return "";
    }

    public static String getHeaderColor(Context context) {
        String color;
        if (!AppUtils.isEmpty(PersistentManager.getHeaderColor())) {
            color = PersistentManager.getHeaderColor();
        } else {
            color = context.getResources().getString(R.string.kFeedItemHeaderColor);
        }
        return color;
    }

    /**
     * The stored caps flag is used only when a header font is also stored; otherwise the resource
     * default applies.
     */
    public static boolean isHeaderCaps(Context context) {
        boolean isCaps;
        if (!AppUtils.isEmpty(PersistentManager.getHeaderFont())) {
            isCaps = PersistentManager.isHeaderCaps();
        } else {
            isCaps = context.getResources().getBoolean(R.bool.kFeedItemHeaderAllCaps);
        }
        return isCaps;
    }

    /**
     * Loads Archive/<fontName> from the external files directory. The existence check comes first
     * because getFolderOnExternalDirectory would otherwise create a folder at that path. A null or
     * empty name, or a missing file, yields null.
     */
    public static Typeface getTypeface(String fontName) {
        Typeface typeface = null;
        if (!AppUtils.isEmpty(fontName)) {
            if (FileManager.checkIfFolderExistsOnExternalDirectory("Archive/" + fontName)) {
                typeface = Typeface.createFromFile(FileManager.getFolderOnExternalDirectory("Archive/" + fontName));
                return typeface;
            }
            return typeface;
        }
        return typeface;
    }
}
