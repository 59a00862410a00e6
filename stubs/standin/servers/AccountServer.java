package standin.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in account and sign-in server: register (UserName, PWCode), login (UserName, PWCode) and
 * quick login (UserID, key). It keeps the accounts it registered; PWCode is the password's hash
 * as the app sends it.
 */
public class AccountServer implements HttpHandler {
    /** One registered account. */
    public static class Account {
        public final String userId, userName, pwCode, key;

        Account(String userId, String userName, String pwCode) {
            this.userId = userId;
            this.userName = userName;
            this.pwCode = pwCode;
            this.key = UUID.randomUUID().toString().replace("-", "");
        }
    }

    private final Map<String, Account> byName = new LinkedHashMap<>();

    /** Registers an account as the register call does; null when the name is taken or empty. */
    public synchronized Account register(String userName, String pwCode) {
        if (userName == null || userName.isEmpty() || pwCode == null || pwCode.isEmpty()
                || byName.containsKey(userName)) {
            return null;
        }
        Account account = new Account(String.valueOf(10001 + byName.size()), userName, pwCode);
        byName.put(userName, account);
        return account;
    }

    /** The account with this id and key, or null. */
    public synchronized Account signedIn(String userId, String key) {
        for (Account account : byName.values()) {
            if (account.userId.equals(userId) && account.key.equals(key)) return account;
        }
        return null;
    }

    /** The account with this key, or null. */
    public synchronized Account byKey(String key) {
        for (Account account : byName.values()) {
            if (account.key.equals(key)) return account;
        }
        return null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = StandInServers.params(ex, StandInServers.body(ex));
        Account account;
        String inf;
        switch (StandInServers.name(ex)) {
            case "register":
                account = register(p.get("UserName"), p.get("PWCode"));
                inf = account == null ? "user exists or empty field" : "registered";
                break;
            case "login":
                synchronized (this) {
                    account = byName.get(p.get("UserName"));
                }
                if (account != null && !account.pwCode.equals(p.get("PWCode"))) account = null;
                inf = account == null ? "wrong user name or password" : "login";
                break;
            case "bg_login":
                account = signedIn(p.get("UserID"), p.get("key"));
                inf = account == null ? "wrong user id or key" : "login";
                break;
            default:
                StandInServers.reply(ex, 404, "{\"st\":\"err\",\"inf\":\"Not Found\"}");
                return;
        }
        try {
            JSONObject reply = new JSONObject().put("st", account == null ? "err" : "ok").put("inf", inf);
            if (account != null) reply.put("UserId", account.userId).put("key", account.key);
            StandInServers.reply(ex, 200, reply.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
