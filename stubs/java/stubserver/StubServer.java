// Stand-in for the feed, engagement and privacy-statement servers: an HTTP proxy target that
// answers GET http://<host>/<path> from the file dataDir/<host>/<path> (query ignored).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request goes through answer. A missing file gets a 404 with no body. Files ending xml, json
 * or htm, and files with no extension, have every {daysAgo:N} replaced by the GMT date N days
 * before now, so {daysAgo:2} becomes a date two days back. png and jpg get image types, and other
 * files are sent unchanged as application/octet-stream.
 */
public class StubServer {

    private static final Pattern DAYS_AGO = Pattern.compile("\\{daysAgo:(\\d+)\\}");
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    /** Text files by extension; "" is get_dps_instance (XML). */
    private static final Map<String, String> TEXT_TYPES = new HashMap<String, String>();
    private static final Map<String, String> BINARY_TYPES = new HashMap<String, String>();

    static {
        TEXT_TYPES.put("xml", "text/xml; charset=UTF-8");
        TEXT_TYPES.put("json", "application/json; charset=UTF-8");
        TEXT_TYPES.put("htm", "text/html; charset=UTF-8");
        TEXT_TYPES.put("", "text/xml; charset=UTF-8");
        BINARY_TYPES.put("png", "image/png");
        BINARY_TYPES.put("jpg", "image/jpeg");
    }

    private final File dataDir;
    private HttpServer server;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Binds 127.0.0.1 on a free port and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        }
        File file = new File(new File(dataDir, host), uri.getPath());
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }

        String name = file.getName();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        byte[] body = Files.readAllBytes(file.toPath());
        String type = TEXT_TYPES.get(extension);
        if (type != null) {
            body = replaceDates(new String(body, "UTF-8")).getBytes("UTF-8");
        } else {
            type = BINARY_TYPES.containsKey(extension) ? BINARY_TYPES.get(extension) : "application/octet-stream";
        }

        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Each {daysAgo:N} becomes the RFC 822 date N days before now. */
    private static String replaceDates(String text) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        long now = System.currentTimeMillis();
        Matcher matcher = DAYS_AGO.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            Date date = new Date(now - Long.parseLong(matcher.group(1)) * DAY_MILLIS);
            matcher.appendReplacement(result, format.format(date));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
