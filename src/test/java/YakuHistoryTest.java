/*
 * Checks the yaku history screen by sampling back-buffer pixels. digits tells how many digits a
 * row's count has, and arrows reads the two scroll marks. The test seeds counts for yaku 0, 6 and
 * 41, then scrolls page 1, pages right to the last page, scrolls it and steps back one page.
 */
import org.junit.Test;

public class YakuHistoryTest {
    static final int DIGIT = 0xFFFF00, ARROW = 0xE0E0E0, PAGE_NAME = 0xC000C0;

    /** Whether the count in list row `row` has the given number of digits (right-aligned at x 162). */
    static boolean digits(int row, int n) {
        // Rows are 26 pixels apart from y 81 and sampled 12 pixels down: row 0 reads y 93, row 5
        // reads y 223.
        int y = 81 + 26 * row + 12;
        // Digits are 12 wide and end at x 162: a 3-digit count needs yellow at x 132 and none at x
        // 120.
        return Phone.pixel(162 - 12 * n + 6, y) == DIGIT && Phone.pixel(162 - 12 * (n + 1) + 6, y) != DIGIT;
    }

    static boolean arrows(boolean up, boolean down) {
        // The up mark is sampled at 198,90 and the down mark at 198,229.
        return (Phone.pixel(198, 90) == ARROW) == up && (Phone.pixel(198, 229) == ARROW) == down;
    }

    static void shows(String what, java.util.function.BooleanSupplier drawn) {
        Phone.waitFor(what, drawn, 5000);
    }

    @Test
    public void pagesScrollAndCountsPerYaku() {
        Phone.start();
        int[] counts = (int[]) Phone.get("m_YakuRireki");
        // These counts have 1, 3 and 4 digits, so each row's width tells them apart.
        counts[0] = 5;
        counts[6] = 123;
        counts[41] = 1234;
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.ready("sShowYakuList");

        shows("page 1: yaku 0 at the top, more below", () -> digits(0, 1) && arrows(false, true));
        // Seven DOWN presses scroll page 1 until yaku 6, with its 3-digit count, is the top row.
        for (int i = 0; i < 7; i++) Phone.press(Phone.DOWN);
        shows("page 1 scrolled to its end: yaku 6 at the top", () -> digits(0, 3) && arrows(true, false));

        Phone.press(Phone.RIGHT);
        shows("page 2 from its top", () -> digits(0, 1) && arrows(false, true));
        for (int i = 0; i < 4; i++) Phone.press(Phone.RIGHT);
        shows("the last page, named by picture", () -> Phone.pixel(10, 57) == PAGE_NAME && arrows(false, true));
        for (int i = 0; i < 9; i++) Phone.press(Phone.DOWN);
        shows("the last page scrolled: yaku 41 in the bottom row", () -> digits(5, 4) && arrows(true, false));

        Phone.press(Phone.LEFT);
        // Going left from the last page shows a page with one yaku, so neither arrow appears.
        shows("page 4: one yaku, no arrows", () -> digits(0, 1) && Phone.pixel(10, 57) != PAGE_NAME && arrows(false, false));
        Phone.press(Phone.FIRE);
        Phone.waitFor("the title", () -> "sTitleMain".equals(Phone.screen()));
    }
}
