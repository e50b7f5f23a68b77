package site;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the papers site that the screens name, which no machine here reaches: an HTTP
 * server on 127.0.0.1 over a folder of the caller's choice. The app reaches it through the JVM's
 * http.proxyHost and http.proxyPort, so it answers the absolute URLs that a proxy is sent.
 * "/" lists the folder and "/?dir=path" a sub-folder, one {@code <a class="clearfix">} per entry in
 * name order: below the root a ".." entry first, then sub-folders linked as "?dir=path" and files
 * as "view.php?id=path". "/path" serves a file's bytes; anything else is a 404.
 */
public class PapersSite {
    public static HttpServer start(File folder) throws IOException {
        Path root = folder.toPath().toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String query = uri.getQuery();
            boolean listing = uri.getPath().equals("/") && (query == null || query.startsWith("dir="));
            Path path = root.resolve(listing ? (query == null ? "" : query.substring(4))
                    : uri.getPath().substring(1)).normalize();
            if (!path.startsWith(root) || !Files.exists(path) || listing != Files.isDirectory(path)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] body;
            if (listing) {
                body = list(root, path).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            } else {
                body = Files.readAllBytes(path);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Each exchange on its own thread: a client that reads only the headers of one answer
        // doesn't hold up the next.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static String list(Path root, Path dir) throws IOException {
        StringBuilder html = new StringBuilder("<html><body>\n");
        if (!dir.equals(root)) {
            anchor(html, "?dir=" + link(root.relativize(dir.getParent())), "..");
        }
        List<Path> entries;
        try (Stream<Path> stream = Files.list(dir)) {
            entries = stream.sorted().collect(Collectors.toList());
        }
        for (Path entry : entries) {
            String href = (Files.isDirectory(entry) ? "?dir=" : "view.php?id=") + link(root.relativize(entry));
            anchor(html, href, entry.getFileName().toString());
        }
        return html.append("</body></html>\n").toString();
    }

    private static void anchor(StringBuilder html, String href, String text) {
        html.append("<a class=\"clearfix\" href=\"").append(href).append("\">").append(text).append("</a>\n");
    }

    /** A path relative to the root, percent-encoded as a URL's path is. */
    private static String link(Path relative) {
        try {
            return new URI(null, null, relative.toString(), null).getRawPath();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
