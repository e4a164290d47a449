package x1.Studio.Core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.gg.util.Global;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the camera service SDK, which can't be had here: the sign-in service and the
 * server that commands the cameras ({@link Camera}). Its state lives in memory for the life of
 * the process; every reply is computed from what the app sent and that state, and is posted to
 * the main looper, never delivered inside the call. A call that can't be sent (no session, a
 * camera not on the account) returns -1 (null for calls that return an id) and replies nothing.
 */
public class OnlineService {
    private static final Charset CHARSET = Charset.forName(Global.getLocal(null));
    private static OnlineService instance;

    /** Whether the app wants the stream's sound played. */
    public boolean isPlayAudio;

    private volatile IVideoDataCallBack cb;
    /** user -> account */
    private final Map<String, Account> accounts = new HashMap<>();
    /** signed-in user, null without a session */
    private String user;
    /** call id -> running video stream */
    private final Map<String, Stream> streams = new LinkedHashMap<>();
    private int seq;
    private boolean lan, videoServer, audioServer, sdServer;
    private int libType;

    private static class Account {
        String pwd;
        /** camera id -> the camera as the account has it */
        final Map<String, Dev> devs = new LinkedHashMap<>();

        Account(String pwd) {
            this.pwd = pwd;
        }
    }

    private static class Dev {
        String alias;
        /** the access password the app uses for it */
        String pwd;

        Dev(String alias, String pwd) {
            this.alias = alias;
            this.pwd = pwd;
        }
    }

    public static synchronized OnlineService getInstance() {
        if (instance == null) {
            instance = new OnlineService();
        }
        return instance;
    }

    /** The one receiver of every reply; the last one set wins. */
    public void setCallBackData(IVideoDataCallBack callBack) {
        cb = callBack;
    }

    public synchronized String getUser() {
        return user;
    }

    private static void post(Runnable r, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }

    /** Hands a reply to the receiver registered when it is delivered. */
    private void reply(Consumer<IVideoDataCallBack> r) {
        post(() -> {
            IVideoDataCallBack c = cb;
            if (c != null) {
                r.accept(c);
            }
        }, 0);
    }

    private Account account() {
        return user == null ? null : accounts.get(user);
    }

    /** The camera as the signed-in account has it, or null. */
    private Dev dev(String id) {
        Account a = account();
        return a == null ? null : a.devs.get(id);
    }

    /** The camera if it is on the signed-in account, or null. */
    private Camera cam(String id) {
        return dev(id) == null ? null : Camera.get(id);
    }

    // ---------------- 账号 ----------------

    /** Replies ComData(0, 0) when user and password match an account, (0, 1) otherwise. */
    public synchronized int login(String user, String pwd, String host) {
        Account a = accounts.get(user);
        boolean ok = a != null && a.pwd.equals(pwd);
        this.user = ok ? user : null;
        reply(c -> c.OnCallbackFunForComData(0, ok ? 0 : 1, 0, user));
        return 0;
    }

    /** Ends the session, every stream and every talk session. */
    public synchronized void quitSysm() {
        user = null;
        streams.clear();
        for (Camera c : Camera.all()) {
            c.talks.clear();
        }
    }

    public synchronized int doRegistrationUser(String user, String pwd, String mail, String host) {
        boolean known = accounts.containsKey(user);
        if (!known) {
            accounts.put(user, new Account(pwd));
        }
        reply(c -> c.OnCallbackFunForComData(0, known ? 9 : 0, 0, user));
        return 0;
    }

    public synchronized int doForgotPassword(String user, String mail, String host) {
        boolean known = accounts.containsKey(user);
        reply(c -> c.OnCallbackFunForComData(0, known ? 0 : 1, 0, user));
        return 0;
    }

    public synchronized int sysUpdatePasswd(String pwd) {
        Account a = account();
        if (a == null) {
            return -1;
        }
        a.pwd = pwd;
        return 0;
    }

    public synchronized int doRegWanService() {
        if (account() == null) {
            return -1;
        }
        reply(c -> c.OnCallbackFunForRegionMonServer(0));
        return 0;
    }

    public synchronized void initLan() {
        lan = true;
    }

    public synchronized void refreshLan() {
        lan = true;
    }

    public synchronized void regionVideoDataServer() {
        videoServer = true;
    }

    public synchronized void regionAudioDataServer() {
        audioServer = true;
    }

    public synchronized void regionSdDataServer() {
        sdServer = true;
    }

    public synchronized void setLibType(int type) {
        libType = type;
    }

    // ---------------- 设备 ----------------

    /** One GetItem per camera of the account (at most 20), index 0 last; none: GetItem(null, 0). */
    public synchronized int getWanListItemEX() {
        Account a = account();
        if (a == null) {
            return -1;
        }
        List<byte[]> items = new ArrayList<>();
        for (Map.Entry<String, Dev> e : a.devs.entrySet()) {
            if (items.size() == 20) {
                break;
            }
            Camera c = Camera.get(e.getKey());
            Dev d = e.getValue();
            items.add(("devid%equal%" + c.id + "%comma%DevFlag%equal%1%comma%audio%equal%1"
                    + "%comma%alias%equal%" + d.alias + "%comma%status%equal%" + (c.online ? 1 : 0)
                    + "%comma%pwd%equal%" + d.pwd + "%comma%Count%equal%1").getBytes(CHARSET));
        }
        if (items.isEmpty()) {
            reply(c -> c.OnCallbackFunForGetItem(null, 0));
        }
        for (int i = items.size() - 1; i >= 0; i--) {
            byte[] b = items.get(i);
            int index = i;
            reply(c -> c.OnCallbackFunForGetItem(b, index));
        }
        return 0;
    }

    /** ComData(103, 1) added, (103, 5) wrong access password, (103, 0) no such camera or already there. */
    public synchronized int doWanAddDev(String id, String name, String pwd) {
        Account a = account();
        if (a == null) {
            return -1;
        }
        Camera cam = Camera.get(id);
        int r = 0;
        if (cam != null && !a.devs.containsKey(id) && a.devs.size() < 20) {
            r = cam.pwd.equals(pwd) ? 1 : 5;
            if (r == 1) {
                a.devs.put(id, new Dev(name, pwd));
            }
        }
        int result = r;
        reply(c -> c.OnCallbackFunForComData(103, result, 0, id));
        return 0;
    }

    public synchronized int doWanDeleteDev(String id) {
        Account a = account();
        if (a == null) {
            return -1;
        }
        boolean ok = a.devs.remove(id) != null;
        reply(c -> c.OnCallbackFunForComData(113, ok ? 1 : 0, 0, id));
        return 0;
    }

    /** Renames: the alias is the first len bytes of name. */
    public synchronized int doWanUpdateDev(String id, byte[] name, int len) {
        Dev d = dev(id);
        if (d == null) {
            return -1;
        }
        d.alias = new String(name, 0, len, CHARSET);
        return 0;
    }

    /** cmd 201 reboots: the camera is offline for 20 s. Returns 1 when it can't be sent. */
    public synchronized int setWanSysInfo(String id, int cmd, String value) {
        Camera cam = cam(id);
        if (cam == null || !cam.online || cmd != 201) {
            return 1;
        }
        cam.online = false;
        cam.talks.clear();
        post(() -> {
            synchronized (OnlineService.this) {
                cam.online = true;
            }
        }, 20 * 1000);
        return 0;
    }

    public synchronized int getWanSysDevInfo(String id, int type) {
        Camera cam = cam(id);
        return cam != null && cam.online ? 0 : -1;
    }

    /** Returns 0 when sent; ComData(115, 1) and the password changes when old is right, (115, 0) if not. */
    public synchronized int SetAccessPwdEX(String id, String newPwd, String oldPwd) {
        Camera cam = cam(id);
        if (cam == null || !cam.online) {
            return -1;
        }
        boolean ok = cam.pwd.equals(oldPwd);
        if (ok) {
            cam.pwd = newPwd;
            dev(id).pwd = newPwd;
        }
        reply(c -> c.OnCallbackFunForComData(115, ok ? 1 : 0, 0, id));
        return 0;
    }

    /** Sets the access password the app uses for the camera. */
    public synchronized int setAccessPswd(String id, String pwd) {
        Dev d = dev(id);
        if (d == null) {
            return -1;
        }
        d.pwd = pwd;
        return 0;
    }

    public synchronized int doWanIoAram(String id, int value) {
        Camera cam = cam(id);
        if (cam == null || !cam.online) {
            return -1;
        }
        cam.io = value;
        return 0;
    }

    /** The camera's bell: the recording exists from now; the app hears of it when it can. */
    synchronized void bell(Camera cam, String name) {
        cam.records.put(name + ".hkv", Camera.tick());
        if (cam.online && dev(cam.id) != null) {
            String msg = cam.id + ";" + name;
            reply(c -> c.OnCallbackFunForComData(107, 0, 0, msg));
        }
    }

    // ---------------- 视频/对讲 ----------------

    /** A video call with the password the app has for the camera; returns the call id. */
    public synchronized String callWanVideo(String id, String videoType, int channel, String audioType, int stream) {
        Dev d = dev(id);
        if (d == null) {
            return null;
        }
        Camera cam = Camera.get(id);
        String callId = cam.id + "-" + (++seq);
        if (!cam.online) {
            reply(c -> c.OnCallbackFunForComData(105, 4, 0, callId));
        } else if (!cam.pwd.equals(d.pwd)) {
            reply(c -> c.OnCallbackFunForComData(105, 3, 0, callId));
        } else {
            start(new Stream(callId, cam, 0, -1));
        }
        return callId;
    }

    /** As callWanVideo, with pwd as the app's password for the camera. */
    public synchronized String callWanVideoEx(String id, String pwd, String videoType, int type) {
        Dev d = dev(id);
        if (d == null) {
            return null;
        }
        d.pwd = pwd;
        return callWanVideo(id, videoType, 0, null, 0);
    }

    public synchronized int closeWanVideo(String id, String callId) {
        return streams.remove(callId) != null ? 0 : -1;
    }

    /** Replays a recording of the camera (file: name + ".hkv") for 3 s. */
    public synchronized int callWanSdData(String id, String file, int type) {
        Camera cam = cam(id);
        Integer first = cam == null || !cam.online ? null : cam.records.get(file);
        if (first == null) {
            return -1;
        }
        start(new Stream(cam.id + "-" + (++seq), cam, first, 30));
        return 0;
    }

    /** Writes the last frame of a running stream as PNG to path + name; RegionMonServer(0), or (-1). */
    public synchronized int capture(String path, String name) {
        byte[] f = null;
        for (Stream s : streams.values()) {
            if (s.last != null) {
                f = s.last;
            }
        }
        int r = -1;
        if (f != null) {
            int[] px = new int[Camera.WIDTH * Camera.HEIGHT];
            for (int i = 0; i < px.length; i++) {
                int c = (f[2 * i] & 0xff) | (f[2 * i + 1] & 0xff) << 8;
                px[i] = 0xff000000 | (c >> 11 & 0x1f) << 19 | (c >> 5 & 0x3f) << 10 | (c & 0x1f) << 3;
            }
            Bitmap bmp = Bitmap.createBitmap(px, Camera.WIDTH, Camera.HEIGHT, Bitmap.Config.RGB_565);
            try (OutputStream out = new FileOutputStream(path + name)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                r = 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int result = r;
        reply(c -> c.OnCallbackFunForRegionMonServer(result));
        return r;
    }

    /** Opens a talk session to the camera; returns its id. */
    public synchronized String callWanAudioSay(String id, String audioType) {
        Camera cam = cam(id);
        if (cam == null || !cam.online) {
            return null;
        }
        String sayId = cam.id + "-" + (++seq);
        cam.talks.add(sayId);
        return sayId;
    }

    public synchronized int closeWanAudioSay(String id, String sayId) {
        Camera cam = cam(id);
        return cam != null && cam.talks.remove(sayId) ? 0 : -1;
    }

    private void start(Stream s) {
        streams.put(s.callId, s);
        post(s, 100);
    }

    /** A stream of frames every 100 ms: live (left < 0) or a recording with left frames to go. */
    private class Stream implements Runnable {
        final String callId;
        final Camera cam;
        int n, left;
        byte[] last;

        Stream(String callId, Camera cam, int n, int left) {
            this.callId = callId;
            this.cam = cam;
            this.n = n;
            this.left = left;
        }

        @Override
        public void run() {
            byte[] f;
            synchronized (OnlineService.this) {
                if (streams.get(callId) != this || !cam.online || left == 0) {
                    streams.remove(callId, this);
                    return;
                }
                f = last = cam.draw(left < 0 ? Camera.tick() : n++);
                if (left > 0) {
                    left--;
                }
                post(this, 100);
            }
            IVideoDataCallBack c = cb;
            if (c != null) {
                c.OnCallbackFunForDataServer(callId, ByteBuffer.wrap(f), Camera.WIDTH, Camera.HEIGHT, 0, 0);
            }
        }
    }
}
