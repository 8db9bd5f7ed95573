/*
 * Stand-in for the game's servers, which cannot be had here: the network time server (TIME_SERVER in ui/main.js),
 * the resource update server (updater.bin) and the promo server (the post of AdRequestTask, at the address of the
 * shell's `server` setting in multiplicator/minuend). It answers on localhost:8765 from the folder
 * stubs/server/www:
 * - every answer carries the clock's time in its Date header;
 * - /update gives the address of the update list; /list lists the files under update/ with their MD5, in the form
 *   UpdateTask reads (the files' address, '#', {"Array":[{"file":..,"md5":..}]}); /files/<path> is such a file;
 * - a post to /ad answers promo/config.json, the config AdPanel reads; /promo/<name> is a file under promo/.
 */
package server;

import com.segment.framework.common.HashUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class StudioServer {
    public static final String ADDRESS = "http://localhost:8765/";
    private static final Path ROOT = new File("stubs/server/www").toPath();

    private StudioServer() {
    }

    /** Starts answering; stop the server after. */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", StudioServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        try {
            if (path.equals("/update")) {
                body = (ADDRESS + "list").getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/list")) {
                body = (ADDRESS + "files/#{\"Array\":[" + list() + "]}").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/")) {
                body = Files.readAllBytes(ROOT.resolve("update").resolve(path.substring("/files/".length())));
            } else if (path.equals("/ad") && exchange.getRequestMethod().equals("POST")) {
                body = Files.readAllBytes(ROOT.resolve("promo/config.json"));
            } else if (path.startsWith("/promo/")) {
                body = Files.readAllBytes(ROOT.resolve(path.substring(1)));
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(200, head ? -1 : body.length);
        if (!head) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** The list's entries: each file under update/, by its path there, with the MD5 of its bytes. */
    private static String list() throws Exception {
        Path folder = ROOT.resolve("update");
        try (Stream<Path> files = Files.walk(folder)) {
            List<Path> found = files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
            StringBuilder entries = new StringBuilder();
            for (Path file : found) {
                entries.append(entries.length() > 0 ? "," : "").append("{\"file\":\"")
                        .append(folder.relativize(file).toString().replace(File.separatorChar, '/'))
                        .append("\",\"md5\":\"").append(HashUtil.md5(Files.readAllBytes(file))).append("\"}");
            }
            return entries.toString();
        }
    }
}
