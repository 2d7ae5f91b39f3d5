package org.braravik.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Makes the small WebP previews that weak-connection mode sends in place of JPG files.
 */
public class WebpPreviewGenerator {

    private static final Logger logger = LoggerFactory.getLogger(WebpPreviewGenerator.class);

    /**
     * The name with its extension, if any, replaced by .webp.
     */
    public static String getWebpFilename(String name) {
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + ".webp";
    }

    /**
     * Scales the image down so that its long edge is at most targetLongEdgePx and writes it as
     * lossy WebP to a temporary file named webpFilename. Returns null when the image can't be
     * decoded or written, so that the caller sends the original.
     */
    public static WebpPreviewResult generate(File file, int targetLongEdgePx, int quality, String webpFilename) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            logger.warn("Cannot decode {} for a preview", file.getName());
            return null;
        }
        int longEdge = Math.max(bounds.outWidth, bounds.outHeight);
        double scale = Math.min(1.0, (double) targetLongEdgePx / longEdge);
        int width = Math.max(1, (int) Math.round(bounds.outWidth * scale));
        int height = Math.max(1, (int) Math.round(bounds.outHeight * scale));

        // Decoding at a power-of-two reduction that keeps at least the target size saves memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longEdge / (options.inSampleSize * 2) >= targetLongEdgePx) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decoded == null) {
            logger.warn("Cannot decode {} for a preview", file.getName());
            return null;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
        Bitmap.CompressFormat format = Build.VERSION.SDK_INT >= 30
            ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
        File out = new File(System.getProperty("java.io.tmpdir"), webpFilename);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            if (scaled.compress(format, quality, fos)) {
                return new WebpPreviewResult(out, width, height);
            }
        } catch (IOException e) {
            logger.warn("Cannot write the preview of " + file.getName(), e);
        }
        out.delete();
        return null;
    }
}
