// Stand-in for the video server that the app checks its video URLs with (the real one can't be
// had here). JDK only. It answers GET /external/onetime/mid/{mid}/sid/{sid}/q/{q} from a folder of
// movies, one folder per movie id holding a file per quality that may be watched: {mid}/{q}.mp4.
// A movie that may be played is sent as it is; a refusal is a first line "errorCode=N&url=U":
// 1 parameters wrong, 2 session not valid, 3 movie not public, 4 viewing restricted (the quality
// is not offered), 5 app version too old (U is the update page). Any other path gets 404.
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VideoServer {
    private static final Pattern REQUEST = Pattern.compile("/external/onetime/mid/([^/]*)/sid/([^/]*)/q/([^/]*)");
    private static final Pattern APP_VERSION = Pattern.compile("AppVersion/([0-9]+(?:\\.[0-9]+)*)");

    private final HttpServer server;
    private final Path movies;
    private final String minVersion;
    private final String updatePage;

    /**
     * @param port       port on this machine
     * @param movies     folder of movies: {mid}/{q}.mp4
     * @param minVersion oldest app version (the user agent's "AppVersion/x") that may watch
     * @param updatePage page a too old app is sent to
     */
    public VideoServer(int port, Path movies, String minVersion, String updatePage) throws IOException {
        this.movies = movies;
        this.minVersion = minVersion;
        this.updatePage = updatePage;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Matcher m = REQUEST.matcher(exchange.getRequestURI().getPath());
        if (!"GET".equals(exchange.getRequestMethod()) || !m.matches()) {
            send(exchange, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String mid = m.group(1);
        String q = m.group(3);
        int refusal = refusal(mid, m.group(2), q, exchange.getRequestHeaders().getFirst("User-Agent"));
        if (refusal == 0) {
            send(exchange, 200, "video/mp4", Files.readAllBytes(movies.resolve(mid).resolve(q + ".mp4")));
        } else {
            String url = refusal == 5 ? updatePage : "";
            send(exchange, 200, "text/plain", ("errorCode=" + refusal + "&url=" + url + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** 0 when the movie may be played, else the error code. */
    private int refusal(String mid, String sid, String q, String userAgent) {
        if (!mid.matches("[0-9A-Za-z_-]+") || !q.matches("[123]")) {
            return 1;
        }
        Matcher version = APP_VERSION.matcher(userAgent == null ? "" : userAgent);
        if (!version.find() || compareVersions(version.group(1), minVersion) < 0) {
            return 5;
        }
        if (!sid.matches("[0-9A-Fa-f]{32}")) {
            return 2;
        }
        Path movie = movies.resolve(mid);
        if (!Files.isDirectory(movie)) {
            return 3;
        }
        return Files.isRegularFile(movie.resolve(q + ".mp4")) ? 0 : 4;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
