// Stand-in for the game's server (see README).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the game's server, on a loopback port: answers the app's JSON requests from their
 * input and its own state (code 0 is success), and draws the puzzle pictures and the avatar as PNG.
 * Run: java stubs/server/GameServer.java 8080
 */
public class GameServer {

    public long gold = 100;
    public int puzzles = 0;
    public int rewards = 0;
    public final Set<String> devices = new HashSet<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args.length > 0 ? args[0] : "8080"));
    }

    public static HttpServer start(int port) throws IOException {
        GameServer game = new GameServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", game::handle);
        server.start();
        return server;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String device = exchange.getRemoteAddress().getAddress().getHostAddress();
        String data = null;
        String msg = "ok";
        if (path.equals("/game/puzzle/get")) {
            data = "{\"account\":{\"gold\":" + gold + "},\"image\":\"puzzle/" + (++puzzles) + ".png\"}";
        } else if (path.equals("/ad/reward/preCheck")) {
            data = "{\"channelId\":" + field(body, "channelId") + ",\"anti\":" + (devices.contains(device) ? 0 : 1) + "}";
        } else if (path.equals("/ad/anti/plugin")) {
            devices.add(device);
            msg = "设备已登记: " + field(body, "model");
            data = "{}";
        } else if (path.equals("/ad/reward/ecpm")) {
            long amount = Math.max(1, (long) (Double.parseDouble(field(body, "ecpm")) / 10));
            gold += amount;
            rewards++;
            data = "{\"reward\":{\"channelId\":" + field(body, "channelId") + ",\"rewardAmount\":" + amount
                    + ",\"createDate\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())
                    + "\",\"showInterstitial\":" + (rewards % 3 == 0 ? 1 : 0)
                    + ",\"userScore\":{\"message\":\"金币 +" + amount + "，共 " + gold + "\"}}}";
        } else if (path.equals("/reward.html")) {
            send(exchange, "text/html; charset=utf-8", ("<html><head><title>领取奖励</title></head><body><p>金币: " + gold
                    + "</p><a href=\"reward.html\">刷新</a></body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.matches("/puzzle/\\d+\\.png") || path.equals("/avatar.png")) {
            send(exchange, "image/png", picture(path.hashCode()));
            return;
        }
        String reply = data == null ? "{\"code\":404,\"msg\":\"unknown " + path + "\"}"
                : "{\"code\":0,\"msg\":\"" + msg + "\",\"data\":" + data + "}";
        send(exchange, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A number or string field of a flat JSON body; "0" when it is missing.
     */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "0";
    }

    /**
     * 240x210 pixels in four clearly different quarters; the seed shifts the colours per picture.
     */
    static byte[] picture(int seed) throws IOException {
        BufferedImage image = new BufferedImage(240, 210, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        for (int i = 0; i < 4; i++) {
            g.setColor(Color.getHSBColor(i / 4f + (seed & 0xff) / 1024f, 0.7f, 0.9f));
            g.fillRect(i % 2 * 120, i / 2 * 105, 120, 105);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
