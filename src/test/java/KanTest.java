import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Robbing an added kan. The player holds three 3m, pons the fourth from the computer, and later
 * adds the 3m held since before to the pon on a turn that drew 5p. The computer is in reach on
 * a 5p wait (4p-6p) and discarded the 3m.
 */
public class KanTest {
    static final int M3 = 2, P5 = 52;

    /** Starts a match with that deal and plays up to the player's call on the computer's 3m. */
    static void toThePonOffer() {
        Phone.start();
        Phone.ready("sTitleMain");
        Phone.deal(19,
                new int[] {8, 9, 10, 36, 68, 72, 104, 108, 112, 116, 120, 124, 128}, new int[] {132, P5},
                new int[] {40, 44, 48, 92, 96, 100, 117, 118, 119, 49, 56}, new int[] {11, 32});
        Phone.press(Phone.FIRE);
        Phone.ready("sSelectRule");
        Phone.press(Phone.FIRE);
        Phone.ready("gDropHai");
        Phone.press(Phone.FIRE);
        Phone.ready("gTakeWait");
    }

    /** Chooses the entry above "cancel" in the call menu (the right soft key). */
    static void call() {
        Phone.press(Phone.SOFT_RIGHT);
        Phone.ready("gPopMenu");
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
    }

    /** Pons the 3m, discards, and waits for the turn on which the added kan is offered. */
    static void toTheAddedKan() {
        toThePonOffer();
        call();
        Phone.ready("gSelectHai");
        Phone.press(Phone.FIRE);
        Phone.ready("gDropHai");
        Phone.press(Phone.FIRE);
        Phone.ready("gDropHai");
        assertEquals(P5, (int) Phone.get("m_ActHai"));
    }

    static void toTitle() {
        Phone.ready("gDropHai");
        Phone.command(1);
        Phone.waitFor("the title", () -> "sTitleMain".equals(Phone.screen()));
    }

    @Test
    public void theComputerIsOfferedTheKanTileNotTheTileJustDrawn() {
        toTheAddedKan();
        call();
        // the computer, furiten on 3m, lets the kan stand: the player draws the replacement tile
        Phone.ready("gDropHai");
        assertEquals(3, (int) Phone.get("m_RinsyanNum"));
        assertEquals(0x40, ((int[][]) Phone.get("m_NakiState"))[0][0]);
        assertEquals(25000, ((int[]) Phone.get("m_Tokuten"))[0]);
        toTitle();
    }

    @Test
    public void aNonDealerRobbingTheKanTakesTheDeal() {
        toTheAddedKan();
        // a position play cannot reach, as the computer discarded a 3m: it now waits on 3m (2m-4m)
        // and is not furiten on it, so it robs the kan
        Phone.hand(1, new int[] {40, 44, 48, 92, 96, 100, 117, 118, 119, 76, 77, 4, 12});
        ((long[]) Phone.get("m_HuritenHai"))[1] &= ~(1L << M3);
        call();
        Phone.ready("gAgari");
        assertEquals(M3, (int) Phone.get("m_ActHai") / 4);
        Phone.press(Phone.FIRE);
        Phone.ready("gScore");
        Phone.press(Phone.FIRE);
        Phone.waitFor("the next hand", () -> "gDropHai".equals(Phone.screen()));
        assertEquals(1, (int) Phone.get("m_Oya"));
        assertEquals(0, (int) Phone.get("m_HonBaStick"));
        toTitle();
    }
}
