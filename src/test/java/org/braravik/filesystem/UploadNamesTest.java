/*
 * Checks the name rules used on upload. HIF names become .HEIC only when conversion is on. JPG
 * files are known by .jpg or .jpeg in any case. Preview names swap only the last extension for
 * .webp.
 */
package org.braravik.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.braravik.upload.WebpPreviewGenerator;
import org.junit.Test;

public class UploadNamesTest {

    @Test
    public void hifFilesGoAsHeicOnlyWhenSet() {
        assertEquals("IMG_1.HEIC", TracingBufferedOutputStream.getUploadFilename("IMG_1.hif", true));
        // Mixed case still matches, and only the last extension is replaced, so the rest of the
        // name, dots included, stays as it is.
        assertEquals("a.b.HEIC", TracingBufferedOutputStream.getUploadFilename("a.b.HiF", true));
        assertEquals("IMG_1.HIF", TracingBufferedOutputStream.getUploadFilename("IMG_1.HIF", false));
        assertEquals("IMG_1.JPG", TracingBufferedOutputStream.getUploadFilename("IMG_1.JPG", true));
        assertTrue(TracingBufferedOutputStream.isHifFile(new File("x.HIF")));
        // The whole extension has to match, so .hiff isn't taken for HIF.
        assertFalse(TracingBufferedOutputStream.isHifFile(new File("x.hiff")));
    }

    @Test
    public void jpgFilesAreKnownByEitherExtension() {
        assertTrue(TracingBufferedOutputStream.isJpgFile(new File("a.JPG")));
        assertTrue(TracingBufferedOutputStream.isJpgFile(new File("a.jpeg")));
        // The name must end in the JPG extension, so a .jpg buried mid-name doesn't count.
        assertFalse(TracingBufferedOutputStream.isJpgFile(new File("a.jpg.png")));
    }

    @Test
    public void previewNamesReplaceTheLastExtension() {
        assertEquals("IMG.1.webp", WebpPreviewGenerator.getWebpFilename("IMG.1.JPG"));
        assertEquals("noext.webp", WebpPreviewGenerator.getWebpFilename("noext"));
        // A dot at index 0 isn't treated as the start of an extension, because getWebpFilename
        // only cuts at a dot after the first character.
        assertEquals(".jpg.webp", WebpPreviewGenerator.getWebpFilename(".jpg"));
    }
}
