/*
 * Stand-in for the watch itself: a device, not the app's code. It sits on Robolectric's Bluetooth
 * (the adapter, the remote device and its GATT link) and answers the app's real commands with
 * replies computed from its own state, so the app's classes from DevBt_Service up run unchanged.
 *
 * Use (a test or a run, under Robolectric):
 *   StandinWatch w = new StandinWatch("C0:00:00:00:25:03", "W2503", StandinWatch.TEXT);
 *   w.devType = "2503HPOT";               // X0,GET,0 reply: "2503" = GPS watch, H/P/O/T = heart,
 *                                          // pressure, oxygen, temperature supported
 *   w.steps.add(new StandinWatch.Steps("2024-03-05 10:00:00", 1200, 9000, 600)); // also sleep,
 *                                          // heart, pressure, oxygen, temperature, tracks;
 *                                          // heartNow, highNow/lowNow, oxygenNow,
 *                                          // temperatureNow: what a measurement gives
 *   w.powerOn();                           // Bluetooth on; the device answers connects
 *   w.powerOff();                          // stops answering, drops the link
 *   w.advertise();                         // a scan result to every LE scan running now
 *   ... the app connects (saved address or the search screen) ...
 *   w.received                             // every frame the app sent: "$LHBT ...#" text, AB
 *                                          // frames as upper-case hex ("BAD:" + hex when the
 *                                          // CRC fails); dial/wallpaper chunks are not listed
 *   w.clock, w.language, w.goal, w.height, w.weight, w.units, w.timeFormat, w.finding, w.name,
 *   w.qrCode, w.dial, w.wallpaper, w.notifications, w.weather, w.alarms, w.settings
 *                                          // what the app set or pushed
 *   w.sendRaw(bytes)                       // one raw notification (framing and malformed cases)
 *   w.send("X1,PRSEND,FindApp,1")          // a text message from the watch (find phone, camera
 *                                          // "X1,SET,C14,1", "X1,SEND,BOxyDat,dt|v", ...)
 *   w.sendFrame("0A00")                    // a FRAME watch's message: 5A, length, these bytes, CRC
 *   w.disconnect()                         // drop the link (the app reconnects)
 *
 * Writes are confirmed one connection interval (15 ms) later on the watch's own thread, and the
 * watch answers then, in notifications of at most 20 bytes.
 *
 * TEXT watches use the "$LHBT" text protocol on service 18B0 (2B01 writes and notifies); FRAME
 * watches the AB/5A frames with CRC8 on service 18D0 (2D01 writes, 2D00 notifies). Both carry the
 * dial service 30A0 (3A01 writes dial, wallpaper, dial info, QR code and name frames; 3A00
 * notifies) and the immediate-alert service 1802.
 */
package standin.watch;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandinWatch {

    public static final int TEXT = 0;
    public static final int FRAME = 1;

    // ---- state the app reads (times "yyyy-MM-dd HH:mm:ss") ----

    /** Steps counted in one period (an hour); distance in tenths of a metre, calories in tenths of a kcal. */
    public static class Steps {
        public final String time; public final int steps, distance, calories;
        public Steps(String time, int steps, int distance, int calories) {
            this.time = time; this.steps = steps; this.distance = distance; this.calories = calories;
        }
    }

    /** A sleep state from this time on: 0 awake, 1 light, 2 deep. */
    public static class Sleep {
        public final String time; public final int mode;
        public Sleep(String time, int mode) { this.time = time; this.mode = mode; }
    }

    /** One measurement: heart rate (bpm), oxygen (%) or temperature (tenths of a degree). */
    public static class Reading {
        public final String time; public final int value;
        public Reading(String time, int value) { this.time = time; this.value = value; }
    }

    public static class Pressure {
        public final String time; public final int high, low;
        public Pressure(String time, int high, int low) { this.time = time; this.high = high; this.low = low; }
    }

    /** A GPS point: speed m/s, height m, angle degrees. */
    public static class Point {
        public final String time; public final double lat, lon, speed, height, angle;
        public Point(String time, double lat, double lon, double speed, double height, double angle) {
            this.time = time; this.lat = lat; this.lon = lon; this.speed = speed; this.height = height; this.angle = angle;
        }
    }

    /** A workout recorded by the watch: id (epoch seconds), distance m, energy kcal. */
    public static class Track {
        public final String id, name; public final int distance, steps; public final double energy;
        public final List<Point> points = new ArrayList<>();
        public Track(String id, String name, int distance, double energy, int steps) {
            this.id = id; this.name = name; this.distance = distance; this.energy = energy; this.steps = steps;
        }
    }

    public final String mac;
    public final int type;
    public String name;
    public String devType = "";
    public int battery = 80;
    public final List<Steps> steps = new CopyOnWriteArrayList<>();
    public final List<Sleep> sleep = new CopyOnWriteArrayList<>();
    public final List<Reading> heart = new CopyOnWriteArrayList<>();
    public final List<Pressure> pressure = new CopyOnWriteArrayList<>();
    public final List<Reading> oxygen = new CopyOnWriteArrayList<>();
    public final List<Reading> temperature = new CopyOnWriteArrayList<>();
    public final List<Track> tracks = new CopyOnWriteArrayList<>();
    /** What a measurement started from the app gives. */
    public int heartNow = 72, highNow = 120, lowNow = 80, oxygenNow = 98, temperatureNow = 365;
    /** Room for a dial or wallpaper, in bytes. */
    public int storageBytes = 1 << 20;

    // ---- what the app sent or set ----
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final List<String> notifications = new CopyOnWriteArrayList<>();
    public final List<String> weather = new CopyOnWriteArrayList<>();
    public String clock, timeZone, language, timeFormat, units, qrCode;
    public int goal = 8000, qrType = -1;
    public String height = "170CM", weight = "60KG";
    public boolean finding, cameraOn;
    /**
     * FRAME watches' settings by command byte, as last set: 06 user (gender, height cm, weight kg,
     * age; height and weight also as the two fields above), 07 screens and 08 functions (two bytes
     * of switches), 0B sedentary and 0C drink reminders (minutes).
     */
    public final java.util.Map<Integer, byte[]> settings = new java.util.concurrent.ConcurrentHashMap<>();
    /** FRAME watches' five alarms by slot, as last set: index, on, 2, interval, week days, hour, minute. */
    public final byte[][] alarms = new byte[5][];

    {
        for (int i = 0; i < alarms.length; i++) alarms[i] = new byte[]{(byte) i, 0, 2, 0, 0, 7, 0};
        settings.put(0x06, new byte[]{0, (byte) 170, 60, 26});
        settings.put(0x07, new byte[]{0, 0});
        settings.put(0x08, new byte[]{0, 0});
        settings.put(0x0B, new byte[]{60});
        settings.put(0x0C, new byte[]{60});
    }
    public byte[] dial, wallpaper, dialInfo;

    // ---- GATT layout ----
    static final UUID CCCD = uuid("2902");
    static final UUID SRV_TEXT = uuid("18B0"), CHR_TEXT = uuid("2B01");
    static final UUID SRV_FRAME = uuid("18D0"), CHR_FRAME_N = uuid("2D00"), CHR_FRAME_W = uuid("2D01");
    static final UUID SRV_DIAL = uuid("30A0"), CHR_DIAL_N = uuid("3A00"), CHR_DIAL_W = uuid("3A01");
    static final UUID SRV_ALERT = uuid("1802"), CHR_ALERT = uuid("2A06");

    private static UUID uuid(String s) {
        return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
    }

    private static final long CONNECTION_INTERVAL_MS = 15;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService link = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-watch-link");
        t.setDaemon(true);
        return t;
    });
    private boolean on;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattService linkService, dialService;
    private int mtu = 23;
    private final StringBuilder textIn = new StringBuilder();
    private final ByteArrayOutputStream frameIn = new ByteArrayOutputStream();
    private final ByteArrayOutputStream dialIn = new ByteArrayOutputStream();
    private final List<byte[]> pending = new ArrayList<>();
    private int transferFn, transferPackets, transferDone;
    private ByteArrayOutputStream transferBytes;

    public StandinWatch(String mac, String name, int type) {
        this.mac = mac;
        this.name = name;
        this.type = type;
    }

    private ShadowBluetoothDevice shadowDevice() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        return Shadow.extract(device);
    }

    /** Bluetooth on, and this device answers the app's connects. */
    public void powerOn() {
        on = true;
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        adapter.setEnabled(true);
        shadowDevice().setName(name);
        shadowDevice().setGattConnectionInterceptor(g -> {
            if (on) main.post(() -> attach(g));
        });
    }

    /** Stops answering; a link in place is dropped. */
    public void powerOff() {
        on = false;
        disconnect();
    }

    /** Reports this device to every LE scan running now. */
    public void advertise() {
        if (!on) return;
        ShadowBluetoothAdapter adapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(adapter.getLeScanCallbacks())) {
            cb.onLeScan(device, -50, new byte[0]);
        }
    }

    public boolean isConnected() {
        return gatt != null;
    }

    public void disconnect() {
        BluetoothGatt g = gatt;
        if (g == null) return;
        gatt = null;
        ((ShadowBluetoothGatt) Shadow.extract(g)).notifyDisconnection(mac);
    }

    private void attach(BluetoothGatt g) {
        ShadowBluetoothGatt sg = Shadow.extract(g);
        app = sg.getGattCallback();
        gatt = g;
        mtu = 23;
        synchronized (this) {
            textIn.setLength(0);
            frameIn.reset();
            dialIn.reset();
            transferFn = 0;
        }
        if (type == TEXT) {
            linkService = service(SRV_TEXT, chr(CHR_TEXT, true, true));
        } else {
            linkService = service(SRV_FRAME, chr(CHR_FRAME_N, false, true), chr(CHR_FRAME_W, true, false));
        }
        dialService = service(SRV_DIAL, chr(CHR_DIAL_N, false, true), chr(CHR_DIAL_W, true, true));
        sg.addDiscoverableService(linkService);
        sg.addDiscoverableService(dialService);
        sg.addDiscoverableService(service(SRV_ALERT, chr(CHR_ALERT, true, false)));
        sg.setGattCallback(relay);
        sg.notifyConnection(mac);
    }

    private static BluetoothGattService service(UUID id, BluetoothGattCharacteristic... chars) {
        BluetoothGattService s = new BluetoothGattService(id, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic c : chars) s.addCharacteristic(c);
        return s;
    }

    private static BluetoothGattCharacteristic chr(UUID id, boolean write, boolean notify) {
        int props = (write ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0)
                | (notify ? BluetoothGattCharacteristic.PROPERTY_NOTIFY : 0);
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, props,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (notify) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    /** Sits between the phone's GATT link and the app: it sees each write, then answers. */
    private final BluetoothGattCallback relay = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) gatt = null;
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int value, int status) {
            mtu = value;
            app.onMtuChanged(g, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] v = ((ShadowBluetoothGatt) Shadow.extract(g)).getLatestWrittenBytes();
            v = v == null ? new byte[0] : v.clone();
            synchronized (StandinWatch.this) {
                take(c.getUuid(), v);
            }
            // The write is confirmed one connection interval later, on the link's own thread, as a
            // real link does.
            link.execute(() -> {
                try {
                    Thread.sleep(CONNECTION_INTERVAL_MS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                app.onCharacteristicWrite(g, c, status);
                answer();
            });
        }
    };

    // ---- receiving ----

    /** Adds a written packet to its stream; whole frames wait in pending. */
    private void take(UUID chr, byte[] v) {
        if (chr.equals(CHR_ALERT)) {
            finding = v.length > 0 && v[0] != 0;
        } else if (chr.equals(CHR_DIAL_W)) {
            dialIn.write(v, 0, v.length);
            cutDialFrames();
        } else if (type == TEXT) {
            textIn.append(new String(v, StandardCharsets.UTF_8));
            cutText();
        } else {
            frameIn.write(v, 0, v.length);
            byte[] b = frameIn.toByteArray();
            int len = b.length >= 2 ? b[1] & 0xFF : 0;
            if (b.length >= 2 && b.length >= len) {
                frameIn.reset();
                if (len < 4 || (b[0] & 0xFF) != 0xAB) {
                    received.add("BAD:" + hex(b));
                } else {
                    pending.add(b);
                }
            }
        }
    }

    /** Text frames end at '#'; an AB frame written as hex text is taken by its length byte. */
    private void cutText() {
        while (textIn.length() > 0) {
            if (textIn.charAt(0) == '$') {
                int end = textIn.indexOf("#");
                if (end < 0) return;
                String f = textIn.substring(0, end + 1);
                textIn.delete(0, end + 1);
                pending.add(f.getBytes(StandardCharsets.UTF_8));
            } else if (textIn.length() >= 4 && textIn.substring(0, 2).equalsIgnoreCase("AB")) {
                int n = Integer.parseInt(textIn.substring(2, 4), 16) * 2;
                if (textIn.length() < n) return;
                received.add(textIn.substring(0, n).toUpperCase(Locale.US));
                textIn.delete(0, n);
            } else {
                textIn.deleteCharAt(0);
            }
        }
    }

    /** Dial-service frames: chunks of a transfer fill the packet; others carry their length. */
    private void cutDialFrames() {
        while (true) {
            byte[] b = dialIn.toByteArray();
            if (b.length < 2) return;
            int n = (transferFn != 0 && (b[1] & 0xFF) == transferFn) ? mtu - 4 : b[1] & 0xFF;
            if (n < 3) n = b.length;
            if (b.length < n) return;
            dialIn.reset();
            dialIn.write(b, n, b.length - n);
            pending.add(Arrays.copyOf(b, n));
        }
    }

    /** Handles the frames taken so far, in order. */
    private void answer() {
        while (true) {
            byte[] f;
            synchronized (this) {
                if (pending.isEmpty()) return;
                f = pending.remove(0);
            }
            if (f.length > 0 && f[0] == '$') {
                String s = new String(f, StandardCharsets.UTF_8);
                received.add(s);
                String[] parts = s.split(" ", 6);
                if (parts.length == 6) onText(parts[5].substring(0, parts[5].length() - 1));
            } else if (f.length > 2 && (f[1] & 0xFF) == transferFn && transferFn != 0) {
                onChunk(f);
            } else if (f.length > 2 && (f[2] == 0x28 || f[2] == 0x2B || f[2] == 0x2E || f[2] == 0x44 || f[2] == 0x46)) {
                onDialFrame(f);
            } else {
                onFrame(f);
            }
        }
    }

    // ---- sending ----

    /** A text message from the watch: "$LHBT D A 0 len payload#", in notifications of 20 bytes. */
    public void send(String payload) {
        String f = "$LHBT D A 0 " + payload.length() + " " + payload + "#";
        byte[] b = f.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i += 20) {
            emit(linkService.getCharacteristic(CHR_TEXT), Arrays.copyOfRange(b, i, Math.min(b.length, i + 20)));
        }
    }

    /** One notification on the link characteristic, as given (a frame cut short, two in one, ...). */
    public void sendRaw(byte[] notification) {
        emit(linkService.getCharacteristic(type == TEXT ? CHR_TEXT : CHR_FRAME_N), notification);
    }

    /** A FRAME watch's message: 5A, the length, the given bytes (hex), CRC8. */
    public void sendFrame(String hexBody) {
        emit(linkService.getCharacteristic(CHR_FRAME_N), frame(unhex(hexBody)));
    }

    private void sendDial(byte[] b) {
        emit(dialService.getCharacteristic(CHR_DIAL_N), b);
    }

    private synchronized void emit(BluetoothGattCharacteristic c, byte[] b) {
        BluetoothGatt g = gatt;
        if (g == null || c == null) return;
        c.setValue(b);
        app.onCharacteristicChanged(g, c, b);
    }

    /** 5A, total length, body, CRC8 over the bytes before it. */
    static byte[] frame(byte[] body) {
        byte[] f = new byte[body.length + 3];
        f[0] = 0x5A;
        f[1] = (byte) f.length;
        System.arraycopy(body, 0, f, 2, body.length);
        f[f.length - 1] = crc8(f, f.length - 1);
        return f;
    }

    /** CRC-8 (Dallas/Maxim: reflected, polynomial 0x31, start 0). */
    static byte crc8(byte[] b, int n) {
        int crc = 0;
        for (int i = 0; i < n; i++) {
            crc ^= b[i] & 0xFF;
            for (int k = 0; k < 8; k++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
        }
        return (byte) crc;
    }

    // ---- the text protocol ----

    private void onText(String p) {
        if (p.equals("X1,LINK")) {
            send("X1,LINK,OK");
        } else if (p.equals("X0,PS,GET")) {
            send("X0,PS,GET," + goal + "|" + height + "|" + weight);
        } else if (p.startsWith("X0,PS,SET,")) {
            String[] v = p.substring(10).split("\\|");
            goal = Integer.parseInt(v[0]);
            if (v.length > 2) { height = v[1]; weight = v[2]; }
            send("X0,PS,RET");
        } else if (p.startsWith("X1,PRSET,DATETIME,")) {
            String[] v = p.substring(18).split(",");
            clock = v[0];
            timeZone = v.length > 1 ? v[1] : null;
            send("X1,PRSET,DATETIME");
        } else if (p.startsWith("X1,PRSET,LANG,")) {
            language = p.substring(14);
            send("X1,PRSET,LANG");
        } else if (p.startsWith("X1,PRSET,TFMT,")) {
            timeFormat = p.substring(14);
            send(p);
        } else if (p.startsWith("X1,PRSET,UNITS,")) {
            units = p.substring(15);
            send(p);
        } else if (p.startsWith("X1,PRSET,FindDevice,")) {
            finding = p.endsWith("1");
            send("X1,PRRET,FindDevice");
        } else if (p.equals("X0,GET,0")) {
            send("X0,GET,0," + devType);
        } else if (p.equals("X0,GET,1")) {
            send("X0,GET,1" + today());
        } else if (p.equals("X0,GET,2")) {
            StringBuilder sb = new StringBuilder();
            for (Steps s : steps) sb.append(',').append(s.time).append('|').append(s.steps).append('|').append(s.distance).append('|').append(s.calories);
            send("X0,GET,2" + sb);
        } else if (p.equals("X0,GET,3")) {
            StringBuilder sb = new StringBuilder();
            for (Sleep s : sleep) sb.append(',').append(s.time).append("|0|").append(s.mode);
            send("X0,GET,3" + sb);
        } else if (p.equals("X0,GET,4")) {
            StringBuilder sb = new StringBuilder();
            if (!heart.isEmpty()) sb.append(",0|").append(heart.get(heart.size() - 1).value);
            for (Reading r : heart) sb.append(",3|").append(r.time).append('|').append(r.value);
            send("X0,GET,4" + sb);
        } else if (p.equals("X0,GET,8")) {
            send("X0,GET,8" + readings(oxygen));
        } else if (p.equals("X0,GET,9")) {
            send("X0,GET,9" + readings(temperature));
        } else if (p.equals("X1,SET,HrvOpen,1")) {
            send("X1,PRSET,HrvOpen,1");
            heart.add(new Reading(now(), heartNow));
            send("X1,GET,HrvDat," + heartNow);
        } else if (p.equals("X1,SET,BldPrOpen,1")) {
            send("X1,PRSET,BldPrOpen,1");
            pressure.add(new Pressure(now(), highNow, lowNow));
            send("X1,GET,BldPrDat," + highNow + "," + lowNow);
        } else if (p.equals("X1,SET,BOxyOpen,1")) {
            String t = now();
            send("X1,RET,BOxyOpen,1");
            oxygen.add(new Reading(t, oxygenNow));
            send("X1,RET,BOxyPrDat," + t + "|" + oxygenNow);
        } else if (p.equals("X1,SET,BTmpOpen,1")) {
            String t = now();
            send("X1,RET,BTmpOpen,1");
            temperature.add(new Reading(t, temperatureNow));
            send("X1,RET,BTmpPrDat," + t + "|" + temperatureNow);
        } else if (p.equals("X1,GPS0")) {
            send("X1,GPS0," + (tracks.isEmpty() ? 0 : 1));
        } else if (p.equals("X1,GPS1")) {
            for (int i = 0; i < tracks.size(); i++) {
                Track t = tracks.get(i);
                send("X1,GPS1," + tracks.size() + "," + (i + 1) + "," + t.id + "," + t.name + "," + sec(start(t)) + ","
                        + sec(end(t)) + "," + t.points.size() + "," + t.distance + "," + Math.round(t.energy * 10) + ","
                        + t.steps + "," + (sec(end(t)) - sec(start(t))));
            }
        } else if (p.startsWith("X1,GPS2,")) {
            String id = p.substring(8);
            for (Track t : tracks) {
                if (!t.id.equals(id)) continue;
                for (int i = 0; i < t.points.size(); i++) {
                    Point q = t.points.get(i);
                    send("X1,GPS2," + id + "," + t.points.size() + "," + (i + 1) + "," + sec(q.time) + ","
                            + Math.round(q.lon * 1e6) + "," + Math.round(q.lat * 1e6) + "," + Math.round(q.speed * 10) + ","
                            + Math.round(q.height * 10) + "," + Math.round(q.angle * 10));
                }
            }
        } else if (p.startsWith("X1,BTNoti,")) {
            notifications.add(p.substring(10));
        } else if (p.startsWith("X0,WEATHER") || p.startsWith("X1,WEATHER")) {
            weather.add(p);
            send(p.substring(0, 10) + ",OK");
        }
    }

    /** X0,GET,1: today's step total, last night's sleep and today's heart rates. */
    private String today() {
        String day = now().substring(0, 10);
        int st = 0, di = 0, ca = 0;
        for (Steps s : steps) {
            if (s.time.startsWith(day)) { st += s.steps; di += s.distance; ca += s.calories; }
        }
        StringBuilder sb = new StringBuilder();
        if (st > 0) sb.append(",0|").append(now()).append('|').append(st).append('|').append(di).append('|').append(ca);
        if (sleep.size() > 1) {
            // the night that starts with the first record ends when its sleeper next wakes (mode 0)
            int end = 1;
            while (end < sleep.size() - 1 && sleep.get(end).mode != 0) end++;
            String a = sleep.get(0).time, b = sleep.get(end).time;
            sb.append(",1|").append(a).append('|').append(sec(b) - sec(a)).append('|').append(end + 1).append("|0");
        }
        for (Reading r : heart) {
            if (r.time.startsWith(day)) sb.append(",3|").append(r.time).append('|').append(r.value);
        }
        return sb.toString();
    }

    private static String readings(List<Reading> list) {
        StringBuilder sb = new StringBuilder();
        for (Reading r : list) sb.append(',').append(r.time).append('|').append(r.value);
        return sb.toString();
    }

    private static String start(Track t) { return t.points.isEmpty() ? now() : t.points.get(0).time; }

    private static String end(Track t) { return t.points.isEmpty() ? now() : t.points.get(t.points.size() - 1).time; }

    // ---- the frame protocol (FRAME watches) ----

    private void onFrame(byte[] f) {
        if (!checked(f)) return;
        int cmd = f[2] & 0xFF;
        int sub = f.length > 4 ? f[3] & 0xFF : 0;
        byte[] data = Arrays.copyOfRange(f, Math.min(4, f.length - 1), f.length - 1);
        switch (cmd) {
            case 0x00: {
                byte[] code = Arrays.copyOf((devType + "    ").getBytes(StandardCharsets.US_ASCII), 4);
                sendFrame("00" + "0000" + "0000" + hex(code) + "0100" + "0100");
                break;
            }
            case 0x02:
                if (sub == 1) { language = hex(data); sendFrame("0201"); }
                else sendFrame("0200" + (language == null ? "000000" : language));
                break;
            case 0x03:
                sendFrame("03" + hex(new byte[]{(byte) battery}));
                break;
            case 0x04:
                if (sub == 1) { clock = hex(data); sendFrame("0401"); }
                else sendFrame("0400" + hex(dateBytes(now(), 6)));
                break;
            case 0x05:
                if (sub == 1) {
                    if (data.length == 7 && data[0] >= 0 && data[0] < alarms.length) alarms[data[0]] = data;
                    sendFrame("0501");
                } else {
                    for (byte[] alarm : alarms) sendFrame("0500" + hex(alarm));
                }
                break;
            case 0x06:
                if (sub == 1) {
                    settings.put(cmd, data);
                    height = (data[1] & 0xFF) + "CM";
                    weight = (data[2] & 0xFF) + "KG";
                    sendFrame("0601");
                } else {
                    sendFrame("0600" + hex(new byte[]{settings.get(cmd)[0], (byte) digits(height), (byte) digits(weight)}));
                }
                break;
            case 0x07: case 0x08: case 0x0B: case 0x0C: {
                String c = hex(new byte[]{(byte) cmd});
                if (sub == 1) { settings.put(cmd, data); sendFrame(c + "01"); }
                else sendFrame(c + "00" + hex(settings.get(cmd)));
                break;
            }
            case 0x09:
                finding = true;
                sendFrame("0900");
                break;
            case 0x0D:
                cameraOn = f[3] != 0;
                sendFrame("0D" + hex(new byte[]{f[3]}));
                break;
            case 0x0F:
                sendFrame("0F" + hex(new byte[]{f[3]}));
                if (f[3] == 1) { heart.add(new Reading(now(), heartNow)); sendFrame("1001" + hex(new byte[]{(byte) heartNow})); }
                else { pressure.add(new Pressure(now(), highNow, lowNow)); sendFrame("1002" + hex(new byte[]{(byte) highNow, (byte) lowNow})); }
                break;
            case 0x11:
                if (f[3] == 1) {
                    for (int i = 0; i < heart.size(); i++) {
                        Reading r = heart.get(i);
                        sendFrame("1101" + hex(new byte[]{(byte) (i + 1), (byte) heart.size()}) + hex(dateBytes(r.time, 6)) + hex(new byte[]{(byte) r.value}));
                    }
                } else {
                    for (int i = 0; i < pressure.size(); i++) {
                        Pressure r = pressure.get(i);
                        sendFrame("1102" + hex(new byte[]{(byte) (i + 1), (byte) pressure.size()}) + hex(dateBytes(r.time, 6)) + hex(new byte[]{(byte) r.high, (byte) r.low}));
                    }
                }
                break;
            case 0x12: {
                String day = dayBack(f[3]);
                int st = 0, di = 0, ca = 0;
                for (Steps s : steps) if (s.time.startsWith(day)) { st += s.steps; di += s.distance; ca += s.calories; }
                sendFrame("12" + hex(new byte[]{f[3]}) + hex(dateBytes(day + " 00:00:00", 3)) + int4(st) + int4(di / 10) + int4(ca * 100));
                break;
            }
            case 0x13: {
                String day = dayBack(f[3]);
                List<Steps> list = new ArrayList<>();
                for (Steps s : steps) if (s.time.startsWith(day)) list.add(s);
                for (int i = 0; i < list.size(); i++) {
                    Steps s = list.get(i);
                    sendFrame("13" + hex(new byte[]{f[3], (byte) (i + 1), (byte) list.size()}) + hex(dateBytes(s.time, 5))
                            + int2(s.steps) + int2(s.distance) + int2(s.calories));
                }
                break;
            }
            case 0x14: {
                String day = dayBack(f[3]);
                int minutes = 0;
                for (int i = 1; i < sleep.size(); i++) {
                    if (sleep.get(i).time.startsWith(day)) minutes += (sec(sleep.get(i).time) - sec(sleep.get(i - 1).time)) / 60;
                }
                sendFrame("14" + hex(new byte[]{f[3]}) + hex(dateBytes(day + " 00:00:00", 3)) + int2(minutes));
                break;
            }
            case 0x15: {
                String day = dayBack(f[3]);
                List<Sleep> list = new ArrayList<>();
                for (Sleep s : sleep) if (s.time.startsWith(day)) list.add(s);
                for (int i = 0; i < list.size(); i++) {
                    Sleep s = list.get(i);
                    sendFrame("15" + hex(new byte[]{f[3]}) + int2(i + 1) + int2(list.size()) + hex(dateBytes(s.time, 5)) + hex(new byte[]{(byte) (s.mode + 1)}));
                }
                break;
            }
            case 0x16: case 0x17:
                notifications.add(hex(data));
                sendFrame(hex(new byte[]{(byte) cmd}) + "00");
                break;
            default:
                break;
        }
    }

    /** Notes the frame; false (noted "BAD:") when its last byte is not the CRC8 of the others. */
    private boolean checked(byte[] f) {
        boolean ok = crc8(f, f.length - 1) == f[f.length - 1];
        received.add((ok ? "" : "BAD:") + hex(f));
        return ok;
    }

    // ---- the dial service ----

    private void onDialFrame(byte[] f) {
        int fn = f[2] & 0xFF;
        if (fn == 0x44) {
            received.add(hex(f));
            qrType = f[3];
            qrCode = new String(f, 4, f.length - 4, StandardCharsets.UTF_8);
            sendDial(new byte[]{0x5A, 0x05, 0x44, 0x01}); // code set
            return;
        }
        if (!checked(f)) return;
        if (fn == 0x46) {
            name = new String(f, 3, f.length - 4, StandardCharsets.UTF_8);
            shadowDevice().setName(name);
            sendDial(new byte[]{0x5A, 0x04, 0x46, 0x01}); // name set
        } else if (fn == 0x2E) {
            dialInfo = Arrays.copyOfRange(f, 3, f.length - 1);
        } else {
            int packets = ((f[3] & 0xFF) << 8) | (f[4] & 0xFF);
            boolean room = (long) packets * (mtu - 8) <= storageBytes;
            if (room) {
                transferFn = fn == 0x28 ? 0x29 : 0x2C;
                transferPackets = packets;
                transferDone = 0;
                transferBytes = new ByteArrayOutputStream();
            }
            sendDial(new byte[]{0x5A, 0x05, (byte) fn, (byte) (room ? 1 : 0)});
        }
    }

    private void onChunk(byte[] f) {
        transferBytes.write(f, 4, f.length - 4);
        if (++transferDone == transferPackets) {
            if (transferFn == 0x29) dial = transferBytes.toByteArray(); else wallpaper = transferBytes.toByteArray();
            transferFn = 0;
        }
    }

    // ---- helpers ----

    private static final String DT = "yyyy-MM-dd HH:mm:ss";

    static String now() {
        return new SimpleDateFormat(DT, Locale.US).format(new Date());
    }

    private static long sec(String time) {
        try {
            return new SimpleDateFormat(DT, Locale.US).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalArgumentException(time);
        }
    }

    private static String dayBack(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** yy (from 2000), month, day, hour, minute, second: the first n of them. */
    private static byte[] dateBytes(String time, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sec(time) * 1000);
        int[] v = {c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) v[i];
        return b;
    }

    private static int digits(String s) {
        String d = s.replaceAll("[^0-9]", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    private static String int2(int v) { return hex(new byte[]{(byte) (v >> 8), (byte) v}); }

    private static String int4(int v) { return hex(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}); }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
