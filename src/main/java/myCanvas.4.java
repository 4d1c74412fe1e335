import javax.microedition.lcdui.game.GameCanvas;

class myCanvas extends GameCanvas implements Runnable {

	private static int[] cMentu = new int[5];
	private static int[] cMentuSta = new int[5];
	private static int[] cUseHaiList = new int[34];
	private static int[] cTeHaiList = new int[34];
	private static int[] tTeHaiList = new int[34];
	private static int[] kind = new int[10];//for dora
	
	private static int m_TeHaiNum[] = new int[2];						//TeHai num.
	private static int m_TeHai[][] = new int[2][14];					//TeHai
	private static int m_TeHaiList[][] = new int[2][34];				//TeHai list
	private static long m_TeHaiFlg[] = new long[2];						//TeHai bit fld
	private static int m_TeHaiToituNum[] = new int[2];					//ToituZu
	private static int m_CategoryNum[][] = new int[2][4];				//Category num
	private static int m_CategoryState[][] = new int[2][4];				//Category state
	private static int m_NakiNum[] = new int[2];						//Naki mentu num.
	private static int m_NakiHai[][][] = new int[2][4][4];				//Naki mentu hai
	private static int m_NakiState[][] = new int[2][4];					//Naki State
	private static int m_NakiHaiList[][] = new int[2][34];				//Naki Hai list
	private static long m_NakiHaiFlg[] = new long[2];					//Naki Hai bit fld
	private static long m_HuritenHai[] = new long[2];					//Huriten bit fld
	private static int m_PlySta[] = new int[2];							//Player State
	private static int m_Kaze[] = new int[2];							//
	private static int m_DoraHai[] = new int[10];						//DoraHai
	private static int m_DoraNum;										//Dora hai Num
	private static int m_YamaHaiNum;									//Yama Nokori Hai num.
	private static int m_BaKaze;										//
	private static int m_Oya;											//
	private static int m_ActMode;										//
	private static int m_Rule[] = new int[14];							//
	private static int m_AgariTokuten;									//win Tokuten(after complete agari()
	private static int m_AgariFu;										//win Fu(after complete agari()
	private static int m_AgariHan;										//win Han(after complete agari()
	private static long m_AgariYaku;									//win Yaku
	private static int m_AgariFanPai;
	private static int m_AgariDora;

	/**
	 * Checks whether one more tile completes target's hand. Each candidate kind is added, tested
	 * with checkAgariKei and removed again.
	 */
	private static boolean checkTenPai(int target)
	{
		int	TeHaiNum;
		long TeHaiFlgA;
		int i,j,t0;
		boolean tmpBl,retKei;
		
		if (13 == m_TeHaiNum[target]) {
			//No naki tenpai end
			if (6 == m_TeHaiToituNum[target]) {
				return true;
			}
			
			//kokushimusou check (1,9 and honor mask)
			TeHaiFlgA = m_TeHaiFlg[target] & 0x3fc060301L;
			for (i=j=t0=0; i<34; i++) {
				if (0 == (TeHaiFlgA & (1L << i))) continue;
				t0 += m_TeHaiList[target][i];
				j++;
			}
			// 13 terminal and honor tiles over 12 kinds means one kind is doubled and one is
			// missing. Over 13 kinds, any of them completes the hand.
			if (12 <= j && 13 == t0) return true;
		}
		
		TeHaiNum = getCategoryStateNum(target, 1);
		if (2 <= TeHaiNum) return false;

		if (0 != TeHaiNum) {
			for (TeHaiNum=0; TeHaiNum<4; TeHaiNum++) {
				if (1 == m_CategoryState[target][TeHaiNum]) break;
			}
			if (4 == TeHaiNum) return false;
			// Categories 0 to 2 hold 9 kinds each and category 3 holds 7, so kind = category*9 +
			// j. For example, category 3 with j=6 gives kind 33.
			if (TeHaiNum<3) {
				tmpBl = false;
				for (j=0; j<9; j++) {
					t0 = sysAddHai(target, (TeHaiNum*9+j)<<2);
					i = m_CategoryState[target][TeHaiNum]; 
					m_CategoryState[target][TeHaiNum] = getCategoryState(target, TeHaiNum);
					retKei = checkAgariKei(target);
					// The tile is removed with the value sysAddHai returned and the saved state is
					// put back before the result is used. A break or return therefore always
					// leaves the hand unchanged.
					t0 = sysDeductHai(target, t0);
					m_CategoryState[target][TeHaiNum] = i; 
					
					if (retKei) {
						tmpBl = true;
						break;
					}
				}
				return tmpBl;
			}
			else {
				tmpBl = false;
				for (j=0; j<7; j++) {
					t0 = sysAddHai(target, (TeHaiNum*9+j)<<2);
					i = m_CategoryState[target][TeHaiNum]; 
					m_CategoryState[target][TeHaiNum] = getCategoryState(target, TeHaiNum);
					retKei = checkAgariKei(target);
					t0 = sysDeductHai(target, t0);
					m_CategoryState[target][TeHaiNum] = i; 
					
					if (retKei) {
						tmpBl = true;
						break;
					}
				}
				return tmpBl;
			}
		}

		for (TeHaiNum=0; TeHaiNum<4; TeHaiNum++) {
			// Only a category whose count is 2 mod 3 (for example 2, 5 or 8 tiles) is retried.
			if (2 != m_CategoryNum[target][TeHaiNum] % 3) continue;
			if (TeHaiNum<3) {
				for (j=0; j<9; j++) {
					// Only kinds held 2 or 3 times are tried. A kind already held 4 times cannot
					// take another copy.
					if (m_TeHaiList[target][TeHaiNum*9+j] < 2
					|| 4 <= m_TeHaiList[target][TeHaiNum*9+j]) continue;
					t0 = sysAddHai(target, (TeHaiNum*9+j)<<2);
					i = m_CategoryState[target][TeHaiNum]; 
					m_CategoryState[target][TeHaiNum] = getCategoryState(target, TeHaiNum);
					retKei = checkAgariKei(target);
					t0 = sysDeductHai(target, t0);
					m_CategoryState[target][TeHaiNum] = i; 
					
					if (retKei) {
						return true;
					}
				}
			}
			else {
				for (j=0; j<7; j++) {
					if (m_TeHaiList[target][TeHaiNum*9+j] < 2
					|| 4 <= m_TeHaiList[target][TeHaiNum*9+j]) continue;
					t0 = sysAddHai(target, (TeHaiNum*9+j)<<2);
					i = m_CategoryState[target][TeHaiNum]; 
					m_CategoryState[target][TeHaiNum] = getCategoryState(target, TeHaiNum);
					retKei = checkAgariKei(target);
					t0 = sysDeductHai(target, t0);
					m_CategoryState[target][TeHaiNum] = i; 
					
					if (retKei) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 14 tiles match either the fixed flag pattern or seven pairs. Otherwise no category may have
	 * state 1, and at most one category may have a count of 2 mod 3.
	 */
	private static boolean checkAgariKei(int target)
	{
		int TeHaiNum,j;
		
		if (14 == m_TeHaiNum[target]) {
			if (17113154305L == m_TeHaiFlg[target]) return true;
			if (7 == m_TeHaiToituNum[target]) return true;
		}

		if (0 < getCategoryStateNum(target, 1)) return false;

		for (TeHaiNum=j=0; TeHaiNum<4; TeHaiNum++) {
			if (2 != m_CategoryNum[target][TeHaiNum] % 3) continue;
			j++;
		}
		if (2 <= j) return false;

		return true;
	}

	/**
	 * Works like checkTenPai, but only kinds set in m_HuritenHai are tried, and never newHai's
	 * kind. It returns true if one of them completes the hand.
	 */
	private static boolean checkHuriten(int target, int newHai)
	{
		int retVal,TeHaiNum=0,newHaiKind;
		boolean retBln,retKei;
		long TeHaiFlgA;
		int i,j,t0;
		
		if (0 == m_NakiNum[target]) {
			//kokushimusou check (1,9 and honor mask)
			TeHaiFlgA = m_TeHaiFlg[target] & 0x3fc060301L;
			for (i=j=t0=0; i<34; i++) {
				if (0 == (TeHaiFlgA & (1L << i))) continue;
				t0 += m_TeHaiList[target][i];
				j++;
			}
			if (12 <= j && 13 == t0) {
				// With 12 distinct kinds, false is returned without looking at m_HuritenHai.
				if (12 == j) return false;
				if (0 != (m_HuritenHai[target] & 0x3fc060301L)) return true;
				else return false;
			}
		
			if (2 <= getCategoryStateNum(target, 1) 
			&& 6 == m_TeHaiToituNum[target]) return false;
		}//No naki
		
		newHaiKind = getKind(newHai);
		j = getCategoryStateNum(target, 1);
		if (2 <= j) return true;
		if (0 != j) {
			for (TeHaiNum=0; TeHaiNum<4; TeHaiNum++) {
				if (1 == m_CategoryState[target][TeHaiNum]) break;
			}
			if (4 == TeHaiNum) return false;
			if (TeHaiNum<3) {
				retBln = false;
				for (j=0; j<9; j++) {
					// Bit n of m_HuritenHai stands for kind n.
					if (0 == (m_HuritenHai[target]&(1L<<(TeHaiNum*9+j)))
					|| newHaiKind == TeHaiNum*9+j) continue;

					retVal = sysAddHai(target, (TeHaiNum*9+j)<<2);
					i = m_CategoryState[target][TeHaiNum]; 
					m_CategoryState[target][TeHaiNum] = getCategoryState(target, TeHaiNum);
					retKei = checkAgariKei(target);
					retVal = sysDeductHai(target, retVal);
					m_CategoryState[target][TeHaiNum] = i;
				
					if (retKei) {
						retBln = true;
						break;
					}
				}
				return retBln;
			}
			else {
				retBln = false;
				for (j=0; j<7; j++) {
					if (0 == (m_HuritenHai[target]&(1L<<(TeHaiNum*9+j)))
					|| newHaiKind == TeHaiNum*9+j) continue;
					retVal = sysAddHai(target, (TeHaiNum*9+j)<<2);
					i = m_CategoryState[target][TeHaiNum]; 
					m_CategoryState[target][TeHaiNum] = getCategoryState(target, TeHaiNum);
					retKei = checkAgariKei(target);
					retVal = sysDeductHai(target, retVal);
					m_CategoryState[target][TeHaiNum] = i; 
				
					if (retKei) {
						retBln = true;
						break;
					}
				}
				return retBln;
			}
		}

		for (TeHaiNum=0; TeHaiNum<4; TeHaiNum++) {
			if (2 != m_CategoryNum[target][TeHaiNum] % 3) continue;
			if (TeHaiNum<3) {
				for (j=0; j<9; j++) {
					if (0 == (m_HuritenHai[target]&(1L<<(TeHaiNum*9+j)))
					|| newHaiKind == TeHaiNum*9+j) continue;
					if (m_TeHaiList[target][TeHaiNum*9+j] < 2
					|| 4 <= m_TeHaiList[target][TeHaiNum*9+j]) continue;
					retVal = sysAddHai(target, (TeHaiNum*9+j)<<2);
					i = m_CategoryState[target][TeHaiNum]; 
					m_CategoryState[target][TeHaiNum] = getCategoryState(target, TeHaiNum);
					retKei = checkAgariKei(target);
					retVal = sysDeductHai(target, retVal);
					m_CategoryState[target][TeHaiNum] = i; 
				
					if (retKei) {
						return true;
					}
				}
			}
			else {
				for (j=0; j<7; j++) {
					if (0 == (m_HuritenHai[target]&(1L<<(TeHaiNum*9+j)))
					|| newHaiKind == TeHaiNum*9+j) continue;
					if (m_TeHaiList[target][TeHaiNum*9+j] < 2
					|| 4 <= m_TeHaiList[target][TeHaiNum*9+j]) continue;
					retVal = sysAddHai(target, (TeHaiNum*9+j)<<2);
					i = m_CategoryState[target][TeHaiNum]; 
					m_CategoryState[target][TeHaiNum] = getCategoryState(target, TeHaiNum);
					retKei = checkAgariKei(target);
					retVal = sysDeductHai(target, retVal);
					m_CategoryState[target][TeHaiNum] = i; 
				
					if (retKei) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * With no calls the loop is skipped, so the result is true.
	 */
	private static boolean checkMenzen(int target)
	{
		int i;
		
		//every naki must carry flag 0x80
		for (i=0; i<m_NakiNum[target]; i++) {
			if (0 == (m_NakiState[target][i] & 0x80))
			break;
		}
		if ( i == m_NakiNum[target] ) return true;
		else return false;
	}
	
	/**
	 * Each indicator maps to the next kind in its cycle: 1-9 of a suit wrap to 1, kinds 27-30 wrap
	 * 30 to 27, and 31-33 wrap 33 to 31. For example, kind 8 maps to 0 and kind 30 maps to 27.
	 */
	private static int checkDora(int newHaiKind, boolean ura)
	{
		int i,j,k,kizonC;
		
		kizonC = 0;//number of dora

		k = 0;
		for (i=0; i < m_DoraNum; i++) {
			j = getKind(m_DoraHai[i]);
			if (8 == j%9) kind[k] = j-8;
			else if (30 == j) kind[k] = j-3;
			else if (33 == j) kind[k] = j-2;
			else kind[k] = j+1;
			k++;
		}

		// Ura indicators start at m_DoraHai[5]. m_Rule[5] enables the first one and m_Rule[6] the
		// rest. With m_DoraNum at 5 at most, k stays within the 10 slots of kind.
		if (ura) {
		if (1 == m_Rule[5]) {
			i = getKind(m_DoraHai[5]);
			if (8 == i%9) kind[k] = i-8;
			else if (30 == i) kind[k] = i-3;
			else if (33 == i) kind[k] = i-2;
			else kind[k] = i+1;
			k++;
		}
		if (1 == m_Rule[6]) {
		for (i=1; i < m_DoraNum; i++) {
			j = getKind(m_DoraHai[i+5]);
			if (8 == j%9) kind[k] = j-8;
			else if (30 == j) kind[k] = j-3;
			else if (33 == j) kind[k] = j-2;
			else kind[k] = j+1;
			k++;
		}
		}
		}

		for (i=0; i<k; i++) {
			if (newHaiKind == kind[i]) kizonC += 1;
		}

		return(kizonC);
	}//checkDora()
	
	
	/**
	 * With onePosFlag set, returns true as soon as any yaku bit is found, without scoring.
	 * Otherwise the m_Agari* fields receive the best score. The result is true only for the fixed
	 * yakuman and seven-pair exits.
	 */
	boolean finCheckYaku(int target, boolean onePosFlag)
	{
		int j,k,m,n,p,lim,waitFla;
		boolean TumoBln;
		int ine,ine1,han,tokuten;
		int TeHaiTime = m_NakiNum[target];
		int DohaHaiKindA = 0;
		long UsedHaiFla;

		// The last tile in the hand is used for the wait checks and the triplet states. m_TeHaiNum
		// must be at least 1.
		int nowHai = m_TeHai[target][m_TeHaiNum[target]-1];
		
		long rePt1;
	
		//dealer flag
		if (m_Oya == target) TumoBln = true;
		else TumoBln = false;
		
		UsedHaiFla = m_TeHaiFlg[target]|m_NakiHaiFlg[target];

		//cTeHaiList , cUseHaiList
		for ( j=0; j<34; j++ ) {
			cTeHaiList[j] = m_TeHaiList[target][j];
			cUseHaiList[j] = m_TeHaiList[target][j]+m_NakiHaiList[target][j];
		}
		
		//bit 2: tumo, bit 1: menzen
  		if (3 == m_ActMode) {
			DohaHaiKindA |= 2;
		}
		if (checkMenzen(target)) {
			DohaHaiKindA |= 1;
		}

		//getFanPai.........
		m_AgariFanPai = finGetFanPai(cUseHaiList, m_Kaze[target]);
		
		ine = DohaHaiKindA;
		// From here on UsedHaiFla holds yaku bits instead of tile flags.
		UsedHaiFla = finCheckYakuFirst(target, ine, UsedHaiFla, cUseHaiList);

		if (onePosFlag && 0 != UsedHaiFla) return true;
		//fixed yakuman score
		if (0 != (0x10000000L & UsedHaiFla)) {
			m_AgariYaku  = finReCheckYaku(UsedHaiFla);
			m_AgariFu = 0;
			m_AgariHan = 0;
			// TumoBln is set from m_Oya, so it picks between the two fixed values.
			if (TumoBln) m_AgariTokuten = 48000;
			else m_AgariTokuten = 32000;
			m_AgariFanPai = 0;
			m_AgariDora = 0;
			return true;
		}

		//dora 
  		m_AgariDora = finGetDora(target, UsedHaiFla);
		if (0 < m_AgariDora) UsedHaiFla |= 0x800L;
		
		//seven pairs
		if (0 != (0x8000L & UsedHaiFla)) {
			m_AgariYaku  = finReCheckYaku(UsedHaiFla);
			m_AgariHan = finGetHan(m_AgariYaku, ine, m_AgariFanPai, m_AgariDora);
			m_AgariFu = 25; 
			m_AgariTokuten = finGetTokuten(m_AgariHan, m_AgariFu, TumoBln);
			// Seven pairs are scored with a fixed 25 fu. The bit is then cleared so it is not
			// merged into the yaku of any split below. If a category has state 1 the hand cannot
			// split into sets, so the seven-pair result stands.
			UsedHaiFla &= ~0x8000L;
			if (0 < getCategoryStateNum(target, 1)) return true;
		}

		//naki mentu
		for ( j=0; j < TeHaiTime; j ++ ) {
			// The tests run in this order and the first match decides. A call with 0xE00 bits is
			// stored by its lowest kind, and the others by their first tile.
			if (0 != (m_NakiState[target][j] & 0xE00)) {
				cMentuSta[j] = 0;
				cMentu[j] = 
					MyMin(MyMin(getKind(m_NakiHai[target][j][0]), getKind(m_NakiHai[target][j][1])), getKind(m_NakiHai[target][j][2]));
			}
			else if (0 != (m_NakiState[target][j] & 0x100)) {
				cMentuSta[j] = 2;
				cMentu[j] = getKind(m_NakiHai[target][j][0]);
			}
			else if (0 != (m_NakiState[target][j] & 0x80)) {
				cMentuSta[j] = 3;
				cMentu[j] = getKind(m_NakiHai[target][j][0]);
			}
			else if (0 != (m_NakiState[target][j] & 0x40)) {
				cMentuSta[j] = 4;
				cMentu[j] = getKind(m_NakiHai[target][j][0]);
			}
		}
		
		//Category holding the pair
		k=0;
		// The loop stops at the first category whose count is 2 mod 3, which is the one holding
		// the pair. At least one such category must exist, or k reaches 4 and the scan below
		// indexes past the 34 kinds.
		while ((k < 4)
		&& 2 != m_CategoryNum[target][k] % 3) k++;
		// Honors span kinds 27 to 33, so the end is 34. A suit k spans k*9 to k*9+8.
		if (3 == k) m = 7 + k*9;
		else m = 9 + k*9;

		for ( j=k*9; j<m; j++ ) {
			if (cTeHaiList[j] < 2) continue;

			//Decompose Pair
			for ( n=0; n<34; n++) tTeHaiList[n] = cTeHaiList[n];
			tTeHaiList[j] -= 2;
			cMentuSta[4] = 5;
			cMentu[4] = j;
			n = 0;//decomposed mentu count
			for (k=0; k<4; k++) {
				p = k*9;
				if (3 != k) {
					//shuntsu
					while (p < k*9+7) {
						// Runs are taken greedily from the lowest kind, and only while that kind's
						// count is not a multiple of 3. Counts of 3 are left for the triplet pass.
						// For counts 3,1,1 no run starts at p and p becomes a triplet. For counts
						// 1,1,1 one run is taken. There is no p++ after a run, so the same start
						// can give several runs.
						if (0 != tTeHaiList[p]%3
						&& 0 < tTeHaiList[p+1]
						&& 0 < tTeHaiList[p+2]) {
							tTeHaiList[p]--;
							tTeHaiList[p+1]--;
							tTeHaiList[p+2]--;
							cMentuSta[TeHaiTime+n] = 0;
							cMentu[TeHaiTime+n] = p;
							n++;
							continue;
						}
						p++;
					}
					lim = 9;
				}
				else lim = 7;
				//koutsu
				for (p=k*9; p<k*9+lim; p++) {
					if (3 == tTeHaiList[p]) {
						tTeHaiList[p] -= 3;
						// A triplet of the last tile gets state 2 when bit 2 (tumo) is clear. The
						// exception is when all 4 copies are held: the fourth tile can then belong
						// to a run, so the triplet keeps state 1.
						if (p == getKind(nowHai)
						&& 0 == (2 & DohaHaiKindA)) {
							if (4 == cTeHaiList[p]) cMentuSta[TeHaiTime+n] = 1;
							else cMentuSta[TeHaiTime+n] = 2;
						}
						else cMentuSta[TeHaiTime+n] = 1;
						cMentu[TeHaiTime+n] = p;
						n++;
					}
				}
			}

			// Only a full split into 4 sets plus the pair is scored. Leftover tiles leave n +
			// TeHaiTime below 4.
			if (4 == n + TeHaiTime) {
				//chk ryanmen,kanchan,pentan
				waitFla = 0;
				if (finCheckRyanmen(cMentu, cMentuSta, TeHaiTime, nowHai))
					waitFla |= 0x200;
				if (finCheckKanPenTan(cMentu, cMentuSta, TeHaiTime, nowHai))
					waitFla |= 0x400;
				rePt1 = finCheckYakuSecond(cUseHaiList, cMentu, cMentuSta, TeHaiTime, (ine|waitFla), m_Kaze[target]);

				if (onePosFlag && 0 != rePt1) return true;
				rePt1 = finReCheckYaku(rePt1 | UsedHaiFla);
				
				han = finGetHan(rePt1, ine, m_AgariFanPai, m_AgariDora);
				ine1 = finGetFu(rePt1, cMentu, cMentuSta, TeHaiTime, (ine|waitFla), m_Kaze[target]);
				//13 han without yakuman counts as yakuman
				if (13 <= han && 0L == (rePt1&0x3fff0000000L)) rePt1 = 2199023255552L;
				tokuten = finGetTokuten(han, ine1, TumoBln);
				// Results are only replaced by a higher score, so the best pair choice wins.
				// m_AgariTokuten must hold the earlier value or 0 on entry.
				if (m_AgariTokuten < tokuten) {
					m_AgariYaku = rePt1;
					m_AgariHan = han;
					m_AgariFu = ine1;
					m_AgariTokuten = tokuten;
				}
			}
		}
		return false;
	}
	
	/**
	 * Yaku that depend only on the situation and on which kinds are present. pFla bit 2 is tumo
	 * and bit 1 is menzen. The two early returns skip the dragon and wind checks.
	 */
	long finCheckYakuFirst(int target, int pFla, long cFlagA, int[] cList)
	{
		long YakuA = 0;

		//tumo and menzen
		if (0 != (2 & pFla)
		&& 0 != (1 & pFla)) YakuA |= 4L;
		if (0 == (1 & m_PlySta[target])) {
			if (0 != (2 & pFla)) {
				if (m_Oya == target) {
					YakuA |= 0x4000000000L;
				}
				else YakuA |= 0x8000000000L;
			}
			else YakuA |= 0x10000000000L;
		}
		// This is an else-if chain: the 0x20 state outranks m_ActMode 4, which outranks the last
		// tile.
		if (0 != (0x20 & m_PlySta[target])) YakuA |= 8L;
		else if (4 == m_ActMode) YakuA |= 0x400L;
		else if (0 == m_YamaHaiNum) {
			//last tile
			if (0 != (2 & pFla)) YakuA |= 0x10L;
			else YakuA |= 0x20L;
		}
		if (0 != (8 & m_PlySta[target])
		&& 0 == m_Rule[2]) YakuA |= 2L;
		if (0 != (2 & m_PlySta[target])) YakuA |= 1L;
		if (0 != (4 & m_PlySta[target])) YakuA |= 0x1000L;
		//no 1,9 or honor tiles
		if ((0 == m_Rule[0] || 0 != (1 & pFla))
		&& 0L == (0x3fc060301L & cFlagA)) YakuA |= 0x80L;
		//one suit plus honors
		if ( (0L == (~0x3f80001ffL & cFlagA)) 
		|| (0L == (~0x3f803fe00L & cFlagA)) 
		|| (0L == (~0x3fffc0000L & cFlagA)) )
			YakuA |= 0x4000000L;
		//one suit only
		if ( (0L == (~0x1ffL & cFlagA)) 
		|| (0L == (~0x3fe00L & cFlagA)) 
		|| (0L == (~0x7fc0000L & cFlagA)) )
			YakuA |= 0x8000000L;
		//honors only
		if (0L == (~0x3f8000000L & cFlagA)) YakuA |= 0x1000000000L;
		if (0L == (~0x102b80000L & cFlagA)) YakuA |= 0x2000000000L;
		//1,9 and honors only
		if (0L == (~0x3fc060301L & cFlagA)) YakuA |= 0x800000L;
		//1,9 only
		if (0L == (~0x4060301L & cFlagA)) YakuA |= 0x800000000L;
		if (0 != (1 & pFla)
		&& 17113154305L == m_TeHaiFlg[target]) {
			return YakuA | 0x10000000L;
		}
		if (7 == m_TeHaiToituNum[target]) {
			return YakuA | 0x8000L;
		}
		//all three dragon kinds held
		if (15032385536L == (0x380000000L & cFlagA)) YakuA |= 0x200000L;
		//wind triplets
		if (m_Kaze[target] == m_BaKaze) {
			if (3 <= cList[27+m_BaKaze]) {
				YakuA |= 0x2000L;
			}
		}
		else if (3 <= cList[27+m_BaKaze]
		|| 3 <= cList[27+m_Kaze[target]]) {
			YakuA |= 0x40L;
		}
		//dragon triplets
		if (3 <= cList[31]
		|| 3 <= cList[32]
		|| 3 <= cList[33]) {
			YakuA |= 0x40L;
		}
		return YakuA;
	}//finCheckYakuFirst()

}
