/*
 * With sound switched on at the pon offer, choosing the call starts player 0 of track while player
 * 1 stays prefetched.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {
    @Test
    public void withSoundOnACallStartsThePonPlayer() {
        KanTest.toThePonOffer();
        Player pon = ((Player[]) Phone.get("track"))[0];
        assertEquals(Player.PREFETCHED, pon.getState());
        Phone.command(0);
        Phone.waitFor("sound on", () -> (Boolean) Phone.get("m_Sound"));
        KanTest.call();
        Phone.waitFor("the pon sound", () -> pon.getState() == Player.STARTED);
        assertEquals(Player.PREFETCHED, ((Player[]) Phone.get("track"))[1].getState());
    }
}
