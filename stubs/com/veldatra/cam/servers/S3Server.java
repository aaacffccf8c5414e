// Stands in for Amazon S3 (s3/s3UploadService, service/DeleteSelfieService; system property cam.s3.url, the
// endpoint given to the AWS SDK's S3 client and the base of the public picture URL), on 127.0.0.1 at a free port.
// Path-style objects: PUT /<bucket>/<key> stores the body (aws-chunked bodies decoded) and answers the ETag the
// SDK checks (quoted hex MD5 of the content); GET serves the object; DELETE removes it (204). Starting it also has
// the Cognito stand-in issue credentials (CognitoCredentials), which the SDK needs before it sends anything.
// It speaks plain HTTP/1.1 on a ServerSocket, one request per connection, because the SDK looks the response
// header up as "ETag" exactly and the JDK's HttpServer sends it as "Etag".
package com.veldatra.cam.servers;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class S3Server {
    private final ServerSocket socket;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private S3Server() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("cam.s3.url", "http://127.0.0.1:" + socket.getLocalPort());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socket.isClosed()) {
                    try (Socket client = socket.accept()) {
                        serve(client);
                    } catch (IOException e) {
                        // a closed server or a dropped connection
                    }
                }
            }
        }, "S3Server");
        thread.setDaemon(true);
        thread.start();
    }

    public static S3Server start(Context context) throws IOException {
        CognitoCredentials.issue(context);
        return new S3Server();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The stored object at the given path, "/<bucket>/<key>", or null. */
    public byte[] object(String path) {
        return objects.get(path);
    }

    private void serve(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        String[] request = line(in).split(" ");
        String method = request[0];
        String path = request[1].split("\\?")[0];
        Map<String, String> headers = new HashMap<>();
        for (String header = line(in); !header.isEmpty(); header = line(in)) {
            int colon = header.indexOf(':');
            headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("US-ASCII"));
            out.flush();
        }
        byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
        new DataInputStream(in).readFully(body);

        if (method.equals("PUT")) {
            if (headers.containsKey("x-amz-decoded-content-length")) {
                body = unchunk(body);
            }
            objects.put(path, body);
            respond(out, "200 OK", "ETag: \"" + md5(body) + "\"\r\n", new byte[0]);
        } else if (method.equals("DELETE")) {
            objects.remove(path);
            respond(out, "204 No Content", "", null);
        } else if (method.equals("GET") && objects.containsKey(path)) {
            respond(out, "200 OK", "Content-Type: image/jpeg\r\n", objects.get(path));
        } else {
            respond(out, "404 Not Found", "", new byte[0]);
        }
    }

    private static void respond(OutputStream out, String status, String headers, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + status + "\r\n" + headers
                + (body == null ? "" : "Content-Length: " + body.length + "\r\n")
                + "Connection: close\r\n\r\n").getBytes("US-ASCII"));
        if (body != null) {
            out.write(body);
        }
        out.flush();
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** Decodes aws-chunked: chunks "<hex size>;chunk-signature=...\r\n<data>\r\n", ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (true) {
            int lineEnd = at;
            while (body[lineEnd] != '\r') {
                lineEnd++;
            }
            String header = new String(body, at, lineEnd - at);
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) {
                return out.toByteArray();
            }
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
