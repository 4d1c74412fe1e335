/*
 * Checks that loading reaches the title with images 4 to 40 present, apart from 14 and 16, and
 * with the sound flag record saved as zero.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest {
    @Test
    public void loadingEndsOnTheTitleWithAllImages() {
        Phone.start();
        Image[] img = (Image[]) Phone.get("m_Img");
        for (int i = 4; i < 41; i++) {
            if (i != 14 && i != 16) assertNotNull("image " + i, img[i]);
        }
        assertEquals("0000000", Phone.record("sound_flg"));
    }
}
