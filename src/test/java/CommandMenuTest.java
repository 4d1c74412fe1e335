/*
 * Turns sound on through the first command slot and checks the saved flag, opens the version box
 * from the command menu and closes it back to the title, then ends the MIDlet through the third
 * slot, all through the shared Phone helper.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CommandMenuTest {
    @Test
    public void soundIsSavedVersionOpensAndClosesExitEndsTheMidlet() {
        Phone.start();
        assertEquals("0000000", Phone.record("sound_flg"));
        Phone.command(0);
        Phone.waitFor("sound on", () -> (Boolean) Phone.get("m_Sound"));
        // The sound_flg record holds seven zero-padded digits, so the switch to on shows as
        // "0000001".
        assertEquals("0000001", Phone.record("sound_flg"));

        // a person reads the open menu before moving in it
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitFor("the command menu", () -> (Boolean) Phone.get("bOpenCommand"));
        Phone.pause(3000);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.waitFor("the version box", () -> "dispVer".equals(Phone.screen()));
        Phone.press(Phone.FIRE);
        Phone.waitFor("the title", () -> "sTitleMain".equals(Phone.screen()));
        assertFalse((Boolean) Phone.get("showVer"));

        assertTrue(MIDletBridge.getCurrentMIDlet() == Phone.midlet);
        Phone.command(2);
        // Ending is seen only as MIDletBridge no longer reporting Phone.midlet as the current
        // MIDlet.
        Phone.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
    }
}
