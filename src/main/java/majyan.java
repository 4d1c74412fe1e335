/*
 * Runs one canvas on its own thread and maps the MIDlet lifecycle onto it: the first start
 * launches the thread, later starts resume the canvas, and pauses pause it.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class majyan extends MIDlet {
    private static myCanvas canvas  = null;
    private static Thread   th      = null;
    private static boolean  firstStart = true;

    public majyan() {
        canvas  = new myCanvas(this);
        th      = new Thread(canvas);
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void startApp() {
        // startApp runs again after each pause, and a Thread can start only once, so later calls
        // resume instead.
        if (firstStart) {
            th.start();
            firstStart = false;
        } else {
            canvas.resume();
        }
    }

    protected void pauseApp() {
        canvas.pause();
    }

    protected void destroyApp(boolean cond) {
        System.out.println("In destroyApp");
        System.gc();
    }

    public static void sleep(long msec) {
        // Interruption is swallowed, so callers may wake early.
        try {
            Thread.sleep(msec);
        } catch (Exception e) {}
    }

    public static void yield() {
        Thread.yield();
    }

}
