/*
 * Runs resends against the upload-service stub and checks what it stored: the file bytes, the
 * stored name, and the metadata kept beside each file as name.json. Settings are committed before
 * launch and files are written under startDir. Each test then waits for the closing toast, which
 * comes from the upload thread.
 */
package org.braravik.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.braravik.R;
import org.braravik.upload.UploadManager;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ResendTest extends ActivityHarness {

    private static final long NOW = 1_700_000_000_000L;

    /**
     * Reads the metadata the stub keeps next to a stored file, decoded as UTF-8 JSON.
     */
    private static JSONObject meta(File stored) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(stored.getPath() + ".json").toPath()), "UTF-8"));
    }

    @Test
    public void resendsASelectionInPartsToTheGalleryAndDeletesTheOriginals() throws Exception {
        File service = startStub();
        // A gallery upload to weddings, sent in parts, with the originals deleted afterwards and
        // HIF files renamed to HEIC.
        prefs().putString("uploadSubdomain", "demo").putString("uploadApiKey", "key")
            .putString("uploadType", "gallery").putString("uploadGallerySlug", "weddings")
            .putBoolean("uploadUseMultipart", true).putBoolean("uploadDeleteAfter", true)
            .putBoolean("uploadConvertHif", true).commit();
        // One full part plus 12345 bytes makes exactly two parts, which the log line Sent part 2/2
        // confirms.
        File big = file("big.bin", UploadManager.CHUNK_SIZE + 12345, NOW);
        // Sits in sub/, yet is expected flat in the gallery as photo.HEIC with content type
        // image/heic.
        File hif = file("sub/photo.HIF", 5000, NOW - 1000);
        File note = file("note.txt", 10, NOW - 2000);
        byte[] bigBytes = Files.readAllBytes(big.toPath());
        byte[] hifBytes = Files.readAllBytes(hif.toPath());
        launch();

        click(R.id.filesSelectAllCheck);
        click(R.id.filesBulkBtnResend);
        assertEquals("Successfully uploaded 3 of 3 files", awaitToast("Successfully uploaded"));

        File gallery = new File(service, "gallery/weddings");
        assertArrayEquals(bigBytes, Files.readAllBytes(new File(gallery, "big.bin").toPath()));
        assertArrayEquals(hifBytes, Files.readAllBytes(new File(gallery, "photo.HEIC").toPath()));
        assertEquals("image/heic", meta(new File(gallery, "photo.HEIC")).getString("contentType"));
        assertTrue(new File(gallery, "note.txt").exists());
        // All three were sent, so all three originals are gone and the list is empty.
        assertFalse(big.exists() || hif.exists() || note.exists());
        String logs = text(R.id.logsTextView);
        assertTrue(logs, logs.contains("Sent part 2/2") && logs.contains("Completed (Multipart): photo.HEIC"));
        assertTrue(listedNames().isEmpty());
    }

    @Test
    public void blankApiKeyStopsBeforeSending() throws Exception {
        File service = startStub();
        // A key of only a space counts as unset. The resend stops with a toast and nothing reaches
        // the stub, so the account folder doesn't exist.
        prefs().putString("uploadSubdomain", "demo").putString("uploadApiKey", " ").commit();
        file("a.txt", 10, NOW);
        launch();

        clickInRow("a.txt", R.id.itemBtnResend);
        assertEquals("Please configure subdomain and API key in Settings first!", ShadowToast.getTextOfLatestToast());
        assertFalse(service.exists());
    }

    @Test
    public void wrongKeyCountsAFailureWithTheReasonInTheLogs() throws Exception {
        startStub();
        // The stub rejects the wrong key with HTTP 401. The failure is counted in the toast, and
        // delete-after-upload leaves the unsent file in place.
        prefs().putString("uploadSubdomain", "demo").putString("uploadApiKey", "wrong")
            .putBoolean("uploadUseMultipart", true).putBoolean("uploadDeleteAfter", true).commit();
        File a = file("a.txt", 10, NOW);
        launch();

        clickInRow("a.txt", R.id.itemBtnResend);
        assertEquals("Successfully uploaded 0 of 1 files", awaitToast("Successfully uploaded"));
        assertTrue(text(R.id.logsTextView).contains("HTTP 401"));
        assertTrue(a.exists());
    }

    @Test
    public void weakConnectionModeSendsJpgFilesAsWebpPreviewsAndKeepsTheirOriginals() throws Exception {
        File service = startStub();
        // Weak-connection mode with a 1000-pixel long edge; delete-after-upload is on to check
        // which originals it removes.
        prefs().putString("uploadSubdomain", "demo").putString("uploadApiKey", "key")
            .putBoolean("uploadWeakConnectionMode", true).putBoolean("uploadDeleteAfter", true).putInt("uploadWebpTargetLongEdge", 1000)
            .putInt("uploadWebpQuality", 80).commit();
        // A real 4000 by 3000 JPEG, so it decodes. The scale 1000 / 4000 = 0.25 gives 1000 by 750.
        // The decode sample size reaches 4, because 4000 / 4 = 1000 still meets the target while
        // 4000 / 8 = 500 doesn't.
        Bitmap picture = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 80, 40));
        File jpg = new File(startDir, "IMG_1.JPG");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File png = file("shot.png", 300, NOW);
        // Random bytes under a .jpg name can't be decoded, so the generator returns null and the
        // original goes up unchanged.
        File notJpeg = file("broken.jpg", 300, NOW);
        byte[] pngBytes = Files.readAllBytes(png.toPath());
        byte[] notJpegBytes = Files.readAllBytes(notJpeg.toPath());
        launch();

        click(R.id.filesSelectAllCheck);
        click(R.id.filesBulkBtnResend);
        assertEquals("Successfully uploaded 3 of 3 files", awaitToast("Successfully uploaded"));

        File individual = new File(service, "individual");
        File preview = new File(individual, "IMG_1.webp");
        byte[] webp = Files.readAllBytes(preview.toPath());
        // A WebP file carries WEBP at byte offset 8, after its RIFF header.
        assertEquals("WEBP", new String(webp, 8, 4, "US-ASCII"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(preview.getPath(), bounds);
        assertEquals(1000, bounds.outWidth);
        assertEquals(750, bounds.outHeight);
        JSONObject meta = meta(preview);
        assertEquals(1000, meta.getInt("width"));
        assertEquals(750, meta.getInt("height"));
        assertEquals("image/webp", meta.getString("contentType"));
        // The JPG is sent only as its preview, and the temporary preview file is gone after
        // sending.
        assertFalse(new File(individual, "IMG_1.JPG").exists());
        assertFalse(new File(System.getProperty("java.io.tmpdir"), "IMG_1.webp").exists());
        assertArrayEquals(pngBytes, Files.readAllBytes(new File(individual, "shot.png").toPath()));
        assertArrayEquals(notJpegBytes, Files.readAllBytes(new File(individual, "broken.jpg").toPath()));
        // Only the originals that were themselves sent are deleted.
        assertTrue(jpg.exists());
        // shot.png and broken.jpg were sent as themselves, so delete-after-upload removes them.
        assertFalse(png.exists() || notJpeg.exists());
    }
}
