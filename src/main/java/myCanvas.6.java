import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

class myCanvas
extends GameCanvas
implements Runnable {

	private static boolean inChange = false;

    private static boolean f_resume;
    private static int off_y = 24;
    private static int trgKey;

    static Graphics g = null;

    static boolean m_Sound = false;

    static int m_Score = 0;

    static int[] m_Log = new int[4];
    static boolean[] m_PlaySnd = new boolean[3];

    private static int SelMenu = -1;

    private static Image m_BgImg;
    private static int m_TeHai[][] = new int[2][14];
    private static int m_NakiNum[] = new int[2];
    private static int m_NakiHai[][][] = new int[2][4][4];
    private static int m_NakiState[][] = new int[2][4];
    private static int m_HouHaiNum[] = new int[2];
    private static int m_HouHai[][] = new int[2][26];
    private static int m_Reach[] = new int[2];
    private static int m_Tokuten[] = new int[2];
    private static int m_DoraHai[] = new int[10];
    private static int m_DoraNum;
    private static int m_RinsyanNum;
    private static int m_YamaHaiNum;
    private static int m_BaKaze;
    private static int m_ReachStick;
    private static int m_HonBaStick;
    private static int m_Oya;
    private static int m_Rule[] = new int[14];

    static Image[] m_Img = new Image[41];

    private static int DrawNumbers(Graphics g, int imgType, int num, int x, int y) {

	// This width is always overwritten below; digit cells are a fixed 12 pixels for image 29 and 9
	// for the others.
	int figureWidth = m_Img[imgType].getWidth() / 11;
	int ketaNum = 0;
	// Image 32 is drawn as text instead, with x as the right edge, and returns 0 rather than a
	// digit count.
	if (32 == imgType) {
	    g.setColor(255,255,255);
	    g.drawString("" + num, x, y, Graphics.TOP | Graphics.RIGHT);
	    return ketaNum;
	}

	int negaFlag = 0;

	if (29 == imgType) {
	    figureWidth = 12;
	} else {
		figureWidth = 9;
	}
	if (num < 0) {
	    negaFlag = 1;
	    num *= -1;
	    // The sign takes one cell in the count: -45 with image 29 returns 3 and moves x left by
	    // 24.
	    ketaNum++;
	}
	// digits are drawn right to left
	for (;;) {
	    x -= figureWidth;
	    DrawImage(g, m_Img[imgType], x, y,
			 (num % 10) * figureWidth, 0,
			 figureWidth, m_Img[imgType].getHeight(), 0);
	    num /= 10;
	    ketaNum += 1;
	    if (num <= 0) break;
	}

	if (negaFlag != 0) {
	    // Cell 10 of the strip is the minus sign, placed one cell left of the leftmost digit.
	    DrawImage(g, m_Img[imgType], x - figureWidth, y,
			 (10) * figureWidth, 0,
			 figureWidth, m_Img[imgType].getHeight(), 0);
	}

	return (ketaNum);
    }

    private static void DrawYaku(Graphics g, int yaku, int x, int y)
    {
	// Each image holds 22 entries in two columns of 11 rows, 114x24 each; yaku 25 is image 28,
	// column 0, row 3 (y 72).
	DrawImage(g, m_Img[(yaku / 22) + 27], x, y, 
		     ((yaku % 22) / 11) * 114, ((yaku % 22) % 11) * 24, 
		     114, 24, 0);
    }

    private static void DrawAll()
    {

    	g.setColor(0x0, 0x38, 0x5C);
		g.fillRect(0, 0, 208, 276);
		DrawImage(g, m_BgImg, 0, 0);
    }

    private void RePaintBG(Graphics g, boolean RTime, boolean on_F)
    {
	g.setColor(0, 0, 0);
	g.fillRect(0, 0, 208, 276);
	DrawImage(g, m_Img[15], 0, 0);
	DrawImage(g, m_Img[15], 118, 276 - 34);
	DrawImage(g, m_Img[22], 0, 0 + off_y);

	for (int i = 0; i < 2; i++) {
	    for (int j = 0; j < m_HouHaiNum[i]; j++) {
		DrawHouHai(g, i, j);
	    }
	}
	DrawNakiHai(g, 0);
	DrawNakiHai(g, 1);

	for (int i = 0; i < 14; i++) {
	    DrawTeHai(g, 0, i, false, false, false);
	    DrawTeHai(g, 1, i, false, RTime, false);
	}

	// Dealer 1 reads the marker sheet in reverse row order, so the same wind gives a different row
	// than dealer 0.
	if (1 == m_Oya) 
	    DrawImage(g, m_Img[34], 
			 208 -  m_Img[23].getWidth() - 10, 88 + off_y, 
			 0, 32 - m_BaKaze * 32, 31, 32, 0);	
	else DrawImage(g, m_Img[23], 
			  208 - m_Img[23].getWidth() - 10, 88 + off_y, 
			  0, m_BaKaze * 32, 31, 32, 0);	

	DrawImage(g, m_Img[24], 4, 96 + off_y);
	DrawNumbers(g, 32, m_ReachStick, 
		       38 + (m_Img[32].getWidth()/11) * 2,
		       94 + off_y);
	DrawNumbers(g, 32, m_HonBaStick, 
		       38 + (m_Img[32].getWidth()/11) * 2,
		       (94 + 11) + off_y);

	DrawImage(g, m_Img[33], 0, 218 + off_y, 
		     0, 0, 120, 23, 0);
	DrawNumbers(g, 32, m_Tokuten[0], 94, 222 + off_y);

	DrawImage(g, m_Img[33], 88, 0, 
		     120, 0, 120, 23, 0);
	DrawNumbers(g, 32, m_Tokuten[1], 198, 5);

	DrawNumbers(g, 32, m_YamaHaiNum, 206, 105 + off_y);

	// Dead-wall backs: more than 2 shows both, 1 or 2 shows only the right one.
	if (2 < m_RinsyanNum) {
	    DrawHai(g, 
		       136, 68, 91 + off_y, 0);
	}
	if (0 < m_RinsyanNum) {
	    DrawHai(g, 136, 82, 91 + off_y, 0);
	}
	for (int i = 0; i < 5; i++) {
	    // With on_F, each revealed indicator gets a second tile below it; rule 5 decides for the
	    // first, rule 6 for the rest, else a back.
	    if (on_F) {
		if (m_DoraNum <= i) {
		    DrawHai(g, 136, 
				   68 + 14 * (2 + i), 91 + off_y, 0);
		}
		else {
		    DrawHai(g, m_DoraHai[i], 
				   68 + 14 * (2 + i), 78 + off_y, 0);
		    if (i == 0 && 1 == m_Rule[5])
			DrawHai(g, m_DoraHai[i + 5],
				       68 + 14 * (2 + i), 104 + off_y, 0);
		    else if (0 < i && 1 == m_Rule[6])
			DrawHai(g, m_DoraHai[i + 5],
				       68 + 14 * (2 + i), 104 + off_y, 0);
		    else
			DrawHai(g, 136, 
				       68 + 14 * (2 + i), 104 + off_y, 0);
		}
	    }
	    else {
		if (i < m_DoraNum)
		    DrawHai(g, m_DoraHai[i], 
				   68 + 14 * (2 + i), 91 + off_y, 0);
		else
		    DrawHai(g, 136,
				   68 + 14 * (2 + i), 91 + off_y, 0);
	    }

	}
    }

    private static void DrawHideTeHai(Graphics g, 
					int donPlayer, int index, boolean bSaveImg)
    {
	if (0 == donPlayer) {
	    DrawImage(g, 
			 m_Img[22], 
			 0 + index * 14, 187 + off_y, 
			 0 + index * 14, 187, 14, 27, 0);
	    if(bSaveImg)
			SaveAfterImage(0 + index * 14, 187 + off_y,
				m_BgImg, 0 + index * 14, 187 + off_y, 14, 27);
	}
    }

    private static void DrawHideHouHai(Graphics g,
					int donPlayer, int index, boolean bSaveImg)
    {
	int x;
	int y;
	int w;
	int h;
	if (0 == donPlayer) {
	    // Discards wrap every 13; player 1 mirrors from the right and stacks rows upward.
	    x = 9 + (index % 13) * 14;
	    y = (124 + (index / 13) * 27) + off_y;
	    // The reach tile lies sideways (27x14). Later tiles in its row shift 13 pixels to make
	    // room; reach 3 puts index 5 at x 92. A reach of -1 means none.
	    if (index == m_Reach[donPlayer]) {
		y += 13;
		w = 27;
		h = 14;
	    } else if (-1 != m_Reach[donPlayer] &&
		       index >= m_Reach[donPlayer]  &&
		       (13 > index || m_Reach[donPlayer] >= 13)) {
		x += 13;
		w = 14;
		h = 27;
	    } else {
		w = 14;
		h = 27;
	    }
	}
	else {
	    x = 188 + (index % 13) * -14;
	    y = (60 + (index / 13) * -27) + off_y;
	    if (index == m_Reach[donPlayer]) {
		x -= 13;
		w = 27;
		h = 14;
	    } else if (-1 != m_Reach[donPlayer] &&
		       index >= m_Reach[donPlayer]  &&
		       (13 > index || m_Reach[donPlayer] >= 13)) {
		x -= 13;
		w = 14;
		h = 27;
	    } else {
		w = 14;
		h = 27;
	    }
	}
	// Unlike DrawHideTeHai, source and screen y are equal here although y includes off_y.
	DrawImage(g, m_Img[22], x, y, x, y, w, h, 0);
	if(bSaveImg)
		SaveAfterImage(x, y, m_BgImg, x, y, w, h);
    }

    private void DrawActAnime(int donPlayer, int val)
    {
	// Forces a full background redraw on the first frame.
	f_resume = true;
	int type = 5;
	// The first matching flag wins; type picks a cell of a 2x3 grid of 101x36 (column type/3, row
	// type%3).
	if (0 != (val & (0x1 << 5))) type = 0;
	else if (0 != (val & (0x1 << 13))) type = 1;
	else if (0 != (val & (0x1 << 14))) type = 2;
	else if (0 != (val & ((0x1 << 6) | (0x1 << 7) | (0x1 << 12)))) type = 3;
	else if (0 != (val & (0x1 << 8))) type = 4;

	if (2 <= type && m_Sound) {
	    m_PlaySnd[0] = true;
	    PlaySounds();
	}
	else if(0 == m_Rule[13]){
	}
	// only frames that pass the timer check are counted
	for (int aa = 0; aa < 8; ) {
		if(CheckTime(100)){
	    SelMenu = getSelectCommand();
		// Command 0 toggles sound and stores the setting right away, even mid-animation.
		if(SelMenu == 0){
	    	trgKey = 0;
	    	m_Sound = !m_Sound;
	    	if(m_Sound) 
				setCommandLabel(0, "\u266a\uff75\uff8c");
	    	else
				setCommandLabel(0, "\u266a\uff75\uff9d");
			saveSound();
	    }
		if(CheckResume()) f_resume = true;
    	if(f_resume){
	    	DrawAll();
	    	InitAfterImage();
    		f_resume = false;
    	} else {
    		RemoveAfterImage();
	    }
		if (1 == donPlayer) {
	    	DrawImage(g, m_Img[17], 
			     69, 18,
			     (type / 3) * 101, ((type % 3) * 36), 101, 36, 0);
		} else {
		    DrawImage(g, m_Img[17],
				     69, 186,
				     (type / 3) * 101, ((type % 3) * 36), 101, 36, 0);
		}
		repaint(0, 0, getWidth(), getHeight());
		serviceRepaints();
		aa++;
	    }
    	}
    }

    private void DrawTeHai(Graphics g, int donPlayer, int index, boolean fGame, boolean fRiichi, boolean fSaveImage)
    {
	// 255 marks an empty slot in the hand.
	if (255 == m_TeHai[donPlayer][index]) return;

	if (0 == donPlayer) {
	    if (!fGame) {
		DrawHai(g, m_TeHai[0][index],
			     0 + index * 14, 187 + off_y, 0);
		if(fSaveImage)
			SaveAfterImage(0 + index * 14, 187 + off_y,
				m_BgImg, 0 + index * 14, 187 + off_y, 14, 27);
	    } else {
			// In play the tile is raised 3 pixels and the strip beneath it restored, so 30 rows
			// are saved.
			DrawHai(g, m_TeHai[0][index],
					 (index * 14) + 0, 184 + off_y, 0);
			DrawImage(g, m_Img[22],
						 ((index)*14) + 0, 211 + off_y,
						 ((index)*14) + 0, 211, 14, 3, 0);
			if(fSaveImage)
				SaveAfterImage(0 + index * 14, 184 + off_y,
					 m_BgImg, 0 + index * 14, 184 + off_y, 14, 30);
		}
	}
	else {
	    // The opponent's hand shows as backs unless fRiichi is set.
	    if (fRiichi)
		    DrawHai(g, m_TeHai[1][index], 
			 	    196 + index * -14, 0 + off_y, 1);
	    else
		    DrawHai(g, 136, 196 + index * -14, 0 + off_y, 0);
		if(fSaveImage)
			SaveAfterImage(196 + index * -14, 0 + off_y,
				m_BgImg, 196 + index * -14, 0 + off_y, 14, 27);
	}
    }

    private void DrawHouHai(Graphics g, int donPlayer, int index)
    {
	if (0 == donPlayer) {
	    int x = 9 + (index % 13) * 14;
	    int y = ((124 + (index / 13) * 27) + off_y);
	    if (index == m_Reach[donPlayer]) {
		y += 13;
		DrawLyingHai(g, m_HouHai[donPlayer][index], x, y, 0);
	    } else if (-1 != m_Reach[donPlayer] &&
		       index >= m_Reach[donPlayer]  &&
		       (13 > index || m_Reach[donPlayer] >= 13)) {
		x += 13;
		DrawHai(g, m_HouHai[donPlayer][index], x, y, 0);
	    } else {
		DrawHai(g, m_HouHai[donPlayer][index], x, y, 0);
	    }
	}
	else {
	    int x = 188 + (index % 13) * -14;
	    int y = ((60 + (index / 13) * -27) + off_y);
	    if (index == m_Reach[donPlayer]) {
		x -= 13;
		DrawLyingHai(g, m_HouHai[donPlayer][index], x, y, 1);
	    } else if (-1 != m_Reach[donPlayer] &&
		       index >= m_Reach[donPlayer]  &&
		       (13 > index || m_Reach[donPlayer] >= 13)) {
		x -= 13;
		DrawHai(g, m_HouHai[donPlayer][index], x, y, 1);
	    } else {
		DrawHai(g, m_HouHai[donPlayer][index], x, y, 1);
	    }
	}
    }

    private void DrawNakiHai(Graphics g, int donPlayer)
    {
	if (0 == donPlayer) {
	    for (int i = 0; i < m_NakiNum[donPlayer]; i++) {
		// Player 0 melds stack leftward from the right edge, 42 pixels each; player 1 melds from
		// the left, with x at the rightmost tile.
		int x = 208 -  (3 * (i + 1) * 14);
		int y = 187 + off_y;

		// State 128 draws two backs outside two faces; state 64 draws four faces with a divider
		// line.
		if (128 == m_NakiState[donPlayer][i]) {
		    DrawHai(g, 136, x, y, 0);
		    DrawHai(g, 136, x + 28, y, 0);
		    DrawHai(g, m_NakiHai[donPlayer][i][0], x + 7, y, 0);
		    DrawHai(g, m_NakiHai[donPlayer][i][1], x + 21, y, 0);
		}
		else if (64 == m_NakiState[donPlayer][i]) {
		    DrawHai(g, m_NakiHai[donPlayer][i][2], x, y, 0);
		    DrawHai(g, m_NakiHai[donPlayer][i][3], x + 28, y, 0);
		    DrawHai(g, m_NakiHai[donPlayer][i][0], x + 7, y, 0);
		    DrawHai(g, m_NakiHai[donPlayer][i][1], x + 21, y, 0);
		    g.setColor(0xBD, 0xC3, 0xAD);
		    g.drawLine(x + 7 - 1, y, x + 7 - 1, y + 27 - 1);
		}
		else {
		    int j = 2;
		    // Leaves j at 0, so the first tile is the one drawn lying.
		    for (; 0 < j; j--) {
			DrawHai(g, m_NakiHai[donPlayer][i][j], 
				x + j * 14, y, 0);
		    }
		    DrawLyingHai(g, m_NakiHai[donPlayer][i][j], 
				 x + j * 14, y + 13, 0);
		}
	    }
	} else {
	    for (int i = 0; i < m_NakiNum[donPlayer]; i++) {
		int x = 14 * (3 * i + 2);
		int y = 0 + off_y;

		if (128 == m_NakiState[donPlayer][i]) {
		    DrawHai(g, 136, x, y, 1);
		    DrawHai(g, 136, x - 28, y, 1);
		    DrawHai(g, m_NakiHai[donPlayer][i][0], x - 7, y, 1);
		    DrawHai(g, m_NakiHai[donPlayer][i][1], x - 21, y, 1);
		}
		else if (64 == m_NakiState[donPlayer][i]) {
		    DrawHai(g, m_NakiHai[donPlayer][i][2], x, y, 1);
		    DrawHai(g, m_NakiHai[donPlayer][i][3], x - 28, y, 1);
		    DrawHai(g, m_NakiHai[donPlayer][i][0], x - 7, y, 1);
		    DrawHai(g, m_NakiHai[donPlayer][i][1], x - 21, y, 1);
		    g.setColor(0xBD, 0xC3, 0xAD);
		    g.drawLine(x - 21 - 1, y, x - 21 - 1, y + 27 - 1);
		}
		else {
		    int j = 2;
		    for (; 0 < j; j--) {
			DrawHai(g, m_NakiHai[donPlayer][i][j], 
				x - j * 14, y, 1);
		    }
		    DrawLyingHai(g, m_NakiHai[donPlayer][i][j], 
				 x - j * 14 - 13, y, 1);
		}
	    }
	}
    }

    private void DrawHai(Graphics g, int idx, int x, int y, int direction)
    {
	if (255 == idx) return;
	// 136 is the tile back and is never tinted red.
	if (136 == idx) {
	    DrawImage(g, m_Img[20], x, y,
			 getNum(idx) * 14, getCategory(idx) * 27, 14, 27, 0);
	    return;
	}
	int color;
	if (getHaiIsRed(idx)) color = 26;
	else color = 20;

	if (0 == direction) {
	     DrawImage(g, m_Img[color], x, y,
			 getNum(idx) * 14, getCategory(idx) * 27, 14, 27, 0);
	}
	else {
	    // Sideways faces: a blank frame, then a 12x19 face inset 1 pixel, taken from a sheet
	    // indexed from the opposite corner.
	    DrawImage(g, m_Img[20], x, y, 
			 56, 81, 14, 27, 0);
	    switch (color) {
	    case 20:
		DrawImage(g, m_Img[36],
			     x + 1, y + 1, 
			     (8 - getNum(idx)) * 14 + 1, (3 - getCategory(idx)) * 27 + 7, 12, 19, 0);
		break;
	    case 26:
		DrawImage(g, m_Img[39],
			     x + 1, y + 1, 
			     (8 - getNum(idx)) * 14 + 1, (2 - getCategory(idx)) * 27 + 7, 12, 19, 0);
		break;
	    }
	}
    }

    private void DrawLyingHai(Graphics g, int idx, int x, int y, int direction)
    {
	if (255 == idx) return;
	int color;
	if (getHaiIsRed(idx)) color = 26;
	else color = 20;
	if (0 == direction) {
	    switch (color) {
	    case 20:
			DrawImage(g, m_Img[37], x, y,
			getCategory(idx) * 27, (8 - getNum(idx)) * 14, 27, 14, 0);
			break;
	    case 26:
		DrawImage(g, m_Img[40], x, y,
			     getCategory(idx) * 27, (8 - getNum(idx)) * 14, 27, 14, 0);
		break;
	    }
	}
	else {
	    switch (color) {
	    case 20:
			DrawImage(g, m_Img[35], x, y, 
			(3 - getCategory(idx)) * 27, getNum(idx) * 14, 27, 14, 0);
			break;
	    case 26:
			DrawImage(g, m_Img[38], x, y,
			(2 - getCategory(idx)) * 27, getNum(idx) * 14, 27, 14, 0);
			break;
	    }
	}
    }

    private int sGameMain()
    {
	for (int i = 0; i < 2; i++) {
	    if (0 == m_Rule[4])
		m_Tokuten[i] = 25000;
	    else
		m_Tokuten[i] = 30000;
	}
	m_Oya = 0;
	m_BaKaze = 0;
	m_ReachStick = 0;
	m_HonBaStick = 0;
	inChange = false;

	for (;;) {
	    int che = sKyoku();

	    // An aborted hand returns at once without end-of-game handling or log updates.
	    if (-1 == che) {
            return -1;
        }
	    // With rule 3 off, the game ends once either score drops below zero.
	    if (0 == m_Rule[3]) {
	    	int playerMinus = 0;
	    	for (int i = 0; i < 2; i++) {
	    		if (m_Tokuten[i] < 0)
	    			playerMinus++;
	    	}
	    	if (0 != playerMinus) break;
	    }
	    // Counter rises every hand and caps at 99; result 2 clears it while rotating the dealer.
	    m_HonBaStick = MyMin(99, m_HonBaStick + 1);
	    if (1 <= che)
	    {
	    	if (2 == che) m_HonBaStick = 0;
	    	m_Oya = getSimoCha(m_Oya);
	    	// The round wind advances when the deal returns to player 0; the game ends after the
	    	// second wind.
	    	if (0 == m_Oya) m_BaKaze++;
	    	if (2 == m_BaKaze) break;
	    }
	}
	gGameEnd();

	m_Score = m_Tokuten[0];
	// Index 1 counts games, index 0 wins (strictly higher score only), index 3 keeps the best
	// final score.
	m_Log[1]++;
	if (m_Tokuten[1] < m_Tokuten[0]) {
	    m_Log[0]++;
	}
	if (m_Log[3] < m_Tokuten[0]) {
	    m_Log[3] = m_Tokuten[0];
	}
	System.gc();
	return 0;
    }
}
