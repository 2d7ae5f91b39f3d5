/*
 * Uploads a file to an HTTP upload API over one of two paths, and lists galleries from the same
 * API. upload checks and normalizes the subdomain, maps the upload type to a destination and an
 * optional slug, then does one of two things: it streams one multipart/form-data POST, or it runs
 * a multipart session. In a session, init returns identifiers, parts of CHUNK_SIZE bytes are
 * posted in parallel with retries, and complete lists every part's number and etag in order. File
 * bytes come only through the caller's StreamSupplier, which may be asked for the same range more
 * than once and from several threads. Progress text goes to both the logger and an optional
 * LogCallback, and upload failures come back as an UploadResult while fetchGalleries throws.
 */
package org.braravik.upload;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadManager {

    /**
     * Size of each multipart part, 10,485,760 bytes; the part count and every part's offset are
     * derived from it, so changing it changes how many requests a file needs.
     */
    public static final int CHUNK_SIZE = 10 * 1024 * 1024; // 10MB
    private static final Logger logger = LoggerFactory.getLogger(UploadManager.class);

    /**
     * Chooses Polish messages when the default locale's language code begins with pl, otherwise
     * English; it is evaluated for each message rather than once.
     */
    private static boolean isPolish() {
        return Locale.getDefault().getLanguage().startsWith("pl");
    }

    /**
     * Outcome of an upload: an HTTP-style status plus the same text passed to the log callback.
     * Statuses 400 and 500 are produced locally, for missing configuration and for any exception.
     */
    public static class UploadResult {
        public final int status;
        public final String message;

        public UploadResult(int status, String message) {
            this.status = status;
            this.message = message;
        }

        /**
         * True for 2xx. On the single-shot path the status is the server's own code and nothing
         * else checks it, so callers need this to detect a rejected upload.
         */
        public boolean isSuccess() {
            return status >= 200 && status < 300;
        }
    }

    /**
     * One gallery entry; fetchGalleries fills any absent field with an empty string.
     */
    public static class GalleryItem {
        public final String id;
        public final String name;
        public final String slug;

        public GalleryItem(String id, String name, String slug) {
            this.id = id;
            this.name = name;
            this.slug = slug;
        }
    }

    /**
     * Source of file bytes: must return a stream over length bytes starting at offset, and must
     * allow a range to be opened again because a failed part is retried by reopening it. Up to six
     * ranges may be open at once from pool threads. Long.MAX_VALUE as length means read to the end
     * when the size is unknown.
     */
    public interface StreamSupplier {
        InputStream openStream(long offset, long length) throws IOException;
    }

    /**
     * Receives each start, part, completion and error line; during multipart uploads it is called
     * from pool threads, so implementations must tolerate concurrent calls.
     */
    public interface LogCallback {
        void log(String message);
    }

    /**
     * Overload that passes 0 for width and height, which omits them from the single-shot form and
     * sends them as JSON null in the multipart complete call.
     */
    public static UploadResult upload(String uploadSubdomain, String uploadApiKey, String uploadType, String uploadGallerySlug, boolean useMultipart, String filename, long fileSize, String mimeType, StreamSupplier streamSupplier, LogCallback logCallback) {
        return upload(uploadSubdomain, uploadApiKey, uploadType, uploadGallerySlug, useMultipart, filename, fileSize, mimeType, 0, 0, streamSupplier, logCallback);
    }

    /**
     * A blank subdomain or key returns status 400 without any network call. The key is checked
     * after trimming but passed on untrimmed, and useMultipart selects the chunked session over
     * the single POST.
     */
    public static UploadResult upload(String uploadSubdomain, String uploadApiKey, String uploadType, String uploadGallerySlug, boolean useMultipart, String filename, long fileSize, String mimeType, int width, int height, StreamSupplier streamSupplier, LogCallback logCallback) {
        if (uploadSubdomain == null || uploadSubdomain.trim().isEmpty() || uploadApiKey == null || uploadApiKey.trim().isEmpty()) {
            return new UploadResult(400, isPolish() ? "Brak skonfigurowanej subdomeny lub klucza API" : "Subdomain or API key not configured");
        }
        // A subdomain given as a URL or full domain is cut down to its name, as fetchGalleries does.
        uploadSubdomain = uploadSubdomain.trim().replaceAll("^https?://", "").replaceAll("\\.getpic\\.app.*", "").trim();

        if (useMultipart) {
            return uploadMultipart(uploadSubdomain, uploadApiKey, uploadType, uploadGallerySlug, filename, fileSize, mimeType, width, height, streamSupplier, logCallback);
        } else {
            String uploadUrl = "https://" + uploadSubdomain + ".getpic.app/api/upload";
            String destination = "individual";
            String slug = null;
            // A slug is sent only for the gallery destination and only when non-blank; a null or
            // unknown uploadType falls through to individual, since equals is called on the
            // literal.
            if ("gallery".equals(uploadType)) {
                destination = "gallery";
                if (uploadGallerySlug != null && !uploadGallerySlug.trim().isEmpty()) {
                    slug = uploadGallerySlug.trim();
                }
            } else if ("selection".equals(uploadType)) {
                destination = "selection_preview";
            } else {
                destination = "individual";
            }
            return uploadSingleShot(uploadUrl, uploadApiKey, destination, slug, filename, fileSize, mimeType, width, height, streamSupplier, logCallback);
        }
    }

    /**
     * Streams the whole file as one multipart/form-data POST with the fields destination, an
     * optional slug, width and height when positive, and file. It returns the server's status
     * without reading the response body, so a non-2xx reply still yields an ordinary UploadResult;
     * only exceptions map to 500.
     */
    private static UploadResult uploadSingleShot(String uploadUrl, String uploadApiKey, String destination, String slug, String filename, long fileSize, String mimeType, int width, int height, StreamSupplier streamSupplier, LogCallback logCallback) {
        long startTime = System.currentTimeMillis();
        // Per-request boundary taken from the clock; every field header and the closing marker
        // reuse this exact string.
        String boundary = "===" + System.currentTimeMillis() + "===";
        try {
            // Size is shown in whole KB by integer division, so 1,500 bytes prints as 1 KB, and it
            // is left out when fileSize is 0 or negative.
            String startMsg = (isPolish() ? "Rozpoczęto wysyłanie (Single-shot): " : "Started upload (Single-shot): ") + filename + (fileSize > 0 ? (" (" + (fileSize / 1024) + " KB)") : "") + (isPolish() ? " na adres: " : " to: ") + uploadUrl;
            logger.info(startMsg);
            if (logCallback != null) logCallback.log(startMsg);

            URL url = new URL(uploadUrl);
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setUseCaches(false);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("x-api-key", uploadApiKey);
            httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            // 15 s to connect and 30 s per read; the read timeout also bounds the wait for the
            // status after the last byte is sent.
            httpConn.setConnectTimeout(15000);
            httpConn.setReadTimeout(30000);
            // Chunked streaming sends the body as it is written instead of buffering all of it in
            // memory, so a large file does not run out of heap.
            httpConn.setChunkedStreamingMode(65536);

            long totalBytesRead = 0;
            try (OutputStream request = httpConn.getOutputStream()) {
                // Each text field is a boundary line, a Content-Disposition header, a blank line,
                // then the value ending in CRLF, the layout multipart/form-data requires.
                request.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                request.write("Content-Disposition: form-data; name=\"destination\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                request.write((destination + "\r\n").getBytes(StandardCharsets.UTF_8));

                if (slug != null) {
                    request.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                    request.write("Content-Disposition: form-data; name=\"slug\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    request.write((slug + "\r\n").getBytes(StandardCharsets.UTF_8));
                }

                // A dimension of 0 or less counts as unknown and leaves its field out entirely.
                if (width > 0) {
                    request.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                    request.write("Content-Disposition: form-data; name=\"width\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    request.write((width + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
                if (height > 0) {
                    request.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                    request.write("Content-Disposition: form-data; name=\"height\"\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    request.write((height + "\r\n").getBytes(StandardCharsets.UTF_8));
                }

                request.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
                request.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + filename + "\"\r\n").getBytes(StandardCharsets.UTF_8));
                // A null or empty MIME type falls back to application/octet-stream; the multipart
                // path applies the same fallback.
                String effectiveMime = (mimeType != null && !mimeType.isEmpty()) ? mimeType : "application/octet-stream";
                request.write(("Content-Type: " + effectiveMime + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));

                // Requests the whole file from offset 0. A null stream leaves the file field
                // empty, and the source is closed before the closing boundary is written.
                try (InputStream in = streamSupplier.openStream(0, fileSize > 0 ? fileSize : Long.MAX_VALUE)) {
                    if (in != null) {
                        byte[] buffer = new byte[65536];
                        int bytesRead;
                        // Counts bytes actually copied; the speed figure uses this count, so it is
                        // right even when fileSize was passed as 0.
                        while ((bytesRead = in.read(buffer)) != -1) {
                            request.write(buffer, 0, bytesRead);
                            totalBytesRead += bytesRead;
                        }
                    }
                }

                // The leading CRLF belongs to the closing delimiter, not to the file content, and
                // the trailing two dashes mark the end of the body.
                request.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                request.flush();
            }

            // Blocks until the server replies; the request body is already closed at this point.
            int status = httpConn.getResponseCode();
            long endTime = System.currentTimeMillis();
            long durationMillis = endTime - startTime;
            double durationSeconds = durationMillis / 1000.0;

            // Prędkość liczona z liczby faktycznie wysłanych bajtów, w megabajtach
            double transferMB = totalBytesRead / (1024.0 * 1024.0);
            // Example: 20,971,520 bytes in 4.0 s is 20 MB / 4 s, which formats as 5.00 MB/s; a
            // zero duration gives 0 instead of dividing by zero.
            double speedMBs = (durationSeconds > 0) ? (transferMB / durationSeconds) : 0;

            // Locale.US keeps a dot as the decimal separator even when the messages are Polish.
            String formattedSpeed = String.format(Locale.US, "%.2f MB/s", speedMBs);
            String formattedTime = String.format(Locale.US, "%.1f s", durationSeconds);

            String statusMsg = (isPolish() ? "Zakończono (Single-shot): " : "Completed (Single-shot): ") + filename + " | Status: " + status + (isPolish() ? " | Czas: " : " | Time: ") + formattedTime + (isPolish() ? " | Prędkość: " : " | Speed: ") + formattedSpeed;
            logger.info(statusMsg);
            if (logCallback != null) logCallback.log(statusMsg);
            return new UploadResult(status, statusMsg);
        } catch (Exception e) {
            logger.error("Single-shot upload failed", e);
            String errMsg = (isPolish() ? "Błąd wysyłania (Single-shot) " : "Upload error (Single-shot) ") + filename + ": " + e.getMessage();
            if (logCallback != null) logCallback.log(errMsg);
            return new UploadResult(500, errMsg);
        }
    }

    // Wysyłanie w częściach po CHUNK_SIZE, do 6 części równolegle, każda z ponawianiem
    private static UploadResult uploadMultipart(String uploadSubdomain, String uploadApiKey, String uploadType, String uploadGallerySlug, String filename, long fileSize, String mimeType, int width, int height, StreamSupplier streamSupplier, LogCallback logCallback) {
        // The start time covers init, all parts and complete, so the reported speed includes both
        // JSON round trips.
        long startTime = System.currentTimeMillis();
        String baseUrl = "https://" + uploadSubdomain + ".getpic.app/api/upload/multipart/";
        String destination = "individual";
        String slug = null;

        // Same type-to-destination mapping as the single-shot path; the result goes into both the
        // init and complete bodies.
        if ("gallery".equals(uploadType)) {
            destination = "gallery";
            if (uploadGallerySlug != null && !uploadGallerySlug.trim().isEmpty()) {
                slug = uploadGallerySlug.trim();
            }
        } else if ("selection".equals(uploadType)) {
            destination = "selection_preview";
        } else {
            destination = "individual";
        }

        String effectiveMime = (mimeType != null && !mimeType.isEmpty()) ? mimeType : "application/octet-stream";

        try {
            // Logged as fileSize / 1024, so an unknown size shows as 0 KB.
            String initMsg = (isPolish() ? "Rozpoczęto upload Multipart (Init): " : "Started Multipart upload (Init): ") + filename + " (" + (fileSize / 1024) + " KB)";
            logger.info(initMsg);
            if (logCallback != null) logCallback.log(initMsg);

            // The init body always has a slug key, set to an explicit JSON null when there is
            // none.
            JSONObject initReq = new JSONObject();
            initReq.put("destination", destination);
            if (slug != null) {
                initReq.put("slug", slug);
            } else {
                initReq.put("slug", JSONObject.NULL);
            }
            initReq.put("filename", filename);
            initReq.put("contentType", effectiveMime);

            // Init must answer with photoId, rawR2Key and uploadId; getString throws if any is
            // missing, which ends the upload with status 500 before any part is sent.
            String initResponseStr = postJson(baseUrl + "init", uploadApiKey, initReq.toString());
            JSONObject initRes = new JSONObject(initResponseStr);
            final String photoId = initRes.getString("photoId");
            final String rawR2Key = initRes.getString("rawR2Key");
            final String uploadId = initRes.getString("uploadId");

            logger.info("Init udany. photoId: {}, uploadId: {}", photoId, uploadId);

            // Size divided by CHUNK_SIZE, rounded up: 25 MiB gives 3 parts, exactly 20 MiB gives
            // 2, and an unknown size is sent as one part.
            int numPartsCalc = fileSize > 0 ? (int) Math.ceil((double) fileSize / CHUNK_SIZE) : 1;
            // Keeps at least one part, since Executors rejects a pool of zero threads.
            if (numPartsCalc <= 0) numPartsCalc = 1;
            final int numParts = numPartsCalc;

            // This is a process-wide system property, and it is set again on every multipart
            // upload.
            System.setProperty("http.maxConnections", "10");

            String partsStartMsg = (isPolish() ? "Rozpoczynam wysyłanie " : "Starting upload of ") + numParts + (isPolish() ? " części (6 wątków równolegle, bufor 10MB, direct streaming)..." : " parts (6 parallel threads, 10MB buffer, direct streaming)...");
            logger.info(partsStartMsg);
            if (logCallback != null) logCallback.log(partsStartMsg);

            // Tasks finish in any order and add from several threads, hence the synchronized list
            // and the sort before complete.
            List<PartInfo> parts = Collections.synchronizedList(new ArrayList<>());
            // At most six parts are in flight at once; a one-part upload uses a single thread.
            ExecutorService executor = Executors.newFixedThreadPool(Math.min(6, numParts));
            List<Callable<Void>> tasks = new ArrayList<>();

            // Part numbers start at 1, which the offset formula relies on.
            for (int i = 1; i <= numParts; i++) {
                final int partNum = i;
                tasks.add(() -> {
                    long offset = (long) (partNum - 1) * CHUNK_SIZE;
                    // The last part takes only the remainder. For a 25 MiB file, part 3 starts at
                    // offset 20 MiB with length 5 MiB. With an unknown size the single part asks for
                    // Long.MAX_VALUE bytes, which means reading to the end of the stream.
                    long length = fileSize > 0 ? Math.min(CHUNK_SIZE, fileSize - offset) : Long.MAX_VALUE;

                    // The identifiers are URL-encoded so any reserved characters survive as query
                    // values; URLEncoder's checked exception can propagate because the task is a
                    // Callable.
                    String partUrl = baseUrl + "part?rawR2Key=" + URLEncoder.encode(rawR2Key, "UTF-8") +
                                     "&uploadId=" + URLEncoder.encode(uploadId, "UTF-8") +
                                     "&partNumber=" + partNum;

                    // Each part gets three attempts, each with a fresh connection and a freshly
                    // opened range. Any exception counts as a failed attempt, including a non-2xx
                    // status or a missing etag.
                    int maxRetries = 3;
                    Exception lastEx = null;
                    for (int r = 0; r < maxRetries; r++) {
                        try {
                            URL url = new URL(partUrl);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setUseCaches(false);
                            conn.setDoOutput(true);
                            conn.setDoInput(true);
                            conn.setRequestMethod("POST");
                            conn.setRequestProperty("x-api-key", uploadApiKey);
                            conn.setRequestProperty("Content-Type", "application/octet-stream");
                            conn.setRequestProperty("Connection", "Keep-Alive");
                            conn.setConnectTimeout(15000);
                            conn.setReadTimeout(30000);
                            // Fixed-length mode sends a Content-Length of exactly length bytes.
                            // The chunk stream must supply that many bytes or the write fails, and
                            // the attempt is then retried. An unknown size is sent chunked.
                            if (fileSize > 0) {
                                conn.setFixedLengthStreamingMode(length);
                            } else {
                                conn.setChunkedStreamingMode(65536);
                            }

                            // Both the request body and the source range are closed after every
                            // attempt, so a retry rereads the range from its offset.
                            try (OutputStream out = conn.getOutputStream();
                                 InputStream chunkStream = streamSupplier.openStream(offset, length)) {
                                byte[] buffer = new byte[65536];
                                int bytesRead;
                                while ((bytesRead = chunkStream.read(buffer)) != -1) {
                                    out.write(buffer, 0, bytesRead);
                                }
                                out.flush();
                            }

                            // Reading the status completes the request; a 2xx reply must carry an
                            // etag in its JSON body.
                            int code = conn.getResponseCode();
                            if (code >= 200 && code < 300) {
                                String partResStr = readResponse(conn);
                                JSONObject partRes = new JSONObject(partResStr);
                                String etag = partRes.getString("etag");
                                // Added only after a successful reply, so each part number appears
                                // at most once in the list whatever the retries.
                                parts.add(new PartInfo(partNum, etag));

                                String partLog = (isPolish() ? "Wysłano część " : "Sent part ") + partNum + "/" + numParts + " (etag: " + etag + ")";
                                logger.info(partLog);
                                if (logCallback != null) logCallback.log(partLog);
                                // Returning here skips the remaining attempts.
                                return null;
                            } else {
                                String errBody = readResponse(conn);
                                throw new IOException("HTTP " + code + ": " + errBody);
                            }
                        } catch (Exception e) {
                            lastEx = e;
                            logger.warn("Retry części {}/{} (próba {}/{}): {}", partNum, numParts, r + 1, maxRetries, e.getMessage());
                            // Waits 300 ms after each failed attempt, including the last. An
                            // interrupt during the sleep ends the task with InterruptedException
                            // instead of the summary IOException.
                            Thread.sleep(300);
                        }
                    }
                    // Reached only when all three attempts fail; the message carries the last
                    // attempt's error.
                    throw new IOException((isPolish() ? "Część " : "Part ") + partNum + (isPolish() ? " nie powiodła się po powtórzeniach: " : " failed after retries: ") + (lastEx != null ? lastEx.getMessage() : "unknown error"));
                });
            }

            // invokeAll waits until every part has finished or failed. The pool is shut down even
            // when the wait is interrupted, so its threads do not stay alive.
            List<Future<Void>> futures;
            try {
                // A failing task does not stop the others; each Future holds its own outcome.
                futures = executor.invokeAll(tasks);
            } finally {
                executor.shutdown();
            }

            // get rethrows the first failed part, in part-number order, wrapped in
            // ExecutionException. The catch below turns that into status 500 and complete is never
            // sent.
            for (Future<Void> f : futures) {
                f.get();
            }

            // Complete receives the parts in ascending number, whatever order they finished in.
            Collections.sort(parts, Comparator.comparingInt(p -> p.partNumber));

            JSONObject completeReq = new JSONObject();
            completeReq.put("photoId", photoId);
            completeReq.put("rawR2Key", rawR2Key);
            completeReq.put("uploadId", uploadId);

            JSONArray partsArray = new JSONArray();
            for (PartInfo p : parts) {
                JSONObject pObj = new JSONObject();
                pObj.put("partNumber", p.partNumber);
                pObj.put("etag", p.etag);
                partsArray.put(pObj);
            }
            completeReq.put("parts", partsArray);

            completeReq.put("destination", destination);
            if (slug != null) {
                completeReq.put("slug", slug);
            } else {
                completeReq.put("slug", JSONObject.NULL);
            }

            completeReq.put("filename", filename);
            // Size is sent as 0 when unknown, and width and height as JSON null when not positive.
            completeReq.put("size", fileSize > 0 ? fileSize : 0);
            completeReq.put("width", width > 0 ? width : JSONObject.NULL);
            completeReq.put("height", height > 0 ? height : JSONObject.NULL);

            // postJson throws on any non-2xx reply, so reaching the next line means success; that
            // is why the message states Status: 200 as a constant. The response body is ignored.
            postJson(baseUrl + "complete", uploadApiKey, completeReq.toString());
            long endTime = System.currentTimeMillis();
            long durationMillis = endTime - startTime;
            double durationSeconds = durationMillis / 1000.0;
            double fileSizeMB = fileSize / (1024.0 * 1024.0);
            // Speed uses fileSize rather than counted bytes, so a size of 0 reports 0.00 MB/s; 30
            // MiB in 6.0 s gives 5.00 MB/s.
            double speedMBs = (durationSeconds > 0) ? (fileSizeMB / durationSeconds) : 0;

            String formattedSpeed = String.format(Locale.US, "%.2f MB/s", speedMBs);
            String formattedTime = String.format(Locale.US, "%.1f s", durationSeconds);

            String statusMsg = (isPolish() ? "Zakończono (Multipart): " : "Completed (Multipart): ") + filename + " | Status: 200" + (isPolish() ? " | Czas: " : " | Time: ") + formattedTime + (isPolish() ? " | Prędkość: " : " | Speed: ") + formattedSpeed;
            logger.info(statusMsg);
            if (logCallback != null) logCallback.log(statusMsg);
            return new UploadResult(200, statusMsg);

        } catch (Exception e) {
            logger.error("Multipart upload failed", e);
            String errMsg = (isPolish() ? "Błąd wysyłania (Multipart) " : "Upload error (Multipart) ") + filename + ": " + e.getMessage();
            if (logCallback != null) logCallback.log(errMsg);
            return new UploadResult(500, errMsg);
        }
    }

    /**
     * Posts a JSON body with the API key and returns the response text for 2xx. Otherwise it
     * throws IOException carrying the status, the URL and the error body.
     */
    private static String postJson(String urlStr, String apiKey, String jsonBody) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setUseCaches(false);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("x-api-key", apiKey);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);

        // Length is the UTF-8 byte count, not the character count, so a filename with multibyte
        // characters still matches the declared Content-Length.
        byte[] bodyBytes = jsonBody.getBytes(StandardCharsets.UTF_8);
        conn.setFixedLengthStreamingMode(bodyBytes.length);

        try (OutputStream os = conn.getOutputStream()) {
            os.write(bodyBytes);
            os.flush();
        }

        int code = conn.getResponseCode();
        if (code >= 200 && code < 300) {
            return readResponse(conn);
        } else {
            String err = readResponse(conn);
            throw new IOException("HTTP " + code + " dla " + urlStr + ": " + err);
        }
    }

    /**
     * Returns the entries of the response's data array. Unlike upload, blank input throws
     * IllegalArgumentException and a non-2xx status throws IOException.
     */
    public static List<GalleryItem> fetchGalleries(String uploadSubdomain, String uploadApiKey) throws Exception {
        if (uploadSubdomain == null || uploadSubdomain.trim().isEmpty()) {
            throw new IllegalArgumentException(isPolish() ? "Brak subdomeny" : "Subdomain is required");
        }
        if (uploadApiKey == null || uploadApiKey.trim().isEmpty()) {
            throw new IllegalArgumentException(isPolish() ? "Brak klucza API" : "API Key is required");
        }
        // Strips a scheme and everything from the domain suffix on, so a pasted full URL reduces
        // to the bare subdomain; upload applies the same two replacements unconditionally.
        String sub = uploadSubdomain.trim();
        if (sub.startsWith("http://") || sub.startsWith("https://")) {
            sub = sub.replaceAll("^https?://", "");
        }
        if (sub.contains(".getpic.app")) {
            sub = sub.replaceAll("\\.getpic\\.app.*", "");
        }
        sub = sub.trim();

        String urlStr = "https://" + sub + ".getpic.app/api/galleries";
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        // The key is trimmed before it is sent as the header.
        conn.setRequestProperty("x-api-key", uploadApiKey.trim());
        conn.setRequestProperty("Accept", "application/json");
        // Shorter timeouts than the upload paths: 10 s to connect and 15 s per read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);

        int code = conn.getResponseCode();
        if (code >= 200 && code < 300) {
            String jsonStr = readResponse(conn);
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A reply without data, or with data that is not an array, yields an empty list
            // instead of an error.
            JSONArray arr = jsonObj.optJSONArray("data");
            List<GalleryItem> list = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    String id = obj.optString("id", "");
                    String name = obj.optString("name", "");
                    String slug = obj.optString("slug", "");
                    list.add(new GalleryItem(id, name, slug));
                }
            }
            return list;
        } else {
            String err = readResponse(conn);
            throw new IOException("HTTP " + code + ": " + err);
        }
    }

    /**
     * Reads the whole body, from the input stream for 2xx or from the error stream otherwise.
     * Lines are joined without separators, which keeps JSON parseable but drops line breaks in
     * other text.
     */
    private static String readResponse(HttpURLConnection conn) throws IOException {
        InputStream is = null;
        try {
            // Calling getResponseCode again returns the status already received rather than
            // sending anything new.
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }
        } catch (Exception e) {
            is = conn.getErrorStream();
        }
        // getErrorStream gives null when there is no error body, so that case returns an empty
        // string.
        if (is == null) return "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        }
    }

    /**
     * Number and etag of one uploaded part, the pair the complete call needs.
     */
    private static class PartInfo {
        final int partNumber;
        final String etag;
        PartInfo(int partNumber, String etag) {
            this.partNumber = partNumber;
            this.etag = etag;
        }
    }

    /**
     * Caps reads from delegate at bytesToRead bytes, so a StreamSupplier can hand out one part's
     * range from a stream already positioned at its offset; it never skips to an offset itself.
     * Closing it closes the delegate.
     */
    public static class ChunkInputStream extends InputStream {
        private final InputStream delegate;
        private long bytesRemaining;

        public ChunkInputStream(InputStream delegate, long bytesToRead) {
            this.delegate = delegate;
            this.bytesRemaining = bytesToRead;
        }

        @Override
        public int read() throws IOException {
            // Reports end of stream once the quota is used, even if the delegate has more bytes.
            if (bytesRemaining <= 0) return -1;
            int b = delegate.read();
            if (b != -1) bytesRemaining--;
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (bytesRemaining <= 0) return -1;
            // Never asks the delegate for more than remains: with 5 bytes left and a 65,536-byte
            // buffer, only 5 are requested. The int cast is exact because the minimum is at most
            // len.
            int maxToRead = (int) Math.min(len, bytesRemaining);
            int read = delegate.read(b, off, maxToRead);
            // Subtracts only what arrived; if the delegate ends early, -1 passes through while
            // bytesRemaining stays positive.
            if (read != -1) bytesRemaining -= read;
            return read;
        }

        @Override
        public void close() throws IOException {
            delegate.close();
        }
    }
}
