import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class GameRecordTest {
    static final int DIGIT = 0xFFFF00, RANK = 0xC000C0;

    @Test
    public void showsWinsGamesRateRankAndBestPointsEachOnItsRow() {
        Phone.start();
        int[] log = (int[]) Phone.get("m_Log");
        log[0] = 3;
        log[1] = 4;
        log[2] = 2;
        log[3] = 31000;
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.ready("sShowHistory");

        // wins (1 digit) right-aligned at x 184, games (1 digit) after the games label
        assertEquals(DIGIT, Phone.pixel(178, 97));
        assertNotEquals(DIGIT, Phone.pixel(166, 97));
        assertEquals(DIGIT, Phone.pixel(130, 97));
        // win rate 75 on the second row
        assertEquals(DIGIT, Phone.pixel(166, 122));
        assertNotEquals(DIGIT, Phone.pixel(154, 122));
        // the rank picture on the third row, best points (5 digits) on the fourth
        assertEquals(RANK, Phone.pixel(130, 147));
        assertEquals(DIGIT, Phone.pixel(130, 172));
        assertNotEquals(DIGIT, Phone.pixel(118, 172));

        Phone.press(Phone.FIRE);
        Phone.waitFor("the title", () -> "sTitleMain".equals(Phone.screen()), 3000);
    }
}
