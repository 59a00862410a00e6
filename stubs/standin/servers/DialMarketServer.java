package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in dial market: the page posted to .../dial/TypeList lists the dials it holds for the
 * watch's screen size (devSCode); each entry calls the app's page interface
 * {@code Android.JSTest(binUrl, imageUrl, size, count)}. The dial files and their pictures are
 * served from /dial/files/ and /dial/img/.
 */
public class DialMarketServer implements HttpHandler {
    /** One dial: its name, the screen size it is made for, its file and picture. */
    public static class Dial {
        public final String name, screen;
        final byte[] bin, image;

        Dial(String name, String screen, byte[] bin, byte[] image) {
            this.name = name;
            this.screen = screen;
            this.bin = bin;
            this.image = image;
        }
    }

    private final List<Dial> dials = new ArrayList<>();
    /** The last TypeList form the app posted. */
    public volatile Map<String, String> lastQuery;

    public synchronized void add(String name, String screen, byte[] bin, byte[] image) {
        dials.add(new Dial(name, screen, bin, image));
    }

    /** The dials for a screen size. */
    public synchronized List<Dial> list(String screen) {
        List<Dial> fit = new ArrayList<>();
        for (Dial dial : dials) {
            if (dial.screen.equals(screen)) fit.add(dial);
        }
        return fit;
    }

    private synchronized Dial find(String name) {
        for (Dial dial : dials) {
            if (dial.name.equals(name)) return dial;
        }
        return null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = StandInServers.params(ex, StandInServers.body(ex));
        if (path.endsWith("/TypeList")) {
            lastQuery = p;
            List<Dial> fit = list(String.valueOf(p.get("devSCode")));
            StringBuilder page = new StringBuilder("<html><body><h3>Dials</h3>");
            if (fit.isEmpty()) page.append("<p>No dials for this watch</p>");
            for (Dial dial : fit) {
                page.append("<p><a href=\"#\" onclick=\"Android.JSTest('/dial/files/").append(dial.name)
                        .append(".bin','/dial/img/").append(dial.name).append(".png','").append(dial.bin.length)
                        .append("','").append(fit.size()).append("')\">").append(dial.name).append("</a></p>");
            }
            page.append("</body></html>");
            StandInServers.reply(ex, 200, "text/html; charset=utf-8", page.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String file = StandInServers.name(ex);
        Dial dial = find(file.replaceAll("\\.(bin|png)$", ""));
        if (dial == null) {
            StandInServers.reply(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/dial/files/")) {
            StandInServers.reply(ex, 200, "application/octet-stream", dial.bin);
        } else {
            StandInServers.reply(ex, 200, "image/png", dial.image);
        }
    }
}
