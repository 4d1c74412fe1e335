/*
 * Plays a whole match with a seeded Random until the game-end screen, then checks that the version
 * box also opens over the final scores. It also checks that returning to the title saves the game
 * count, best points and win count records, and that currentScore equals the saved best points.
 */
import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

public class MatchTest {
    @Test
    public void aMatchPlayedToItsEndIsCountedAndSaved() {
        Phone.start();
        // Seeding rand with 7 makes every deal repeatable, so the match ends the same way on each
        // run.
        Phone.set("rand", new Random(7));
        Phone.press(Phone.FIRE);
        Phone.ready("sSelectRule");
        Phone.press(Phone.FIRE);
        Phone.play("the end of the match", () -> "gGameEnd".equals(Phone.screen()));
        // the final scores: the score panel replaces the game-end banner
        Phone.waitFor("the final scores", () -> Phone.pixel(100, 100) == 0x203040);
        int points = ((int[]) Phone.get("m_Tokuten"))[0];

        // the version box opens on the final-score screen too
        Phone.command(2);
        Phone.waitFor("the version box", () -> "dispVer".equals(Phone.screen()));
        Phone.press(Phone.FIRE);
        Phone.ready("gGameEnd");
        Phone.press(Phone.FIRE);
        Phone.waitFor("the title", () -> "sTitleMain".equals(Phone.screen()));

        // Waiting for the games record first makes sure the save has happened before the other
        // records are read.
        Phone.waitFor("the game record saved", () -> "0000001".equals(Phone.record("m_Log_1")));
        // Best points never go below zero: a final score of -3000 gives 0 and is stored as
        // "0000000".
        int best = Math.max(0, points);
        assertEquals(String.format("%07d", best), Phone.record("m_Log_3"));
        assertEquals(best, ((Integer) Phone.get("currentScore")).intValue());
        int[] log = (int[]) Phone.get("m_Log");
        // A win counts only when player 0 ends strictly above player 1; equal scores count none.
        int wins = points > ((int[]) Phone.get("m_Tokuten"))[1] ? 1 : 0;
        assertEquals(wins, log[0]);
        assertEquals("000000" + wins, Phone.record("m_Log_0"));
        assertEquals("0000000", Phone.record("m_YakuRireki_41"));
    }
}
