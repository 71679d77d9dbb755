/*
 * Finds wallpaper images in the directory named by WallpaperDependency.WALLPAPER_PATH, pairs each
 * thumbnail file with its full-size image, and applies a chosen image to the home and lock
 * screens. getWallpapers scans the directory and uses isThumbFile, getImageFileName and
 * fullSizeImageFileExists to match each thumbnail with its image. For each match, getThumbnail
 * builds a scaled, masked Drawable. setWallpaper writes the full image to WallpaperManager for the
 * home screen and then broadcasts its file URI for the lock screen, while getCurrentWallpaper
 * reads back what is shown now.
 */
package com.velnenor.gettoknowit.utils;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.velnenor.gettoknowit.R;
import com.velnenor.gettoknowit.debug.log.Logger;
import com.velnenor.gettoknowit.dependency.dependencies.WallpaperDependency;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Interact with the Wallpaper feature.
 */
public class WallpaperUtils {
    /**
     * Compared after lower-casing and after the thumbnail suffix, so "a_small.PNG" counts as a
     * thumbnail but "a_small.gif" does not.
     */
    private static final String[] IMAGE_EXTENSIONS = new String[] {"jpg", "jpeg", "png"};
    /**
     * A full image "x.jpg" is expected to sit next to its thumbnail "x_small.jpg" in the same
     * directory.
     */
    private static final String THUMBNAIL_SUFFIX = "_small";

    private WallpaperUtils() {
    }

    /**
     * Information about a wallpaper.
     */
    public static class Wallpaper {
        public final Drawable mThumbnail;
        /**
         * Absolute path of the full-size image; setWallpaper reads this file, not the thumbnail.
         */
        public final String mImagePath;

        /**
         * @param thumbnail the thumbnail
         * @param imagePath the full size image path
         */
        public Wallpaper(Drawable thumbnail, String imagePath) {
            mThumbnail = thumbnail;
            mImagePath = imagePath;
        }
    }

    /**
     * @param resources where the thumbnails will be loaded from
     * @param nbrOfWallpapers the max amount of wallpapers to return, or -1 for all
     * @return a list of the available wallpapers (nbr of wallpapers is limited by nbrOfWallpapers)
     */
    public static List<Wallpaper> getWallpapers(Resources resources,
                                                int nbrOfWallpapers) {
        List<Wallpaper> wallpapers = new ArrayList<>();
        File walldir = new File(WallpaperDependency.WALLPAPER_PATH);
        // File.list() returns null when the path is not a directory or cannot be read, so both
        // checks guard the loop.
        String[] fileList = walldir.list();

        if (walldir.isDirectory() && fileList != null) {
            for (String item : fileList) {
                if (isThumbFile(item)) {
                    String fullImageName = getImageFileName(item);
                    // A thumbnail without a matching full-size file is skipped, so every returned
                    // Wallpaper has an image to apply.
                    if (fullSizeImageFileExists(fileList, fullImageName)) {
                        String thumbFile = walldir.getAbsolutePath() + "/" + item;
                        String imageFile = walldir.getAbsolutePath() + "/" + fullImageName;
                        Drawable thumbnail = getThumbnail(resources, thumbFile);
                        wallpapers.add(new Wallpaper(thumbnail, imageFile));
                        // Checked only after an add, when the size is at least 1, so -1 or any
                        // value below 1 never matches and every pair is returned; with 2, the scan
                        // stops right after the second pair.
                        if (wallpapers.size() == nbrOfWallpapers) {
                            break;
                        }
                    }
                }
            }
        }
        return wallpapers;
    }

    /**
     * @param context used to get the current wallpaper
     * @return the current wallpaper
     */
    public static Drawable getCurrentWallpaper(Context context) {
        Drawable wallpaperDrawable = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        if (wallpaperManager != null) {
            // getWallpaperInfo() is non-null only for a live wallpaper, whose thumbnail stands in
            // for the image; a static wallpaper is read through getFastDrawable().
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo != null) {
                wallpaperDrawable = wallpaperInfo.loadThumbnail(context.getPackageManager());
            } else {
                wallpaperDrawable = wallpaperManager.getFastDrawable();
            }
        }
        return wallpaperDrawable;
    }

    /**
     * Set the wallpaper for the home- and lockscreen.
     *
     * @param context used to set the wallpaper
     * @param wallpaper the wallpaper to be set
     */
    public static void setWallpaper(Context context, Wallpaper wallpaper) {
        // A failure on the home screen is only logged, so the lock-screen broadcast is still sent.
        setHomeScreenWallpaper(context, wallpaper);
        setLockScreenWallpaper(context, wallpaper);
    }

    private static void setHomeScreenWallpaper(Context context, Wallpaper wallpaper) {
        try {
            FileInputStream wallpaperStream = new FileInputStream(wallpaper.mImagePath);
            try {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                if (wallpaperManager != null) {
                    wallpaperManager.setStream(wallpaperStream);
                }
            } finally {
                // Closed in finally so the file handle is released even when setStream throws; any
                // IOException from opening, setting or closing is logged and swallowed.
                wallpaperStream.close();
            }
        } catch (IOException e) {
            Logger.e("Failed to set wallpaper: " + e);
        }
    }

    private static void setLockScreenWallpaper(Context context, Wallpaper wallpaper) {
        Intent lockIntent = new Intent(WallpaperDependency.WALLPAPER_SET_LOCKSCREEN_ACTION);
        // The receiver gets the full image as a file URI with a generic image MIME type, not the
        // image bytes.
        lockIntent.setDataAndType(Uri.parse("file://" + wallpaper.mImagePath), "image/*");
        context.sendBroadcast(lockIntent);
    }

    private static Drawable getThumbnail(Resources resources, String imageFileName) {
        Bitmap thumbImage = BitmapFactory.decodeFile(imageFileName);
        // Example: a 1920x1080 image gives a ratio of about 1.778; with a 300 px thumbnail width
        // the height is (int)(300 / 1.778) = 168 and the mask radius is 84, keeping the image's
        // proportions at the fixed width.
        double aspectRatio = (double) thumbImage.getWidth() / thumbImage.getHeight();
        int thumbWidth = (int)resources.getDimension(R.dimen.personalization_wallpaper_thumbnail_width);
        int thumbHeight = (int) (thumbWidth / aspectRatio);
        float radius = thumbHeight / 2f;
        return new DrawableUtils.Builder(resources, thumbImage).mask((int)radius)
                                                               .scale(thumbWidth, thumbHeight)
                                                               .build();
    }

    private static boolean isThumbFile(String file) {
        boolean isThumbFile = false;
        String fileLowerCase = file.toLowerCase(Locale.getDefault());
        for (String formatStr : IMAGE_EXTENSIONS) {
            if (fileLowerCase.endsWith(THUMBNAIL_SUFFIX + "." + formatStr)) {
                isThumbFile = true;
                break;
            }
        }
        return isThumbFile;
    }

    private static boolean fullSizeImageFileExists(String[] fileList, String fullImageName) {
        boolean fullImageExists = false;
        for (String iFileName : fileList) {
            // Case-insensitive, matching the lower-cased suffix search in getImageFileName.
            if (iFileName.equalsIgnoreCase(fullImageName)) {
                fullImageExists = true;
                break;
            }
        }
        return fullImageExists;
    }

    private static String getImageFileName(String thumbnailFileName) {
        String imageFileName = null;
        String thumbFileNameLowerCase = thumbnailFileName.toLowerCase(Locale.getDefault());
        // The last occurrence is used, so only the final suffix is dropped. Example:
        // "Beach_small.JPG" gives index 5, and "Beach" + ".JPG" yields "Beach.JPG", keeping the
        // original case.
        int suffixPosition = thumbFileNameLowerCase.lastIndexOf(THUMBNAIL_SUFFIX);
        if (suffixPosition != -1) {
            imageFileName = thumbnailFileName.substring(0, suffixPosition)
                    + thumbnailFileName.substring(THUMBNAIL_SUFFIX.length()
                    + suffixPosition);
        }
        // Null when no suffix is found; getWallpapers only calls this after isThumbFile has
        // confirmed the suffix.
        return imageFileName;
    }

}
