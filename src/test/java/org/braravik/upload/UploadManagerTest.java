/*
 * Tests call UploadManager.upload and UploadManager.fetchGalleries, then check the returned status
 * codes, the progress messages collected in the log list and the files that appear under the
 * folder returned by startStub. Every upload goes through send, which serves the chunks from an
 * in-memory byte array. The subdomain and size fields are shared state that a test changes between
 * calls to vary the request, and sets back when it is done.
 */
package org.braravik.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.braravik.ui.ActivityHarness;
import org.junit.Test;

/**
 * The public calls, against the upload-service stand-in.
 */
public class UploadManagerTest extends ActivityHarness {

    /**
     * Receives each progress message that upload passes to its log callback, so a test can search
     * the text afterwards.
     */
    private final List<String> log = new ArrayList<>();
    private String subdomain = "demo";
    /**
     * While negative, send declares bytes.length as the size. Any value of 0 or more, including 0,
     * is passed as the declared size instead.
     */
    private long size = -1;

    /**
     * The chunk source opens a stream at the requested offset over all the remaining bytes, and
     * ChunkInputStream is given the length to read. The 10 and 20 passed to upload come back as
     * the stored width, which the multipart test finds as "width":10 in the metadata JSON.
     */
    private UploadManager.UploadResult send(String key, String type, String slug, boolean multipart, String name, byte[] bytes) {
        return UploadManager.upload(subdomain, key, type, slug, multipart, name, size >= 0 ? size : bytes.length, "application/octet-stream", 10, 20,
            (offset, length) -> new UploadManager.ChunkInputStream(
                new ByteArrayInputStream(bytes, (int) offset, bytes.length - (int) offset), length),
            log::add);
    }

    @Test
    public void singleShotSendsEachUploadTypeToItsDestination() throws Exception {
        File service = startStub();
        byte[] bytes = "picture".getBytes("UTF-8");
        assertEquals(200, send("key", "individual", "weddings", false, "a.jpg", bytes).status);
        // The slug " family " still lands in gallery/family, so the spaces around it do not reach
        // the stored path.
        assertEquals(200, send("key", "gallery", " family ", false, "b.jpg", bytes).status);
        assertEquals(200, send("key", "selection", "weddings", false, "c.jpg", bytes).status);
        // A null upload type and slug store under individual, the same as "individual".
        assertEquals(200, send("key", null, null, false, "d.jpg", bytes).status);
        assertArrayEquals(bytes, Files.readAllBytes(new File(service, "individual/a.jpg").toPath()));
        assertTrue(new File(service, "gallery/family/b.jpg").exists());
        assertTrue(new File(service, "selection_preview/c.jpg").exists());
        assertTrue(new File(service, "individual/d.jpg").exists());

        // A full URL with a scheme and a trailing slash is accepted in place of the bare
        // subdomain, and the file lands in the same folder as with "demo".
        subdomain = "https://demo.getpic.app/";
        assertEquals(200, send("key", "individual", null, false, "f.jpg", bytes).status);
        assertTrue(new File(service, "individual/f.jpg").exists());
        subdomain = "demo";

        // "nope" is not one of the account's galleries, so the call gives 404 and isSuccess
        // reports false.
        UploadManager.UploadResult unknownGallery = send("key", "gallery", "nope", false, "e.jpg", bytes);
        assertEquals(404, unknownGallery.status);
        assertFalse(unknownGallery.isSuccess());
    }

    @Test
    public void multipartSendsPartsOfChunkSizeThatJoinInOrder() throws Exception {
        File service = startStub();
        // Two full chunks plus a 5 MiB tail, which the log check below expects as 3 parts. The
        // fixed seed 7 makes the random contents the same on every run.
        byte[] bytes = new byte[2 * UploadManager.CHUNK_SIZE + 5 * 1024 * 1024];
        new Random(7).nextBytes(bytes);

        UploadManager.UploadResult result = send("key", "gallery", "weddings", true, "film.mov", bytes);

        assertEquals(result.message, 200, result.status);
        assertArrayEquals(bytes, Files.readAllBytes(new File(service, "gallery/weddings/film.mov").toPath()));
        assertTrue(log.toString(), log.contains("Starting upload of 3 parts (6 parallel threads, 10MB buffer, direct streaming)..."));
        assertTrue(new String(Files.readAllBytes(new File(service, "gallery/weddings/film.mov.json").toPath()), "UTF-8")
            .contains("\"width\":10"));

        // An unknown size goes as one part holding the whole stream.
        size = 0;
        byte[] small = "short clip".getBytes("UTF-8");
        assertEquals(200, send("key", "individual", null, true, "clip.mov", small).status);
        assertArrayEquals(small, Files.readAllBytes(new File(service, "individual/clip.mov").toPath()));
    }

    @Test
    public void refusalsGive400WithoutKeyAnd500WithTheReason() throws Exception {
        File service = startStub();
        byte[] bytes = {1, 2, 3};
        // A blank key is refused with 400 before anything is sent, so the service folder is never
        // created.
        assertEquals(400, send(" ", "individual", null, false, "a.jpg", bytes).status);
        assertFalse(service.exists());

        // A key the service rejects comes back as status 500, and the message keeps the HTTP 401
        // that the service answered.
        UploadManager.UploadResult refused = send("wrong", "individual", null, true, "a.jpg", bytes);
        assertEquals(500, refused.status);
        assertTrue(refused.message, refused.message.contains("HTTP 401"));
    }

    @Test
    public void fetchGalleriesListsTheSubdomainsGalleries() throws Exception {
        startStub();
        // A full URL works here as well as a bare subdomain. The galleries come back in the order
        // the service lists them.
        List<UploadManager.GalleryItem> galleries = UploadManager.fetchGalleries("https://demo.getpic.app/", "key");
        assertEquals(2, galleries.size());
        assertEquals("g1", galleries.get(0).id);
        assertEquals("Weddings", galleries.get(0).name);
        assertEquals("family", galleries.get(1).slug);

        // A blank subdomain or an empty key throws IllegalArgumentException, while a key the
        // service rejects surfaces as IOException.
        assertThrows(IllegalArgumentException.class, () -> UploadManager.fetchGalleries(" ", "key"));
        assertThrows(IllegalArgumentException.class, () -> UploadManager.fetchGalleries("demo", ""));
        assertThrows(IOException.class, () -> UploadManager.fetchGalleries("demo", "wrong"));
    }
}
