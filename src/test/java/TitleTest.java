/*
 * Opens each title entry with DOWN presses and select, checks the screen reached and returns
 * through command slot 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TitleTest {
    @Test
    public void cursorAndSelectOpenEachScreen() {
        Phone.start();
        String[] screens = {"sSelectRule", "sShowYakuList", "sShowHistory", "HelpIndex"};
        for (int entry = 0; entry < 5; entry++) {
            // The presses count from the first entry, so the cursor must be back on it after each
            // return.
            for (int i = 0; i < entry; i++) Phone.press(Phone.DOWN);
            Phone.press(Phone.FIRE);
            // the cursor stops at the last of the four entries
            String screen = screens[Math.min(entry, 3)];
            Phone.ready(screen);
            Phone.command(1);
            Phone.ready("sTitleMain");
        }
        assertEquals("sTitleMain", Phone.screen());
    }
}
