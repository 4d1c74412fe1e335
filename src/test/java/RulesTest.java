import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules a match rests on, through the game's own methods on the running canvas. Tiles are
 * ids kind * 4 + copy; kinds 0-8 are 1m-9m, 9-17 1p-9p, 18-26 1s-9s, 27-33 E S W N and dragons.
 */
public class RulesTest {
    @Before
    public void aPlayerMidHand() {
        Phone.start();
        Phone.set("m_Oya", 1);
        Phone.set("m_BaKaze", 0);
        Phone.set("m_YamaHaiNum", 20);
        Phone.set("m_RinsyanNum", 4);
        Phone.set("m_DoraNum", 1);
        ((int[]) Phone.get("m_DoraHai"))[0] = 108;
        ((int[]) Phone.get("m_Kaze"))[0] = 1;
        ((int[]) Phone.get("m_PlySta"))[0] = 1;
        ((int[]) Phone.get("m_Reach"))[0] = -1;
        ((int[]) Phone.get("m_NakiNum"))[0] = 0;
        Arrays.fill(((int[][]) Phone.get("m_NakiHaiList"))[0], 0);
        ((long[]) Phone.get("m_NakiHaiFlg"))[0] = 0;
        ((long[]) Phone.get("m_HuritenHai"))[0] = 0;
    }

    static int points(int han, int fu, boolean dealer) {
        return (Integer) Phone.call("finGetTokuten", han, fu, dealer);
    }

    @Test
    public void pointTable() {
        assertEquals(3900, points(3, 30, false));
        assertEquals(5800, points(3, 30, true));
        assertEquals(1600, points(2, 25, false));
        assertEquals(2400, points(2, 25, true));
        assertEquals(7700, points(4, 30, false));
        assertEquals(8000, points(4, 40, false));
        assertEquals(12000, points(5, 30, true));
        assertEquals(12000, points(6, 30, false));
        assertEquals(24000, points(8, 30, true));
        assertEquals(24000, points(11, 30, false));
        assertEquals(32000, points(13, 30, false));
        assertEquals(48000, points(0, 0, true));
    }

    static int fu(long yaku, int[] kinds, int[] blocks, int wait) {
        return (Integer) Phone.call("finGetFu", yaku, kinds, blocks, 0, wait, 1);
    }

    @Test
    public void fu() {
        int[] runs = {0, 9, 18, 3, 10};
        int[] runBlocks = {0, 0, 0, 0, 5};
        // pinfu: 20 on tsumo, 30 on a closed ron
        assertEquals(20, fu(0x100, runs, runBlocks, 0x2));
        assertEquals(30, fu(0x100, runs, runBlocks, 0x1));
        // closed ron 30, a concealed 1m triplet 8, a closed wait 2
        assertEquals(40, fu(0, new int[] {0, 9, 18, 3, 10}, new int[] {1, 0, 0, 0, 5}, 0x1 | 0x400));
        // open: 20, an open kan of 5p 8, a pair of dragons 2
        assertEquals(30, fu(0, new int[] {13, 9, 18, 3, 31}, new int[] {4, 0, 0, 0, 5}, 0));
        // open tsumo: 22 + 8 + 2 rounds up to 40
        assertEquals(40, fu(0, new int[] {13, 9, 18, 3, 31}, new int[] {4, 0, 0, 0, 5}, 0x2));
    }

    /** Scores player 0's hand as gAgari does and returns {yaku bits, han, fu, points}. */
    static long[] win(int[] tiles, int last, int actMode) {
        Phone.hand(0, tiles, last);
        Phone.set("m_ActMode", actMode);
        Phone.set("m_AgariTokuten", -1);
        Phone.call("finCheckYaku", 0, false);
        return new long[] {(Long) Phone.get("m_AgariYaku"), (Integer) Phone.get("m_AgariHan"),
                (Integer) Phone.get("m_AgariFu"), (Integer) Phone.get("m_AgariTokuten")};
    }

    @Test
    public void yakuOfWholeHands() {
        // 234m 345p 456s 67s 88p, tsumo 8s: menzen tsumo, all simples, pinfu; 20 fu 3 han
        long[] pinfu = win(new int[] {4, 8, 12, 44, 48, 52, 84, 88, 93, 92, 96, 64, 65}, 100, 3);
        assertEquals(Arrays.toString(new long[] {0x4 | 0x80 | 0x100, 3, 20, 2600}), Arrays.toString(pinfu));
        // seven pairs on a ron: 25 fu 2 han
        long[] pairs = win(new int[] {0, 1, 32, 33, 40, 41, 52, 53, 96, 97, 108, 109, 124}, 125, 5);
        assertEquals(Arrays.toString(new long[] {0x8000, 2, 25, 1600}), Arrays.toString(pairs));
        // thirteen orphans for the dealer
        Phone.set("m_Oya", 0);
        long[] orphans = win(new int[] {0, 32, 36, 68, 72, 104, 108, 112, 116, 120, 124, 128, 132}, 1, 3);
        assertEquals(48000, orphans[3]);
        assertEquals(0, orphans[1]);
    }

    @Test
    public void tenpaiAndFuriten() {
        // 234m 456p 678s 22p 45s waits on 3s or 6s
        int[] waiting = {4, 8, 12, 48, 52, 56, 92, 96, 100, 40, 41, 84, 88};
        Phone.hand(0, waiting);
        assertTrue((Boolean) Phone.call("checkTenPai", 0));
        assertEquals(0x20, Phone.call("checkRonAgari", 0, 80));
        // a discarded 6s makes the ron on 3s furiten, and so does a discarded 3s
        ((long[]) Phone.get("m_HuritenHai"))[0] = 1L << 23;
        assertTrue((Boolean) Phone.call("checkHuriten", 0, 80));
        assertEquals(0, Phone.call("checkRonAgari", 0, 80));
        ((long[]) Phone.get("m_HuritenHai"))[0] = 1L << 20;
        assertEquals(0, Phone.call("checkRonAgari", 0, 80));
        ((long[]) Phone.get("m_HuritenHai"))[0] = 0;
        assertFalse((Boolean) Phone.call("checkHuriten", 0, 80));

        // 123m 789p 678s 11p 35s: complete on 4s but with no yaku, until the player is in reach
        Phone.hand(0, new int[] {0, 4, 8, 60, 64, 68, 92, 96, 100, 36, 37, 80, 88});
        assertTrue((Boolean) Phone.call("checkTenPai", 0));
        assertEquals(0, Phone.call("checkRonAgari", 0, 84));
        ((int[]) Phone.get("m_PlySta"))[0] |= 2;
        assertEquals(0x20, Phone.call("checkRonAgari", 0, 84));

        Phone.hand(0, new int[] {4, 8, 12, 48, 52, 56, 92, 96, 100, 40, 41, 84, 108});
        assertFalse((Boolean) Phone.call("checkTenPai", 0));
    }

    @Test
    public void calls() {
        // 5m 5m 7m 8m 1p 2p ...
        Phone.hand(0, new int[] {16, 17, 24, 28, 36, 40, 55, 72, 76, 80, 112, 116, 120});
        assertEquals(0x100, Phone.call("checkPon", 0, 18));
        assertEquals(0, Phone.call("checkPon", 0, 20));
        // chi: 9m only from 7m 8m (8m and 1p are not a run); 6m from 7m 8m and from 5m 7m
        assertEquals(0x800, Phone.call("checkChi", 0, 32));
        assertEquals(0x800, Phone.call("checkChi", 0, 44));
        assertEquals(0x600, Phone.call("checkChi", 0, 20));
        assertEquals(0, Phone.call("checkChi", 0, 109));
        // no calls in reach or once the wall is empty
        ((int[]) Phone.get("m_Reach"))[0] = 3;
        assertEquals(0, Phone.call("checkPon", 0, 18));
        assertEquals(0, Phone.call("checkChi", 0, 32));
        ((int[]) Phone.get("m_Reach"))[0] = -1;
        Phone.set("m_YamaHaiNum", 0);
        assertEquals(0, Phone.call("checkPon", 0, 18));

        // an added kan: a pon of 5p with the fourth 5p in the hand
        ((int[]) Phone.get("m_NakiNum"))[0] = 1;
        ((int[][]) Phone.get("m_NakiState"))[0][0] = 0x100;
        ((int[][][]) Phone.get("m_NakiHai"))[0][0] = new int[] {52, 53, 54, 255};
        assertEquals(0x1000, Phone.call("checkKaKan", 0));
        // not on the turn of the pon itself, nor with no replacement tile left
        ((int[]) Phone.get("m_PlySta"))[0] |= 0x40;
        assertEquals(0, Phone.call("checkKaKan", 0));
        ((int[]) Phone.get("m_PlySta"))[0] &= ~0x40;
        Phone.set("m_RinsyanNum", 0);
        assertEquals(0, Phone.call("checkKaKan", 0));
    }
}
