// Stands in for the remote AI style server (service/ProcessingService posts, aiService/AIService polls; system
// property cam.ai.url, the base of <base>/api/images/). POST /api/images/ with {image_base64:"data:image/jpeg;
// base64,...", filter, ...} stores the image and answers {uuid, original_url}; GET /api/images/<uuid> answers
// {processing_status:2, filtered_url} (processing is done at once); GET /media/<uuid>/original.jpg and
// filtered.jpg serve the images.
// No style-transfer model is here: the filtered image is the uploaded one with a colour tint blended half over
// every pixel, the tint's red, green and blue being the three low bytes of the filter name's hashCode().
package com.veldatra.cam.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class AiStyleServer extends LocalServer {
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private AiStyleServer() throws IOException {
        super("cam.ai.url", "");
    }

    public static AiStyleServer start() throws IOException {
        return new AiStyleServer();
    }

    @Override
    protected void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/api/images/")) {
            JsonObject request = JsonParser.parseString(new String(readBody(exchange), "UTF-8")).getAsJsonObject();
            String data = request.get("image_base64").getAsString();
            byte[] original = Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1));
            String uuid = UUID.randomUUID().toString();
            images.put("/media/" + uuid + "/original.jpg", original);
            images.put("/media/" + uuid + "/filtered.jpg", tint(original, request.get("filter").getAsString()));
            JsonObject answer = new JsonObject();
            answer.addProperty("uuid", uuid);
            answer.addProperty("original_url", base + "/media/" + uuid + "/original.jpg");
            respond(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
        } else if (path.startsWith("/api/images/")) {
            String uuid = path.substring("/api/images/".length());
            if (!images.containsKey("/media/" + uuid + "/filtered.jpg")) {
                respond(exchange, 404, null, null);
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("processing_status", 2);
            answer.addProperty("filtered_url", base + "/media/" + uuid + "/filtered.jpg");
            respond(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
        } else if (images.containsKey(path)) {
            respond(exchange, 200, "image/jpeg", images.get(path));
        } else {
            respond(exchange, 404, null, null);
        }
    }

    private static byte[] tint(byte[] jpeg, String filter) throws IOException {
        BufferedImage in = ImageIO.read(new ByteArrayInputStream(jpeg));
        BufferedImage out = new BufferedImage(in.getWidth(), in.getHeight(), BufferedImage.TYPE_INT_RGB);
        int tint = filter.hashCode();
        for (int y = 0; y < in.getHeight(); y++) {
            for (int x = 0; x < in.getWidth(); x++) {
                int pixel = in.getRGB(x, y);
                int rgb = 0;
                for (int shift = 0; shift <= 16; shift += 8) {
                    rgb |= ((((pixel >> shift) & 0xff) + ((tint >> shift) & 0xff)) / 2) << shift;
                }
                out.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", bytes);
        return bytes.toByteArray();
    }
}
