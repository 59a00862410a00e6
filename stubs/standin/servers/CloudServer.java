package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in cloud sync server: a signed-in user's devices (devInf, add), the day data uploaded for
 * a device (up.pedo.ddat, up.Slp.ddat, up.Hrt.dat, up.BldPrs.dat, up.trac.Inf, up.trac.hdat) and
 * handed back on download (dw.*), and the operation log (opr/add). It holds what it was sent.
 */
public class CloudServer implements HttpHandler {
    /** A data kind: the row field a download matches, the query field it is matched with. */
    private static final Map<String, String[]> KINDS = new HashMap<>();

    static {
        KINDS.put("pedo.ddat", new String[]{"DateTime", "td"});
        KINDS.put("Slp.ddat", new String[]{"nDate", "td"});
        KINDS.put("Hrt.dat", new String[]{"MsrTime", "td"});
        KINDS.put("BldPrs.dat", new String[]{"MsrTime", "td"});
        KINDS.put("trac.Inf", new String[]{"TrackID", "trackid"});
        KINDS.put("trac.hdat", new String[]{"TracIiD", "trackid"});
    }

    private final AccountServer accounts;
    /** device id -> {DevId, DevType, AE_DevAddr, AE_DevName, owner}. */
    private final Map<String, JSONObject> devices = new HashMap<>();
    /** kind + "/" + device id -> rows. */
    private final Map<String, List<JSONObject>> rows = new HashMap<>();
    public final List<Map<String, String>> operations = new ArrayList<>();

    CloudServer(AccountServer accounts) {
        this.accounts = accounts;
    }

    /** The rows held for a kind ("pedo.ddat", "Slp.ddat", ...) and device. */
    public synchronized List<JSONObject> rows(String kind, String devId) {
        return rows.computeIfAbsent(kind + "/" + devId, k -> new ArrayList<>());
    }

    /** Stores a row as an upload does: a row with the same time (and record time) is replaced. */
    public synchronized void put(String kind, String devId, JSONObject row) {
        String field = KINDS.get(kind)[0];
        List<JSONObject> list = rows(kind, devId);
        list.removeIf(old -> old.optString(field).equals(row.optString(field))
                && old.optString("RcdTime").equals(row.optString("RcdTime")));
        list.add(row);
    }

    /** Adds a device for a user, or finds it: {DevId, inf "add" or "check"}. */
    public synchronized String[] addDevice(String userId, String type, String addr, String name) throws JSONException {
        for (JSONObject dev : devices.values()) {
            if (dev.getString("owner").equals(userId) && dev.getString("AE_DevAddr").equals(addr)) {
                return new String[]{dev.getString("DevId"), "check"};
            }
        }
        String id = "D" + (1001 + devices.size());
        devices.put(id, new JSONObject().put("DevId", id).put("DevType", type).put("AE_DevAddr", addr)
                .put("AE_DevName", name).put("owner", userId));
        return new String[]{id, "add"};
    }

    private synchronized boolean owns(AccountServer.Account account, String devId) throws JSONException {
        JSONObject dev = devices.get(devId);
        return account != null && dev != null && dev.getString("owner").equals(account.userId);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String body = StandInServers.body(ex);
        Map<String, String> p = StandInServers.params(ex, body);
        String name = StandInServers.name(ex);
        try {
            JSONObject reply = new JSONObject().put("st", "err");
            if (ex.getRequestURI().getPath().contains("/opr/")) {
                synchronized (this) {
                    operations.add(p);
                }
                reply.put("st", "ok").put("inf", "added");
            } else if (name.equals("devInf") || name.equals("add")) {
                AccountServer.Account account = accounts.signedIn(p.get("UserID"), p.get("key"));
                if (account == null) {
                    reply.put("inf", "key");
                } else if (name.equals("add")) {
                    String[] dev = addDevice(account.userId, p.get("DevType"), p.get("AE_DevAddr"), p.get("AE_DevName"));
                    reply.put("st", "ok").put("inf", dev[1]).put("DevId", dev[0]);
                } else {
                    JSONArray data = new JSONArray();
                    synchronized (this) {
                        for (JSONObject dev : devices.values()) {
                            if (dev.getString("owner").equals(account.userId)) data.put(dev);
                        }
                    }
                    if (data.length() == 0) reply.put("inf", "no devices");
                    else reply.put("st", "ok").put("inf", "").put("data", data);
                }
            } else if (name.startsWith("up.") && KINDS.containsKey(name.substring(3))) {
                JSONObject in = new JSONObject(body);
                String devId = in.optString("DevId");
                if (!owns(accounts.byKey(in.optString("key")), devId)) {
                    reply.put("inf", "key or device");
                } else {
                    JSONArray data = in.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) put(name.substring(3), devId, data.getJSONObject(i));
                    reply.put("st", "ok").put("inf", data.length() + " rows");
                }
            } else if (name.startsWith("dw.") && KINDS.containsKey(name.substring(3))) {
                String kind = name.substring(3);
                String devId = p.get("devid");
                JSONArray data = new JSONArray();
                if (owns(accounts.byKey(p.get("key")), devId)) {
                    String[] match = KINDS.get(kind);
                    String wanted = p.get(match[1]) == null ? "" : p.get(match[1]);
                    synchronized (this) {
                        for (JSONObject row : rows(kind, devId)) {
                            String value = row.optString(match[0]);
                            if (kind.startsWith("trac") ? value.equals(wanted) : value.startsWith(wanted)) {
                                JSONObject out = new JSONObject(row.toString());
                                if (out.has("TracIiD")) out.put("TrackID", out.remove("TracIiD"));
                                data.put(out);
                            }
                        }
                    }
                    reply.put("st", "ok");
                } else {
                    reply.put("inf", "key or device");
                }
                reply.put("inf", reply.optString("inf")).put("data", data);
            } else {
                StandInServers.reply(ex, 404, "Not Found");
                return;
            }
            StandInServers.reply(ex, 200, reply.toString());
        } catch (JSONException e) {
            StandInServers.reply(ex, 400, "{\"st\":\"err\",\"inf\":\"bad request\"}");
        }
    }
}
