// Stands in for the backup part of the app's web API and for the object storage it signs uploads
// and downloads for (T/net/OssUploadBuilder.java posts the multipart form, okdownload in
// T/utils/DataManager.kt fetches the zip back).
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Backups of each account, the uploads signed for them and the signed download links. Locks on
 * the server, like the rest of its data.
 */
final class BackupStore {
    static final String UPLOAD_PATH = "/oss/upload/";
    static final String FILE_PATH = "/oss/backups/";
    static final long SIGNATURE_LIFETIME_MS = 60 * 60 * 1000L;

    private final ClosetApiServer server;
    private final String accessKeyId = "replacement";
    private final byte[] secret = new byte[32];
    private final Map<Long, List<Backup>> byAccount = new HashMap<>();
    private final Map<String, Backup> byId = new HashMap<>();
    private final Map<String, Pending> pending = new HashMap<>();

    static final class Backup {
        String id;
        long accountId;
        long size;
        String meta;
        Date insertedAt;
        byte[] data;
    }

    /** An upload that upload_info signed and that has not arrived yet. */
    static final class Pending {
        ClosetApiServer.Account account;
        long size;
        String meta;
        long expiresAt;
    }

    BackupStore(ClosetApiServer server) {
        this.server = server;
        server.random.nextBytes(secret);
    }

    private List<Backup> list(ClosetApiServer.Account account) {
        return byAccount.computeIfAbsent(account.id, id -> new ArrayList<>());
    }

    long storageUsage(ClosetApiServer.Account account) {
        synchronized (server) {
            long usage = 0;
            for (Backup backup : list(account)) {
                usage += backup.size;
            }
            return usage;
        }
    }

    /** The newest backup, or JSON null. */
    JsonElement latest(ClosetApiServer.Account account) {
        synchronized (server) {
            List<Backup> backups = list(account);
            return backups.isEmpty() ? JsonNull.INSTANCE : json(backups.get(backups.size() - 1));
        }
    }

    /** The Backup model, with a download link signed for an hour. */
    private JsonObject json(Backup backup) {
        long expires = System.currentTimeMillis() + SIGNATURE_LIFETIME_MS;
        JsonObject json = new JsonObject();
        json.addProperty("id", backup.id);
        json.addProperty("url", server.rootUrl() + FILE_PATH.substring(1) + backup.id + "/backup.zip?expires="
                + expires + "&signature=" + sign(backup.id + "\n" + expires));
        json.add("comment", JsonNull.INSTANCE);
        json.addProperty("size", backup.size);
        json.addProperty("size_text", ClosetApiServer.sizeText(backup.size));
        json.addProperty("inserted_at", ClosetApiServer.formatDate(backup.insertedAt));
        json.addProperty("meta", backup.meta);
        return json;
    }

    /**
     * The signed form fields for one upload of size bytes (the keys OssUploadBuilder reads), and the
     * host to post them to. Refused when the backup would not fit the storage left.
     */
    JsonElement uploadInfo(ClosetApiServer.Account account, ClosetApiServer.Request req)
            throws ClosetApiServer.ApiError {
        synchronized (server) {
            long size;
            try {
                size = Long.parseLong(req.query.get("size"));
            } catch (RuntimeException e) {
                throw new ClosetApiServer.ApiError(422, "Missing or bad size");
            }
            String meta = req.query.get("meta");
            if (size <= 0 || meta == null) {
                throw new ClosetApiServer.ApiError(422, "Missing or bad size or meta");
            }
            try {
                JsonParser.parseString(meta).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ClosetApiServer.ApiError(422, "meta must be a JSON object");
            }
            if (storageUsage(account) + size > ClosetApiServer.STORAGE_LIMIT) {
                throw new ClosetApiServer.ApiError(422, "Not enough storage space left. Top up now");
            }
            String key = "backups/" + account.id + "/" + UUID.randomUUID() + ".zip";
            Pending upload = new Pending();
            upload.account = account;
            upload.size = size;
            upload.meta = meta;
            upload.expiresAt = System.currentTimeMillis() + SIGNATURE_LIFETIME_MS;
            pending.put(key, upload);
            JsonObject policy = new JsonObject();
            policy.addProperty("expiration", upload.expiresAt);
            policy.addProperty("key", key);
            policy.addProperty("max_size", size);
            // The policy here holds a millisecond expiry, the key and a max_size field, which only
            // this server reads back in receive; the object storage's POST policy instead carries
            // an ISO 8601 expiration and a conditions array (such as content-length-range).
            String encodedPolicy = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject info = new JsonObject();
            info.addProperty("host", server.rootUrl() + UPLOAD_PATH.substring(1));
            info.addProperty("access_key_id", accessKeyId);
            info.addProperty("policy", encodedPolicy);
            info.addProperty("signature", sign(encodedPolicy));
            info.addProperty("acl", "private");
            info.addProperty("key", key);
            return info;
        }
    }

    /** Adds the size of a backup the user downloaded to this month's download traffic. */
    JsonElement reportDownload(ClosetApiServer.Account account, ClosetApiServer.Request req)
            throws ClosetApiServer.ApiError {
        synchronized (server) {
            Backup backup = byId.get(req.param("id"));
            if (backup == null || backup.accountId != account.id) {
                throw new ClosetApiServer.ApiError(404, "No such backup");
            }
            server.trafficUsage(account);
            account.trafficUsage += backup.size;
            return null;
        }
    }

    JsonElement deleteAll(ClosetApiServer.Account account) {
        synchronized (server) {
            for (Backup backup : list(account)) {
                byId.remove(backup.id);
            }
            byAccount.remove(account.id);
            pending.values().removeIf(upload -> upload.account == account);
            return null;
        }
    }

    /** The upload form and the backup files; false for any other path. */
    boolean serveFile(ClosetApiServer.Request req) throws IOException, ClosetApiServer.ApiError {
        if (req.path.equals(UPLOAD_PATH)) {
            if (!req.method.equals("POST")) {
                throw new ClosetApiServer.ApiError(405, "Method not allowed");
            }
            // A posted upload is answered with the new Backup JSON in the API envelope, where the
            // object storage answers 204 with no body unless the form asks for another status.
            server.sendEnvelope(req.exchange, receive(req), null);
            return true;
        }
        if (req.path.startsWith(FILE_PATH) && req.path.endsWith("/backup.zip")) {
            String id = req.path.substring(FILE_PATH.length(), req.path.length() - "/backup.zip".length());
            download(req, id);
            return true;
        }
        return false;
    }

    /** Checks the signed form like the object storage would, then keeps the file as a backup. */
    private JsonElement receive(ClosetApiServer.Request req) throws ClosetApiServer.ApiError {
        Map<String, Multipart.Part> form = Multipart.parse(
                req.exchange.getRequestHeaders().getFirst("Content-Type"), req.body);
        String policy = value(form, "policy");
        String key = value(form, "key");
        Multipart.Part file = form.get("file");
        if (!accessKeyId.equals(value(form, "OSSAccessKeyId")) || policy == null
                || !MessageDigest.isEqual(sign(policy).getBytes(StandardCharsets.UTF_8),
                String.valueOf(value(form, "signature")).getBytes(StandardCharsets.UTF_8))) {
            // Refused uploads and links go out as this server's API errors with a status and
            // message, where the object storage answers with an XML error document.
            throw new ClosetApiServer.ApiError(403, "The upload signature does not match");
        }
        if (file == null || file.filename == null) {
            throw new ClosetApiServer.ApiError(400, "The form has no file");
        }
        synchronized (server) {
            JsonObject signed = JsonParser.parseString(
                    new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
            Pending upload = pending.get(key);
            if (upload == null || !signed.get("key").getAsString().equals(key)
                    || upload.expiresAt < System.currentTimeMillis()) {
                throw new ClosetApiServer.ApiError(403, "The upload is not signed or has expired");
            }
            if (file.data.length > signed.get("max_size").getAsLong()) {
                throw new ClosetApiServer.ApiError(400, "The file is larger than signed");
            }
            if (storageUsage(upload.account) + file.data.length > ClosetApiServer.STORAGE_LIMIT) {
                throw new ClosetApiServer.ApiError(422, "Not enough storage space left. Top up now");
            }
            pending.remove(key);
            Backup backup = new Backup();
            backup.id = UUID.randomUUID().toString().replace("-", "");
            backup.accountId = upload.account.id;
            backup.size = file.data.length;
            backup.meta = upload.meta;
            backup.insertedAt = new Date();
            backup.data = file.data;
            list(upload.account).add(backup);
            byId.put(backup.id, backup);
            return json(backup);
        }
    }

    private static String value(Map<String, Multipart.Part> form, String name) {
        Multipart.Part part = form.get(name);
        return part == null ? null : new String(part.data, StandardCharsets.UTF_8);
    }

    /** GET or HEAD of a signed link; one byte range (Range: bytes=a-b) is answered with 206. */
    private void download(ClosetApiServer.Request req, String id) throws IOException, ClosetApiServer.ApiError {
        if (!req.method.equals("GET") && !req.method.equals("HEAD")) {
            throw new ClosetApiServer.ApiError(405, "Method not allowed");
        }
        // Links here carry expires in milliseconds and a signature parameter, while the object
        // storage's signed links carry Expires in seconds together with OSSAccessKeyId and
        // Signature.
        String expires = req.query.get("expires");
        String signature = req.query.get("signature");
        Backup backup;
        synchronized (server) {
            backup = byId.get(id);
        }
        if (backup == null || expires == null || signature == null
                || !MessageDigest.isEqual(sign(id + "\n" + expires).getBytes(StandardCharsets.UTF_8),
                signature.getBytes(StandardCharsets.UTF_8))) {
            throw new ClosetApiServer.ApiError(403, "The link is not signed");
        }
        if (Long.parseLong(expires) < System.currentTimeMillis()) {
            throw new ClosetApiServer.ApiError(403, "The link has expired");
        }
        int total = backup.data.length;
        int start = 0;
        int end = total - 1;
        int status = 200;
        String range = req.exchange.getRequestHeaders().getFirst("Range");
        HttpExchange exchange = req.exchange;
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] bounds = range.substring(6).split("-", -1);
            try {
                if (bounds[0].isEmpty()) {
                    start = Math.max(0, total - Integer.parseInt(bounds[1]));
                } else {
                    start = Integer.parseInt(bounds[0]);
                    if (!bounds[1].isEmpty()) {
                        end = Math.min(end, Integer.parseInt(bounds[1]));
                    }
                }
            } catch (NumberFormatException e) {
                throw new ClosetApiServer.ApiError(400, "Bad range");
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + total);
                exchange.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("ETag", "\"" + backup.id + "\"");
        int length = end - start + 1;
        if (req.method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(backup.data, start, length);
        }
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            // Signatures here are URL-safe Base64 without padding over HMAC-SHA1, and a download
            // link signs only the id and expiry; the object storage uses standard Base64 and signs
            // the verb, content headers, expiry and resource.
            return Base64.getUrlEncoder().withoutPadding().encodeToString(
                    mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
