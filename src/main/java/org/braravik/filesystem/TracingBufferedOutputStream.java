package org.braravik.filesystem;

import java.io.File;
import java.util.Locale;

/**
 * Name helpers for the files that arrive through the server.
 */
public class TracingBufferedOutputStream {

    public static boolean isJpgFile(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg");
    }

    public static boolean isHifFile(File file) {
        return file.getName().toLowerCase(Locale.US).endsWith(".hif");
    }

    /**
     * The name a file is uploaded under: a HIF file as .HEIC when convertHifToHeic is set, any
     * other name unchanged.
     */
    public static String getUploadFilename(String name, boolean convertHifToHeic) {
        if (convertHifToHeic && name.toLowerCase(Locale.US).endsWith(".hif")) {
            return name.substring(0, name.length() - ".hif".length()) + ".HEIC";
        }
        return name;
    }
}
