/*
 * server() reads the property on every call, so a changed setting applies to the next request.
 * toServer splices that base onto the path of each URL.
 */
package com.evdeno.tjdmain;

/**
 * The servers the app calls and the keys it sends them.
 * <p>
 * Every request leaves through {@link #toServer(String)}, which puts the address of the setting
 * {@value #SERVERS_URL} (a system property, default {@value #SERVERS_URL_DEFAULT}) in place of the
 * host that the code names, so the app only ever reaches the servers that setting points at.
 */
public class Constants {
    /** The setting: where the app's servers answer, e.g. "http://127.0.0.1:8765". */
    public static final String SERVERS_URL = "servers.url";
    public static final String SERVERS_URL_DEFAULT = "http://127.0.0.1:8765";

    /** Cloud server: dial files and their pictures are named relative to it. */
    public static final String EXTRANET = "http://app.vendor.example";
    /** Dial market page, posted with the watch's type, size and versions. */
    public static final String USER_DIAL_PUSH2 = EXTRANET + "/api/app/0.1/dial/TypeList";
    /** Operation log of the app's users. */
    public static final String USER_OPEN_OPERATION = EXTRANET + "/api/app/0.1/opr/add";

    /** The servers' address from the setting, without a trailing slash. */
    public static String server() {
        // Trailing slashes are stripped so they don't double the path's leading slash, e.g. a
        // setting ending in "//" loses both.
        return System.getProperty(SERVERS_URL, SERVERS_URL_DEFAULT).replaceAll("/+$", "");
    }

    /** url with its scheme, host and port replaced by the setting's address. */
    public static String toServer(String url) {
        // The pattern takes the scheme and everything up to the first /, ? or #, so
        // USER_DIAL_PUSH2 keeps /api/app/0.1/dial/TypeList. A URL not starting with http or https
        // is returned unchanged.
        return url.replaceFirst("^https?://[^/?#]+", server());
    }
}
