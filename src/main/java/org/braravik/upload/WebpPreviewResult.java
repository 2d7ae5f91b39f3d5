package org.braravik.upload;

import java.io.File;

/**
 * A WebP preview written by WebpPreviewGenerator, with its size in pixels.
 */
public class WebpPreviewResult {
    private final File file;
    private final int width;
    private final int height;

    public WebpPreviewResult(File file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }

    public File getFile() {
        return file;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
