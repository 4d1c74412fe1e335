import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.MIDletAccess;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Test helper: starts the MIDlet majyan in MicroEmulator with no window (once per JVM, as the
 * game keeps its state in statics), presses the phone's keys on the game canvas and reads the
 * game's own state and record store.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -10, SOFT_RIGHT = -11;

    /** The methods whose loops make up the game's screens, innermost first. */
    static final List<String> SCREENS = Arrays.asList("dispVer", "gPopMenu", "gSelectHai", "DrawActAnime",
            "gDropHai", "gTakeWait", "gAgari", "gScore", "gGameEnd", "sSelectRule", "sShowYakuList",
            "sShowHistory", "HelpMain", "HelpIndex", "sTitleMain", "SystemLoading", "run");

    static majyan midlet;
    static myCanvas canvas;
    static Thread game;

    static synchronized void start() {
        if (canvas != null) return;
        Headless.main(new String[] {"--appclassloader", "system", "--device", "stubs/device.xml", "majyan"});
        midlet = (majyan) MIDletBridge.getCurrentMIDlet();
        canvas = (myCanvas) get(majyan.class, "canvas");
        waitFor("the game thread", () -> gameThread() != null);
        game = gameThread();
        ready("sTitleMain");
    }

    static MIDletAccess access() {
        return MIDletBridge.getMIDletAccess(midlet);
    }

    private static Thread gameThread() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (topScreen(t) != null) return t;
        }
        return null;
    }

    private static String topScreen(Thread t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if ("myCanvas".equals(e.getClassName()) && SCREENS.contains(e.getMethodName())) return e.getMethodName();
        }
        return null;
    }

    /** The screen loop the game thread is in now. */
    static String screen() {
        return game == null ? null : topScreen(game);
    }

    /** Presses and releases a key, then waits until the game has taken the press. */
    static void press(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        waitFor("key " + keyCode + " to be taken on " + screen(), () -> (Integer) get("trgKey") == 0);
    }

    /** Waits until the loop of the screen takes keys. */
    static void ready(String screen) {
        waitFor(screen, () -> screen.equals(screen())
                && (!screen.matches("gDropHai|gTakeWait") || (Boolean) get("action_flg")));
        pause(250);
    }

    /** Opens the command menu, moves down to the given slot and selects it. */
    static void command(int slot) {
        press(SOFT_LEFT);
        waitFor("the command menu", () -> (Boolean) get("bOpenCommand"));
        for (int i = 0; i < slot; i++) press(DOWN);
        press(FIRE);
    }

    /** Plays the player's turns by discarding the drawn tile, passes on every call and closes the
     * win and score screens with select, until the condition holds. */
    static void play(String what, BooleanSupplier until) {
        long end = System.currentTimeMillis() + 240000;
        while (!until.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out playing until " + what + " (screen " + screen() + ")");
            String s = screen();
            if (("gDropHai".equals(s) || "gTakeWait".equals(s)) && (Boolean) get("action_flg")
                    || "gAgari".equals(s) || "gScore".equals(s)) {
                pause(150);
                if (s.equals(screen())) press(FIRE);
            } else {
                pause(20);
            }
        }
    }

    /** The colour of a pixel of the game's 208x276 back buffer. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((Image) get("imgBack")).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /**
     * Makes the next deal the one given, through the game's own dealing: CpuReady takes the
     * computer's pair kind (a suit kind, 0 to 26) and its first two copies, then sysHaiPai draws the player's 13 tiles and wall,
     * the computer's other 11 tiles and wall, and the 10 dora. Walls and dora not given are
     * filled with the lowest unused tile ids.
     */
    static void deal(int pairKind, int[] hand0, int[] wall0, int[] hand1, int[] wall1) {
        final int[] script = new int[3 + 13 + 36 + 11 + 36 + 10];
        boolean[] used = new boolean[136];
        used[pairKind * 4] = used[pairKind * 4 + 1] = true;
        int[][] parts = {hand0, wall0, hand1, wall1};
        for (int[] p : parts) for (int id : p) used[id] = true;
        int n = 0, free = 0;
        script[n++] = pairKind;
        script[n++] = 0;
        script[n++] = 1;
        int[] sizes = {13, 36, 11, 36, 10};
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < sizes[i]; j++) {
                if (i < 4 && j < parts[i].length) {
                    script[n++] = parts[i][j];
                } else {
                    while (used[free]) free++;
                    used[free] = true;
                    script[n++] = free;
                }
            }
        }
        set("rand", new Random(1) {
            int next;

            @Override
            public int nextInt() {
                return next < script.length ? script[next++] : super.nextInt();
            }
        });
    }

    /**
     * Gives a player a hand through the game's own sysAddHai: the tiles sorted, then the drawn
     * tile, if any, at the end as a draw adds it; calls, reach and status are left as they are.
     */
    static void hand(int ply, int[] tiles, int... drawn) {
        ((int[]) get("m_TeHaiNum"))[ply] = 0;
        Arrays.fill(((int[][]) get("m_TeHai"))[ply], 255);
        Arrays.fill(((int[][]) get("m_TeHaiList"))[ply], 0);
        Arrays.fill(((int[][]) get("m_CategoryNum"))[ply], 0);
        ((long[]) get("m_TeHaiFlg"))[ply] = 0;
        ((int[]) get("m_TeHaiToituNum"))[ply] = 0;
        for (int t : tiles) call("sysAddHai", ply, t);
        call("sortHai", ((int[][]) get("m_TeHai"))[ply], 14);
        for (int t : drawn) call("sysAddHai", ply, t);
        for (int c = 0; c < 4; c++) ((int[][]) get("m_CategoryState"))[ply][c] = (Integer) call("getCategoryState", ply, c);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, 20000);
    }

    static void waitFor(String what, BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " (screen " + screen() + ")");
            pause(20);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A record the game saved, as text, or null when there is none. */
    static String record(String name) {
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            try {
                return rs.getNumRecords() == 0 ? null : new String(rs.getRecord(1));
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Object get(String field) {
        return get(myCanvas.class, field);
    }

    static Object get(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String field, Object value) {
        try {
            Field f = myCanvas.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Calls one of the game's own methods on the running canvas. */
    static Object call(String name, Object... args) {
        for (Method m : myCanvas.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(canvas, args);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }
}
