/*
 * Checks that pausing closes both sound players, and that starting again builds new prefetched
 * players and repaints the rule screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Player;

import org.junit.Test;

public class PauseResumeTest {
    @Test
    public void resumeRebuildsThePlayersAndRedrawsTheScreen() throws Exception {
        Phone.start();
        Phone.press(Phone.FIRE);
        Phone.ready("sSelectRule");
        // The clone keeps the old Player references, since track is read again after the resume to
        // compare.
        Player[] before = ((Player[]) Phone.get("track")).clone();
        // the rule screen draws only when asked to: mark its picture to see it drawn again
        Graphics g = (Graphics) Phone.get("g");
        g.setColor(0xff0000);
        g.fillRect(150, 5, 20, 10);
        // Pixel 160,10 lies inside the 20x10 rectangle, so it reads red until the screen paints
        // over it.
        assertEquals(0xff0000, Phone.pixel(160, 10));

        // pauseApp and startApp are called straight through MIDletAccess on the test thread.
        Phone.access().pauseApp();
        assertEquals(Player.CLOSED, before[0].getState());
        assertEquals(Player.CLOSED, before[1].getState());
        Phone.access().startApp();

        Phone.waitFor("the full redraw", () -> Phone.pixel(160, 10) != 0xff0000, 5000);
        Player[] after = (Player[]) Phone.get("track");
        for (int i = 0; i < 2; i++) {
            assertNotSame(before[i], after[i]);
            assertEquals(Player.PREFETCHED, after[i].getState());
        }
    }
}
