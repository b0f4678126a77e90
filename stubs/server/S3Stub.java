// Stand-in for Amazon S3 as the app uses it: SelectOrderTypeActivity uploads an order document with
// the AWS SDK's TransferUtility (PUT, or multipart above 5 MB) to https://<bucket>.s3.ap-south-1.
// amazonaws.com/<key>, and the uploaded-orders list opens that URL. Not the real service: our own
// code, in-process. start() points the JVM's https proxy settings at a local tunnel that answers the
// SDK's CONNECT and pipes it into a local HttpsServer, whose self-signed certificate (made here with
// the JDK's keytool, into target/s3stub/) the JVM trusts through the standard trust-store settings.
// Objects go into SellerServer's `objects` (key "bucket/key"), signed only with the key pair that
// GetS3Details hands out (AWS Signature V4), and are served back by URL. The same tunnel and
// certificate carry the seller service's https requests (SELLER_HOST:443) to SellerServer.
package server;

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
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class S3Stub {

    static final String REGION = "ap-south-1";
    static final String HOST_SUFFIX = ".s3." + REGION + ".amazonaws.com";
    static final String SELLER_HOST = SellerServer.SELLER_HOST.substring("http://".length());
    private static final String PASSWORD = "s3stub-pass";
    private static final File KEY_STORE = new File("target/s3stub/server.p12").getAbsoluteFile();
    private static final File TRUST_STORE = new File("target/s3stub/trust.p12").getAbsoluteFile();

    private final SellerServer mSeller;
    private final Map<String, Map<Integer, byte[]>> mParts = new ConcurrentHashMap<>();  // uploadId -> parts
    private final ExecutorService mThreads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "s3-stub");
        t.setDaemon(true);
        return t;
    });
    private HttpsServer mHttps;
    private ServerSocket mTunnel;
    private String mOldHost, mOldPort;

    private S3Stub(SellerServer seller) {
        mSeller = seller;
    }

    /** Starts the tunnel and the HTTPS server on loopback and routes the JVM's https requests here (SellerServer.start() does). */
    public static S3Stub start(SellerServer seller) throws Exception {
        S3Stub s = new S3Stub(seller);
        trustStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys(), PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        s.mHttps = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.mHttps.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.mHttps.createContext("/", s::handle);
        s.mHttps.setExecutor(s.mThreads);
        s.mHttps.start();
        s.mTunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        s.mThreads.execute(s::acceptTunnels);
        s.mOldHost = System.getProperty("https.proxyHost");
        s.mOldPort = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.mTunnel.getLocalPort()));
        return s;
    }

    public void stop() throws IOException {
        mTunnel.close();
        mHttps.stop(0);
        mThreads.shutdownNow();
        restore("https.proxyHost", mOldHost);
        restore("https.proxyPort", mOldPort);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key);
        else System.setProperty(key, value);
    }

    /**
     * Once per JVM: a key pair for *.s3.<region>.amazonaws.com (keytool) and a trust store holding its
     * certificate, named in javax.net.ssl.trustStore/-Password/-Type. The JVM reads these settings at its
     * first TLS connection and keeps them, so SellerServer.start(), which runs before any app code, calls
     * this too. The settings themselves mark it done: each Robolectric sandbox loads this class anew.
     */
    public static synchronized void trustStore() throws IOException {
        if (TRUST_STORE.getPath().equals(System.getProperty("javax.net.ssl.trustStore"))) return;
        try {
            TRUST_STORE.getParentFile().mkdirs();
            KEY_STORE.delete();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "s3", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=s3." + REGION + ".amazonaws.com", "-ext", "SAN=dns:*" + HOST_SUFFIX + ",dns:" + SELLER_HOST,
                    "-keystore", KEY_STORE.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String out = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (keytool.waitFor() != 0) throw new IOException("keytool: " + out);
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("s3", keys().getCertificate("s3"));
            try (OutputStream o = new FileOutputStream(TRUST_STORE)) {
                trust.store(o, PASSWORD.toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", TRUST_STORE.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    private static KeyStore keys() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        return keys;
    }

    // ---- the https proxy: CONNECT <bucket>.s3.<region>.amazonaws.com:443 or SELLER_HOST:443, piped into the HttpsServer ----
    private void acceptTunnels() {
        while (!mTunnel.isClosed()) {
            try {
                Socket client = mTunnel.accept();
                mThreads.execute(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) throw new IOException("closed");
                head.append((char) c);
            }
            String[] line = head.toString().split(" ");
            OutputStream out = client.getOutputStream();
            if (!line[0].equals("CONNECT") || !(line[1].endsWith(HOST_SUFFIX + ":443") || line[1].equals(SELLER_HOST + ":443"))) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket server = new Socket("127.0.0.1", mHttps.getAddress().getPort());
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            mThreads.execute(() -> pipe(server, client));
            pipe(client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    // ---- S3: PUT object, multipart upload (POST ?uploads, PUT ?partNumber&uploadId, POST ?uploadId), GET ----
    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":443$", "");
            if (host.equals(SELLER_HOST)) {
                mSeller.handle(ex);
                return;
            }
            String bucket = host.substring(0, host.length() - HOST_SUFFIX.length());
            String key = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(1), "UTF-8");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (!bucket.equals(mSeller.s3Bucket())) {
                error(ex, 404, "NoSuchBucket", "The specified bucket does not exist");
            } else if (method.equals("GET")) {
                byte[] object = mSeller.objects.get(bucket + "/" + key);
                if (object == null) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                } else {
                    String type = URLConnection.guessContentTypeFromName(key);
                    ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
                    ex.getResponseHeaders().set("ETag", "\"" + md5(object) + "\"");
                    send(ex, 200, object);
                }
            } else if (!signedByKeyPair(ex)) {
                error(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
            } else {
                // The chunk signatures are dropped unchecked. S3 verifies each chunk's signature
                // of a STREAMING- body.
                if (ex.getRequestHeaders().getFirst("x-amz-content-sha256").startsWith("STREAMING-")) {
                    body = unchunk(body);
                }
                if (method.equals("POST") && query.containsKey("uploads")) {
                    String uploadId = Long.toHexString(System.nanoTime());
                    mParts.put(uploadId, new TreeMap<>());
                    xml(ex, "<InitiateMultipartUploadResult><Bucket>" + bucket + "</Bucket><Key>" + key
                            + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
                } else if (method.equals("PUT") && query.containsKey("uploadId")) {
                    Map<Integer, byte[]> parts = mParts.get(query.get("uploadId"));
                    if (parts == null) {
                        error(ex, 404, "NoSuchUpload", "The specified upload does not exist.");
                        return;
                    }
                    parts.put(Integer.parseInt(query.get("partNumber")), body);
                    ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                    send(ex, 200, new byte[0]);
                } else if (method.equals("POST") && query.containsKey("uploadId")) {
                    Map<Integer, byte[]> parts = mParts.remove(query.get("uploadId"));
                    if (parts == null) {
                        error(ex, 404, "NoSuchUpload", "The specified upload does not exist.");
                        return;
                    }
                    ByteArrayOutputStream object = new ByteArrayOutputStream();
                    Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                    while (m.find()) {
                        // Parts are joined only by the part numbers listed, with their ETags
                        // ignored. There is no check for S3's 5 MB minimum on non-final parts. A
                        // number never uploaded ends in a 500 InternalError here, where S3 answers
                        // 400 InvalidPart.
                        object.write(parts.get(Integer.parseInt(m.group(1))));
                    }
                    mSeller.objects.put(bucket + "/" + key, object.toByteArray());
                    // The ETag is the MD5 of the whole joined object. S3 uses the MD5 of the
                    // concatenated part digests, followed by "-" and the part count.
                    xml(ex, "<CompleteMultipartUploadResult><Location>https://" + host + "/" + key + "</Location><Bucket>"
                            + bucket + "</Bucket><Key>" + key + "</Key><ETag>\"" + md5(object.toByteArray())
                            + "-" + parts.size() + "\"</ETag></CompleteMultipartUploadResult>");
                } else if (method.equals("PUT")) {
                    mSeller.objects.put(bucket + "/" + key, body);
                    ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                    send(ex, 200, new byte[0]);
                } else {
                    // DELETE, including aborting a multipart upload, gets 405 here, while S3
                    // supports both.
                    error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
                }
            }
        } catch (Exception e) {
            error(ex, 500, "InternalError", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** AWS Signature V4 of the request's headers, with the access key and secret of GetS3Details. */
    private boolean signedByKeyPair(HttpExchange ex) throws Exception {
        // Only the signature is compared. X-Amz-Date is not checked against the clock, though S3
        // rejects requests more than 15 minutes off, and the body is not hashed against
        // x-amz-content-sha256.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("AWS4-HMAC-SHA256 ")) return false;
        Map<String, String> fields = new TreeMap<>();
        for (String field : auth.substring(17).split(",")) {
            String[] kv = field.trim().split("=", 2);
            fields.put(kv[0], kv[1]);
        }
        String[] credential = fields.get("Credential").split("/", 2);
        if (!credential[0].equals(mSeller.s3AccessKey())) return false;
        StringBuilder canonical = new StringBuilder(ex.getRequestMethod()).append('\n')
                .append(ex.getRequestURI().getRawPath()).append('\n');
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : rawQuery(ex.getRequestURI().getRawQuery()).entrySet()) {
            query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        canonical.append(query).append('\n');
        for (String header : fields.get("SignedHeaders").split(";")) {
            String value = ex.getRequestHeaders().getFirst(header);
            canonical.append(header).append(':').append(value == null ? "" : value.trim().replaceAll(" +", " ")).append('\n');
        }
        canonical.append('\n').append(fields.get("SignedHeaders")).append('\n')
                .append(ex.getRequestHeaders().getFirst("x-amz-content-sha256"));
        String toSign = "AWS4-HMAC-SHA256\n" + ex.getRequestHeaders().getFirst("X-Amz-Date") + "\n" + credential[1] + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(canonical.toString().getBytes(StandardCharsets.UTF_8)));
        byte[] signingKey = ("AWS4" + mSeller.s3SecretKey()).getBytes(StandardCharsets.UTF_8);
        for (String part : credential[1].split("/")) {
            signingKey = hmac(signingKey, part);
        }
        return hex(hmac(signingKey, toSign)).equals(fields.get("Signature"));
    }

    /** The payload of an aws-chunked body: "<hex size>;chunk-signature=...\r\n<data>\r\n" until size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (true) {
            int eol = pos;
            while (body[eol] != '\r') eol++;
            String header = new String(body, pos, eol - pos, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) return out.toByteArray();
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
    }

    private static Map<String, String> rawQuery(String raw) {
        Map<String, String> map = new TreeMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return map;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new TreeMap<>();
        for (Map.Entry<String, String> e : rawQuery(raw).entrySet()) {
            map.put(URLDecoder.decode(e.getKey(), "UTF-8"), URLDecoder.decode(e.getValue(), "UTF-8"));
        }
        return map;
    }

    private static void xml(HttpExchange ex, String xml) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        send(ex, 200, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml.replaceFirst(">",
                " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">")).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String code, String message) {
        try {
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            send(ex, status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                    + message + "</Message><RequestId>stub</RequestId></Error>").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the client is gone
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.getResponseHeaders().set("x-amz-request-id", "stub");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] data) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(data));
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
