/*
 * Stand-in for the image host and the style server, which can't be had here. It runs on this
 * machine: a GET serves the file at its path under a folder (the pictures under images/, the web
 * gallery's pages under inspiration/), and a POST answers a style request with a picture computed
 * from the one posted (its colours inverted). The post's
 * field names are not known here: the picture is the field whose value is a Base64 image. A post
 * without one is answered from the last picture posted, or, before any, with the 10x10 picture
 * that asks the app to send it again.
 * Run alone: java stubs/server/imagehost/ImageHost.java <port> <folder>
 */
package imagehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import javax.imageio.ImageIO;

public class ImageHost {
    private static BufferedImage last;

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestMethod().equals("POST")) {
                reply(exchange, style(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.endsWith("/") ? path + "index.html" : path);
            reply(exchange, file.isFile() ? Files.readAllBytes(file.toPath()) : null);
        });
        server.start();
        return server;
    }

    static byte[] style(String form) throws IOException {
        for (String field : form.split("&")) {
            String value = URLDecoder.decode(field.substring(field.indexOf('=') + 1), StandardCharsets.UTF_8);
            try {
                BufferedImage posted = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(value)));
                if (posted != null) {
                    last = posted;
                }
            } catch (IllegalArgumentException notBase64) {
                // another field
            }
        }
        BufferedImage out = new BufferedImage(last == null ? 10 : last.getWidth(), last == null ? 10 : last.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; last != null && y < out.getHeight(); y++) {
            for (int x = 0; x < out.getWidth(); x++) {
                out.setRGB(x, y, ~last.getRGB(x, y));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        return png.toByteArray();
    }

    static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
    }
}
