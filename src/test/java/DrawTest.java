import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DrawTest {
    @Test
    public void skippingTheDrawBannerStillPaysOnThisHandsTenpai() {
        Phone.start();
        // the player waits on 5m; the computer holds scattered tiles
        Phone.deal(10,
                new int[] {0, 4, 8, 48, 52, 56, 96, 100, 104, 108, 109, 110, 16}, new int[] {132, 124},
                new int[] {32, 36, 68, 72, 112, 120, 128, 76, 88, 64, 44}, new int[] {105, 133});
        Phone.press(Phone.FIRE);
        Phone.ready("sSelectRule");
        Phone.press(Phone.FIRE);
        Phone.ready("gDropHai");
        // the wall is nearly used up: two more draws end the hand
        Phone.set("m_YamaHaiNum", 2);
        Phone.play("the drawn hand", () -> "gScore".equals(Phone.screen()));
        // select during the banner
        Phone.press(Phone.FIRE);
        int[] points = (int[]) Phone.get("m_Tokuten");
        Phone.waitFor("the tenpai payment", () -> points[0] != 25000, 5000);
        assertEquals(26500, points[0]);
        assertEquals(23500, points[1]);
    }
}
