package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Stand-in weather server: the daily forecast (forecast/daily?lat=&lon=&appid=) of the place in
 * its weather table nearest to the given point, one entry a day from today, temperatures in
 * kelvin. An empty table or a missing appid is answered with cod 404 / 401.
 */
public class WeatherServer implements HttpHandler {
    /** One place of the table and its days: {min °C, max °C}, icon and description per day. */
    public static class Place {
        final String name;
        final double lat, lon;
        final List<double[]> temps = new ArrayList<>();
        final List<String[]> skies = new ArrayList<>();

        Place(String name, double lat, double lon) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }

        public Place day(double minC, double maxC, String icon, String description) {
            temps.add(new double[]{minC, maxC});
            skies.add(new String[]{icon, description});
            return this;
        }
    }

    private final List<Place> table = new ArrayList<>();

    public synchronized Place place(String name, double lat, double lon) {
        Place place = new Place(name, lat, lon);
        table.add(place);
        return place;
    }

    private synchronized Place nearest(double lat, double lon) {
        Place best = null;
        for (Place place : table) {
            if (best == null || Math.hypot(place.lat - lat, place.lon - lon) < Math.hypot(best.lat - lat, best.lon - lon)) {
                best = place;
            }
        }
        return best;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServers.params(ex, StandInServers.body(ex));
        try {
            JSONObject reply = new JSONObject();
            Place place = null;
            if (p.get("appid") == null || p.get("appid").isEmpty()) {
                reply.put("cod", 401).put("message", "no appid");
            } else {
                place = nearest(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lon")));
                if (place == null) reply.put("cod", 404).put("message", "city not found");
            }
            if (place != null) {
                Calendar day = Calendar.getInstance();
                day.set(Calendar.HOUR_OF_DAY, 12);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                JSONArray list = new JSONArray();
                synchronized (this) {
                    for (int i = 0; i < place.temps.size(); i++) {
                        list.put(new JSONObject().put("dt", day.getTimeInMillis() / 1000)
                                .put("temp", new JSONObject().put("min", place.temps.get(i)[0] + 273.15)
                                        .put("max", place.temps.get(i)[1] + 273.15))
                                .put("weather", new JSONArray().put(new JSONObject()
                                        .put("icon", place.skies.get(i)[0]).put("description", place.skies.get(i)[1]))));
                        day.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
                reply.put("cod", 200).put("city", new JSONObject().put("name", place.name)).put("list", list);
            }
            StandInServers.reply(ex, reply.getInt("cod"), reply.toString());
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            StandInServers.reply(ex, 400, "{\"cod\":400,\"message\":\"bad request\"}");
        }
    }
}
