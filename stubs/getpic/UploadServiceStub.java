/*
 * STAND-IN, not the real service: a small upload service for this machine only, in place of
 * https://<subdomain>.getpic.app/api/... that UploadManager calls. It answers CONNECT for
 * *.getpic.app:443 on a loopback port (a JVM reaches it through https.proxyHost/https.proxyPort)
 * and serves TLS there with a certificate for *.getpic.app that it makes with keytool.
 * It holds, per subdomain, an API key and galleries, and stores what it receives under its data
 * folder: <data>/<subdomain>/<destination>[/<slug>]/<filename>, beside <filename>.json with the
 * content type, width and height.
 *
 * Run: UploadServiceStub <port> <data folder> <subdomain>:<api key>[:<id>/<slug>/<name>,...] ...
 */
package getpic;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadServiceStub {

    private static final char[] PASSWORD = "changeit".toCharArray();

    private final File dataDir;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, JSONObject> uploads = new ConcurrentHashMap<>();
    private final ServerSocket proxy;
    private final HttpsServer https;
    private final File trustStore;

    private static class Account {
        final String apiKey;
        final Map<String, String[]> galleries = new LinkedHashMap<>(); // slug -> id, name

        Account(String apiKey) {
            this.apiKey = apiKey;
        }
    }

    /**
     * Serves on port (0 for any free one), with accounts written
     * subdomain:apiKey[:id/slug/name,...].
     */
    public static UploadServiceStub start(int port, File dataDir, String... accountSpecs) throws Exception {
        return new UploadServiceStub(port, dataDir, accountSpecs);
    }

    private UploadServiceStub(int port, File dataDir, String[] accountSpecs) throws Exception {
        this.dataDir = dataDir;
        for (String spec : accountSpecs) {
            String[] fields = spec.split(":", 3);
            Account account = new Account(fields[1]);
            if (fields.length > 2 && !fields[2].isEmpty()) {
                for (String gallery : fields[2].split(",")) {
                    String[] g = gallery.split("/", 3);
                    account.galleries.put(g[1], new String[] {g[0], g[2]});
                }
            }
            accounts.put(fields[0], account);
        }
        dataDir.mkdirs();
        File keyStore = new File(dataDir, "stub-keystore.p12");
        trustStore = new File(dataDir, "stub-truststore.p12");
        if (!keyStore.exists()) {
            makeCertificate(keyStore);
        }
        KeyStore keys = load(keyStore);
        if (!trustStore.exists()) {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, PASSWORD);
            trust.setCertificateEntry("getpic", keys.getCertificate("getpic"));
            try (OutputStream out = new FileOutputStream(trustStore)) {
                trust.store(out, PASSWORD);
            }
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);

        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/api/", this::handle);
        https.start();

        proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptTunnels, "stub-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void makeCertificate(File keyStore) throws Exception {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "getpic", "-keyalg", "RSA",
            "-keysize", "2048", "-validity", "365", "-dname", "CN=*.getpic.app",
            "-ext", "SAN=dns:*.getpic.app", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
            "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
            .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + output);
        }
    }

    private static KeyStore load(File file) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, PASSWORD);
        }
        return store;
    }

    public int port() {
        return proxy.getLocalPort();
    }

    /**
     * Points this JVM's HTTPS connections at the stand-in: its proxy, and trust in its certificate.
     */
    public void pointJvmHere() throws Exception {
        System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(port()));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(load(trustStore));
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    public void stop() throws IOException {
        proxy.close();
        https.stop(0);
    }

    // --- The CONNECT proxy: each tunnel to *.getpic.app:443 is joined to the TLS server. ---

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client), "stub-tunnel").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    client.close();
                    return;
                }
                head.write(b);
            }
            String[] requestLine = head.toString(StandardCharsets.ISO_8859_1).split("\r\n")[0].split(" ");
            OutputStream out = client.getOutputStream();
            if (!requestLine[0].equals("CONNECT") || !requestLine[1].matches("[A-Za-z0-9-]+\\.getpic\\.app:443")) {
                System.out.println(requestLine[0] + " " + requestLine[1] + " 403");
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Thread back = new Thread(() -> pipe(server, client), "stub-tunnel-back");
            back.start();
            pipe(client, server);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ignored) {
            // the other side closed
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    // --- The API ---

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String answer;
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String subdomain = host == null ? "" : host.replaceAll("\\.getpic\\.app(:\\d+)?$", "");
            Account account = accounts.get(subdomain);
            String key = exchange.getRequestHeaders().getFirst("x-api-key");
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (account == null || key == null || !account.apiKey.equals(key)) {
                throw new ApiError(401, "invalid API key");
            }
            answer = route(exchange, subdomain, account, body).toString();
            status = 200;
        } catch (ApiError e) {
            status = e.status;
            answer = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        } catch (Exception e) {
            status = 400;
            answer = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(HttpExchange exchange, String subdomain, Account account, byte[] body) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (method.equals("GET") && path.equals("/api/galleries")) {
            JSONArray data = new JSONArray();
            for (Map.Entry<String, String[]> g : account.galleries.entrySet()) {
                data.put(new JSONObject().put("id", g.getValue()[0]).put("name", g.getValue()[1]).put("slug", g.getKey()));
            }
            return new JSONObject().put("data", data);
        }
        if (!method.equals("POST")) {
            throw new ApiError(404, "no such endpoint");
        }
        switch (path) {
            case "/api/upload":
                return uploadForm(exchange, subdomain, account, body);
            case "/api/upload/multipart/init":
                return initMultipart(subdomain, account, new JSONObject(new String(body, StandardCharsets.UTF_8)));
            case "/api/upload/multipart/part":
                return storePart(subdomain, query(exchange.getRequestURI().getRawQuery()), body);
            case "/api/upload/multipart/complete":
                return completeMultipart(subdomain, new JSONObject(new String(body, StandardCharsets.UTF_8)));
            default:
                throw new ApiError(404, "no such endpoint");
        }
    }

    /**
     * The folder a destination and slug store to; a gallery slug must be one the account holds.
     */
    private File targetDir(String subdomain, Account account, String destination, String slug) throws ApiError {
        if (!Arrays.asList("individual", "gallery", "selection_preview").contains(destination)) {
            throw new ApiError(400, "unknown destination " + destination);
        }
        File dir = new File(new File(dataDir, subdomain), destination);
        if (destination.equals("gallery") && slug != null && !slug.isEmpty()) {
            if (!account.galleries.containsKey(slug)) {
                throw new ApiError(404, "no gallery " + slug);
            }
            dir = new File(dir, slug);
        }
        return dir;
    }

    private static File store(File dir, String filename, String contentType, Object width, Object height, File content) throws IOException {
        dir.mkdirs();
        File target = new File(dir, new File(filename).getName());
        Files.move(content.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        JSONObject meta = new JSONObject();
        try {
            meta.put("contentType", contentType).put("width", width).put("height", height).put("size", target.length());
        } catch (Exception e) {
            throw new IOException(e);
        }
        Files.write(new File(dir, target.getName() + ".json").toPath(), meta.toString().getBytes(StandardCharsets.UTF_8));
        return target;
    }

    private JSONObject uploadForm(HttpExchange exchange, String subdomain, Account account, byte[] body) throws Exception {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data; boundary=")) {
            throw new ApiError(400, "expected multipart/form-data");
        }
        byte[] delimiter = ("\r\n--" + type.substring(type.indexOf('=') + 1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String filename = null;
        String contentType = null;
        // Each part runs from the end of a delimiter line to the next delimiter; "--" after one
        // ends the form.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (body.length < start + 2 || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, headEnd + 4);
            if (headEnd < 0 || next < 0) {
                throw new ApiError(400, "malformed form");
            }
            String head = new String(body, start + 2, headEnd - start - 2, StandardCharsets.UTF_8);
            String name = find(head, "[; ]name=\"([^\"]*)\"");
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            if ("file".equals(name)) {
                file = content;
                filename = find(head, "[; ]filename=\"([^\"]*)\"");
                contentType = find(head, "Content-Type: ([^\r\n]*)");
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        if (file == null || filename == null || filename.isEmpty()) {
            throw new ApiError(400, "no file");
        }
        File dir = targetDir(subdomain, account, fields.getOrDefault("destination", ""), fields.get("slug"));
        File temp = File.createTempFile("upload", ".part", dataDir);
        Files.write(temp.toPath(), file);
        Object width = fields.containsKey("width") ? (Object) Integer.parseInt(fields.get("width")) : JSONObject.NULL;
        Object height = fields.containsKey("height") ? (Object) Integer.parseInt(fields.get("height")) : JSONObject.NULL;
        store(dir, filename, contentType, width, height, temp);
        return new JSONObject().put("photoId", UUID.randomUUID().toString()).put("filename", filename);
    }

    private JSONObject initMultipart(String subdomain, Account account, JSONObject request) throws Exception {
        String slug = request.isNull("slug") ? null : request.getString("slug");
        String filename = request.getString("filename");
        File dir = targetDir(subdomain, account, request.getString("destination"), slug);
        String photoId = UUID.randomUUID().toString();
        String uploadId = UUID.randomUUID().toString();
        String rawR2Key = "raw/" + subdomain + "/" + photoId + "/" + filename;
        uploads.put(uploadId, new JSONObject().put("subdomain", subdomain).put("photoId", photoId)
            .put("rawR2Key", rawR2Key).put("dir", dir.getPath()).put("filename", filename)
            .put("contentType", request.optString("contentType", "application/octet-stream")));
        return new JSONObject().put("photoId", photoId).put("rawR2Key", rawR2Key).put("uploadId", uploadId);
    }

    private File partFile(String uploadId, int partNumber) {
        return new File(new File(dataDir, ".parts/" + uploadId), String.valueOf(partNumber));
    }

    private JSONObject findUpload(String subdomain, String uploadId, String rawR2Key) throws ApiError {
        JSONObject upload = uploadId == null ? null : uploads.get(uploadId);
        if (upload == null || !upload.optString("subdomain").equals(subdomain) || !upload.optString("rawR2Key").equals(rawR2Key)) {
            throw new ApiError(404, "no such upload");
        }
        return upload;
    }

    private JSONObject storePart(String subdomain, Map<String, String> query, byte[] body) throws Exception {
        findUpload(subdomain, query.get("uploadId"), query.get("rawR2Key"));
        int partNumber = Integer.parseInt(query.get("partNumber"));
        if (partNumber < 1) {
            throw new ApiError(400, "bad partNumber");
        }
        File part = partFile(query.get("uploadId"), partNumber);
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), body);
        return new JSONObject().put("etag", md5(body));
    }

    private JSONObject completeMultipart(String subdomain, JSONObject request) throws Exception {
        String uploadId = request.getString("uploadId");
        JSONObject upload = findUpload(subdomain, uploadId, request.getString("rawR2Key"));
        if (!upload.getString("photoId").equals(request.getString("photoId"))) {
            throw new ApiError(400, "photoId does not match the upload");
        }
        JSONArray parts = request.getJSONArray("parts");
        File[] stored = partFile(uploadId, 1).getParentFile().listFiles();
        if (stored == null || parts.length() != stored.length) {
            throw new ApiError(400, "parts listed: " + parts.length() + ", parts stored: " + (stored == null ? 0 : stored.length));
        }
        File joined = File.createTempFile("upload", ".part", dataDir);
        try (OutputStream out = new FileOutputStream(joined)) {
            for (int i = 0; i < parts.length(); i++) {
                JSONObject p = parts.getJSONObject(i);
                File part = partFile(uploadId, i + 1);
                if (p.getInt("partNumber") != i + 1 || !part.exists()) {
                    throw new ApiError(400, "parts must be 1.." + parts.length() + " in order");
                }
                byte[] bytes = Files.readAllBytes(part.toPath());
                if (!md5(bytes).equals(p.getString("etag"))) {
                    throw new ApiError(400, "etag mismatch for part " + (i + 1));
                }
                out.write(bytes);
            }
        }
        // A size of 0 stands for an unknown size.
        long received = joined.length();
        if (request.getLong("size") > 0 && received != request.getLong("size")) {
            joined.delete();
            throw new ApiError(400, "size " + request.getLong("size") + " does not match " + received + " bytes received");
        }
        store(new File(upload.getString("dir")), upload.getString("filename"), upload.getString("contentType"),
            request.opt("width"), request.opt("height"), joined);
        for (File part : stored) {
            part.delete();
        }
        partFile(uploadId, 1).getParentFile().delete();
        uploads.remove(uploadId);
        return new JSONObject().put("photoId", upload.getString("photoId"));
    }

    // --- Helpers ---

    private static class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: UploadServiceStub <port> <data folder> <subdomain>:<api key>[:<id>/<slug>/<name>,...] ...");
            System.exit(2);
        }
        UploadServiceStub stub = start(Integer.parseInt(args[0]), new File(args[1]), Arrays.copyOfRange(args, 2, args.length));
        System.out.println("Upload service stand-in: proxy on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + stub.port()
            + ", trust store " + stub.trustStore.getPath() + " (password changeit)");
    }
}
