/*
 * Walks the help screens by reading the game's back buffer. white scans a pixel band, highlighted
 * maps an index topic to its text row, and arrows checks the paging marks of a topic page. The
 * test moves the index cursor, opens a topic, pages to its end and backs out twice to the title.
 */
import org.junit.Test;

public class HelpTest {
    /** Whether the back buffer holds a white (or near white, where text is smoothed) pixel in the band. */
    static boolean white(int x0, int x1, int y0, int y1) {
        // The mask keeps the top two bits of each channel, so a pixel counts when every channel is
        // at least 0xC0: 0xE0D8C8 counts, yellow 0xFFFF00 does not.
        for (int y = y0; y < y1; y++)
            for (int x = x0; x < x1; x++)
                if ((Phone.pixel(x, y) & 0xC0C0C0) == 0xC0C0C0) return true;
        return false;
    }

    /** The index highlights its topics in white. */
    static boolean highlighted(int topic) {
        int h = (Integer) Phone.get("m_FontHeight");
        // Rows are h + 3 pixels apart and topic 0 sits three rows down: with an h of 12, topic 0
        // spans y 45 to 57.
        return white(0, 208, (h + 3) * (topic + 3), (h + 3) * (topic + 3) + h);
    }

    /** A topic page shows "<<" left and ">>" right when there are pages that way. */
    static boolean arrows(boolean back, boolean forward) {
        int line = (Integer) Phone.get("m_FontLineH");
        int h = (Integer) Phone.get("m_FontHeight");
        // The band is the fourth line, the left 24 pixels for "<<" and the right 24 for ">>"; each
        // side must match its flag, so a mark present where none is expected fails.
        return white(0, 24, line * 3, line * 3 + h) == back && white(184, 208, line * 3, line * 3 + h) == forward;
    }

    @Test
    public void indexAndPagesBackAndTitle() {
        Phone.start();
        for (int i = 0; i < 3; i++) Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.ready("HelpIndex");
        Phone.waitFor("topic 0 highlighted", () -> highlighted(0) && !highlighted(1));
        Phone.press(Phone.DOWN);
        Phone.waitFor("topic 1 highlighted", () -> highlighted(1) && !highlighted(0));
        Phone.press(Phone.UP);
        // From topic 1 the first UP reaches topic 0 and the second must leave it there, so the
        // cursor does not wrap upward.
        Phone.press(Phone.UP);
        Phone.waitFor("topic 0 highlighted", () -> highlighted(0) && !highlighted(1));

        Phone.press(Phone.FIRE);
        Phone.ready("HelpMain");
        Phone.waitFor("the first page", () -> arrows(false, true));
        // Six RIGHT presses from the first page must reach the last, where no ">>" remains.
        for (int i = 0; i < 6; i++) Phone.press(Phone.RIGHT);
        Phone.waitFor("the last page", () -> arrows(true, false));

        Phone.command(1);
        Phone.ready("HelpIndex");
        // The index comes back with topic 5 highlighted, not topic 0.
        Phone.waitFor("the index back on the last topic", () -> highlighted(5) && !highlighted(0));
        Phone.command(1);
        Phone.waitFor("the title", () -> "sTitleMain".equals(Phone.screen()));
    }
}
