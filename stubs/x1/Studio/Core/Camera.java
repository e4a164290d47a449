package x1.Studio.Core;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for a camera device (door unit), which can't be had here. The cameras that exist are
 * listed in cameras.properties (id = access password, online|offline). Each draws its own frames,
 * keeps the last IO value it got, its open talk sessions and the recordings its bell made.
 */
public class Camera {
    static final int WIDTH = 320, HEIGHT = 240;
    private static final Map<String, Camera> all = load();

    final String id;
    String pwd;
    boolean online;
    /** last IO value, -1 before any */
    int io = -1;
    final Set<String> talks = new HashSet<>();
    /** recording file (name + ".hkv") -> its first frame number */
    final Map<String, Integer> records = new HashMap<>();

    private Camera(String id, String pwd, boolean online) {
        this.id = id;
        this.pwd = pwd;
        this.online = online;
    }

    private static Map<String, Camera> load() {
        Properties p = new Properties();
        try (InputStream in = Camera.class.getResourceAsStream("cameras.properties")) {
            p.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Map<String, Camera> m = new TreeMap<>();
        for (String id : p.stringPropertyNames()) {
            String[] v = p.getProperty(id).split(",");
            m.put(id, new Camera(id, v[0].trim(), v[1].trim().equals("online")));
        }
        return m;
    }

    /** The camera with this id, or null when there is none. */
    public static Camera get(String id) {
        return id == null ? null : all.get(id);
    }

    static Collection<Camera> all() {
        return all.values();
    }

    public int getIo() {
        return io;
    }

    public String getPwd() {
        return pwd;
    }

    public boolean isOnline() {
        return online;
    }

    /** Number of open talk sessions. */
    public int getTalks() {
        return talks.size();
    }

    /**
     * The bell: records a clip and tells the app ComData(107, 0, 0, "id;name") when the camera is
     * online and on the signed-in account. Returns the recording name.
     */
    public String pressBell() {
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + "_" + (records.size() + 1);
        OnlineService.getInstance().bell(this, name);
        return name;
    }

    /** The camera's clock in frames (100 ms each). */
    static int tick() {
        return (int) (SystemClock.uptimeMillis() / 100);
    }

    /** Frame n: RGB565, little-endian, a white cross moving over the camera's own colour. */
    byte[] draw(int n) {
        byte[] b = new byte[WIDTH * HEIGHT * 2];
        int x0 = n * 7 % WIDTH, y0 = n * 3 % HEIGHT, bg = id.hashCode() & 0xffff;
        for (int y = 0, i = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++, i += 2) {
                int c = Math.abs(x - x0) < 6 || Math.abs(y - y0) < 6 ? 0xffff : bg;
                b[i] = (byte) c;
                b[i + 1] = (byte) (c >> 8);
            }
        }
        return b;
    }
}
