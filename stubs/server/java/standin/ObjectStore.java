// Stand-in for Amazon S3, path style (/{bucket}/{key}), as the AWS Android SDK's TransferUtility
// uses it: GET (with Range) and HEAD of objects, and PUT of objects. It starts with the data set's files (stubs/server/data/s3/<bucket>/<key>) and keeps
// uploads in memory. The ETag is the quoted hex MD5 of the object, which the SDK checks.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

class ObjectStore {

    private static class StoredObject {
        final byte[] bytes;
        final String contentType;
        final String etag;
        final Instant lastModified = Instant.now();

        StoredObject(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = "\"" + md5Hex(bytes) + "\"";
        }
    }

    /** "bucket/key" -> object. */
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();

    void load(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String name = root.relativize(file).toString().replace('\\', '/');
                objects.put(name, new StoredObject(Files.readAllBytes(file), contentType(name)));
            }
        }
    }

    byte[] bytes(String name) {
        StoredObject object = objects.get(name);
        return object == null ? null : object.bytes;
    }

    void handle(HttpExchange exchange, String name) throws IOException {
        switch (exchange.getRequestMethod()) {
            case "GET":
            case "HEAD":
                get(exchange, name);
                break;
            case "PUT":
                byte[] body = payload(exchange);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                // Without a Content-Type header the type is guessed from the extension, where S3
                // stores binary/octet-stream.
                objects.put(name, new StoredObject(body, type != null ? type : contentType(name)));
                exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
                // The object is kept without checking the request signature, the aws-chunked chunk
                // signatures or a Content-MD5 header, all of which S3 checks before it answers
                // 200.
                exchange.sendResponseHeaders(200, -1);
                break;
            default:
                // DELETE, POST (multipart uploads among them) and any other method get 405 here,
                // where S3 carries them out.
                error(exchange, 405, "MethodNotAllowed");
        }
    }

    private void get(HttpExchange exchange, String name) throws IOException {
        StoredObject object = objects.get(name);
        if (object == null) {
            // A bucket that does not exist also gets NoSuchKey here; S3 answers NoSuchBucket for
            // it.
            error(exchange, 404, "NoSuchKey");
            return;
        }
        int from = 0;
        int to = object.bytes.length - 1;
        int status = 200;
        Matcher range = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (range.matches() && !(range.group(1) + range.group(2)).isEmpty()) {
            if (range.group(1).isEmpty()) {
                from = Math.max(0, object.bytes.length - Integer.parseInt(range.group(2)));
            } else {
                from = Integer.parseInt(range.group(1));
                to = range.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(range.group(2)));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + object.bytes.length);
                error(exchange, 416, "InvalidRange");
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + object.bytes.length);
        }
        // If-Match, If-None-Match and the other conditional headers are not read, unlike S3, which
        // can answer 304 or 412 for them.
        exchange.getResponseHeaders().set("ETag", object.etag);
        exchange.getResponseHeaders().set("Content-Type", object.contentType);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Last-Modified",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(object.lastModified.atZone(ZoneOffset.UTC)));
        int length = to - from + 1;
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
            exchange.getResponseBody().write(object.bytes, from, length);
        }
    }

    /** The request body; the SDK's signed "aws-chunked" bodies are taken apart into their data. */
    private static byte[] payload(HttpExchange exchange) throws IOException {
        byte[] body = StandInServer.readBody(exchange);
        String hash = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (!(hash != null && hash.startsWith("STREAMING-")) && !(encoding != null && encoding.contains("aws-chunked"))) {
            return body;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) {
                break;
            }
            data.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return data.toByteArray();
    }

    private static void xml(HttpExchange exchange, int status, String element, String content) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + element + " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">"
                + content + "</" + element + ">";
        StandInServer.send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int status, String code) throws IOException {
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            xml(exchange, status, "Error", "<Code>" + code + "</Code><Message>" + code + "</Message>");
        }
    }

    private static String contentType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "pdf": return "application/pdf";
            case "png": return "image/png";
            case "mp4": return "video/mp4";
            case "zip": case "spn": return "application/zip";
            case "csv": return "text/csv";
            case "txt": return "text/plain";
            default: return "application/octet-stream";
        }
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
