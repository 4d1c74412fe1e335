/*
 * Changes rule 6 on the rule screen and checks that its three values wrap both ways. It then
 * checks that the choice is kept in m_Rule and saved as record m_Rule_6 when the player goes back
 * to the title from the match.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RuleTest {
    @Test
    public void aChangedRuleWrapsIsKeptAndSaved() {
        Phone.start();
        int[] rule = (int[]) Phone.get("m_Rule");
        Phone.press(Phone.FIRE);
        Phone.waitFor("the rules", () -> "sSelectRule".equals(Phone.screen()));
        // Six DOWN presses move the cursor from rule 0 to rule 6.
        for (int i = 0; i < 6; i++) Phone.press(Phone.DOWN);
        // rule 6 has three values
        Phone.press(Phone.LEFT);
        assertEquals(2, rule[6]);
        // RIGHT wraps 2 back to 0, then steps 0 to 1.
        Phone.press(Phone.RIGHT);
        assertEquals(0, rule[6]);
        Phone.press(Phone.RIGHT);
        assertEquals(1, rule[6]);
        // Rule 5 unchanged shows the keys touch only the rule under the cursor.
        assertEquals(0, rule[5]);

        // the rules are saved when the player goes back to the title from the match
        Phone.press(Phone.FIRE);
        Phone.ready("gDropHai");
        Phone.command(1);
        Phone.waitFor("the title", () -> "sTitleMain".equals(Phone.screen()));
        Phone.waitFor("the rules saved", () -> "0000001".equals(Phone.record("m_Rule_6")));
        assertEquals("0000000", Phone.record("m_Rule_5"));
        assertEquals(1, rule[6]);
    }
}
