import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Each g* screen method runs a blocking frame loop on the calling thread until a key or command
 * ends it. All state is static and shared by every screen.
 */
class myCanvas extends GameCanvas implements Runnable
{
	private static boolean isSleep = false;
	
	static Graphics g = null;

	private static majyan parent;
	private static long t;
	private static boolean inLoading = false;
	private static boolean inChange = false;
	static boolean m_Resume = false;

	private static boolean isSave = false;

	private static boolean showVer = false;

	static boolean m_Sound = false;
	static long m_Time = 0;
	
	private static boolean f_resume;
	private static int trgKey;
	private static int cntKey;
	private static int SelMenu = -1;
	private static int iCommandCnt = 0;
	
	static int       []m_YakuRireki = new int[42];
	static int       []m_Log = new int[4];

	private static int m_ActMode;
	private static int [][]m_CategoryState = new int[2][4];
	private static int []m_Tokuten = new int[2];
	private static int m_ReachStick;
	private static int m_HonBaStick;
    private static int m_Oya;
	private static int m_AgariTokuten;
	private static int m_AgariFu;
	private static int m_AgariHan;
	private static long m_AgariYaku;
	private static int m_AgariFanPai;
	private static int m_AgariDora;

	public static Player []track=null;
	public static int []sound_num=null; 
	static boolean []m_PlaySnd = new boolean[3];

	private static Graphics bg;
	
	private static int m_HouHaiNum[] = new int[2];
	
	private static int []m_Rule = new int[14];
	private static boolean []TenPai = new boolean[2];

	/**
	 * Han per yaku, indexed by the bit number used in m_AgariYaku, for a closed hand. Entries 6
	 * and 11 are 0 because gAgari takes their han from m_AgariFanPai and m_AgariDora. A value of
	 * -1 makes gAgari draw no han number.
	 */
	static final int []MenzenHanList ={
			 1,
			 1,
			 1,
			 1,
			 1,
			 1,
			 0,
			 1,
			 1,
			 1,
			 1,
			 0,
			 2,
			 2,
			 2,
			 2,
			 2,
			 2,
			 2,
			 2,
			 2,
			 2,
			 2,
			 2,
			 3,
			 3,
			 3,
			 6,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
	};
	/**
	 * Same layout as MenzenHanList, used when checkMenzen is false.
	 */
	static final int []NakiHanList ={
			 0,
			 0,
			 0,
			 1,
			 1,
			 1,
			 0,
			 1,
			 0,
			 0,
			 1,
			 0,
			 0,
			 2,
			 1,
			 0,
			 2,
			 1,
			 2,
			 2,
			 2,
			 2,
			 1,
			 2,
			 0,
			 2,
			 2,
			 5,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
			-1,
	};							

	private static int []List = new int[42];
	private static int []ListHan = new int[42];
	
	static Image [] m_Img = new Image[41];

	
	/**
	 * Shows the in-game menu. Each bit group in options adds one entry, and the last entry
	 * (1048576) is always added, so count is 1..7 and fits cmd. Returns the chosen entry's flag,
	 * or for grouped entries only the bits of that group the caller passed in.
	 */
	private int gPopMenu(int options){
		f_resume = true;
		InitKey();
		// index into cmd of the highlighted entry
		int sel = -1;
		int count = 0;
		int[] cmd = new int[7];
		if (0 != (0x20 & options)) {
			cmd[count++] = 0;
			sel = 0;
		}
		if (0 != (0x2000 & options)) {
			cmd[count++] = 1;
			sel = 0;
		}
		// sel starts at 0 only if one of the first two entries exists. Otherwise the wrap below
		// moves it from -1 to the last entry on the first frame.
		if (0 != (0x4000 & options)) {
			cmd[count++] = 2;
		}
		if (0 != (0x10c0 & options)) {
			cmd[count++] = 3;
		}
		if (0 != (0x100 & options)) {
			cmd[count++] = 4;
		}
		if (0 != (0xe00 & options)) {
			cmd[count++] = 5;
		}
		cmd[count++] = 6;
		setCommandLabel(0, "ﾀｲﾄﾙ");
		setCommandLabel(1, "戻る");
		setCommandLabel(2, "ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3, "終了");
		int temp = 0;
		while (true) {
			// CheckTime is false until 100 ms have passed, so this spins at about ten frames per
			// second.
			if (!CheckTime(100)) {
				continue;
			}
			if (CheckResume()) {
				f_resume = true;
			}

			SelMenu = getSelectCommand();
			if (SelMenu == 0) {
				trgKey=0;
				inLoading = true;
				inChange = true;

				isSave = true;
				
				DrawAll();
				repaint(0,0,60, 18*iCommandCnt);
				serviceRepaints();
				return 2097152;

			} else if (SelMenu == 1) {
				trgKey=0;
				return 1048576;
			} else if (SelMenu == 2) {
				trgKey=0;
				showVer = true;
			} else if (SelMenu == 3) {
				trgKey=0;
				gameExit();
			} else if (trgKey == 2048 || trgKey == 2) {
				trgKey=0;
				sel--;
			} else if (trgKey == 1024 || trgKey == 128) {
				trgKey=0;
				sel++;
			} else if (trgKey==16384 || trgKey==16) {
				trgKey=0;
				switch(cmd[sel]) {
					case 0 : return 32;
					case 1 : return 8192;
					case 2 : return 16384;
					// For example, options 0x0060 returns 0x0040, not the whole 0x10c0 group.
					case 3 : return 0x10c0 & options;
					case 4 : return 256;
					case 5 : return 0xe00 & options;
					case 6 : return 1048576;
				}
			}
			// wrap the cursor around the menu
			if (-1==sel) sel = count-1;
			if (sel == count) sel = 0;
			dispVer(g);

			if (f_resume) {
				DrawAll();
				InitAfterImage();
				f_resume = false;
			} else {
				RemoveAfterImage();
			}
			// Redraws the hidden discard on every other frame, which makes it blink. This is
			// skipped when m_ActMode is 3.
			if (3!=m_ActMode && 0==temp%2) DrawHideHouHai(g, 1, m_HouHaiNum[1]-1, true);

			for(int i=0;i<count;i++){
				// Rows are 37 px tall and centred in 240 px: with 3 entries the first row is at
				// (240-111)/2 = 64. Source x takes the left half of the strip for plain rows and
				// the right half for the highlighted one; source y picks the row for cmd[i].
				DrawImage(g, m_Img[25], 35, (240-37*count)/2+i*37, m_Img[25].getWidth()/2*((i==sel)?1:0) , 37*cmd[i], m_Img[25].getWidth()/2,37, 0);
			}
			repaint(0,0,getWidth(),getHeight());
			serviceRepaints();
			temp++;
		}
	}
	
	/**
	 * Win screen for player m. Idx 255 means no tile is added. Otherwise the tile is added and its
	 * category state refreshed first, so finCheckYaku sees the full hand.
	 */
	private void gAgari(int m,int Idx)
	{
		System.gc();

		f_resume = true;
		int MenuFlg=1;
		int DispCnt=0;
		// display order of the yaku
		int []Ori={0,12,1,2,3,4,5,6,7,8,9,10,13,14,15,16,17,18
					,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34
					,35,36,37,38,39,40,11,41};
		int TmpCnt=0;
		System.gc();
		
		InitKey();
		setCommandLabel(1, "見卓");
		setCommandLabel(2, "ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3, "終了");
		System.out.println("gAgari");
		
		boolean EnTurn = (1==m) ? true : false;

		if( checkMenzen(m) ) RePaintBG(bg, EnTurn, true);
		else                 RePaintBG(bg, EnTurn, false);
		
		m_AgariTokuten = -1;
		m_AgariFu=0;m_AgariYaku=0;m_AgariHan=0;
		m_AgariDora=0;
		m_AgariFanPai=0;
		if (255!=Idx) {
			sysAddHai(m, Idx);
			int category=getCategory(Idx);
			m_CategoryState[m][category]=getCategoryState(m, category);
			finCheckYaku(m, true);
		}
		finCheckYaku(m, false);
		
		// Ori has 42 entries, all below 64, so every shift fits in the long.
		for(int i=0; i<42; i++) {
			if( (m_AgariYaku&(1L<<Ori[i])) != 0 ){  
				List[TmpCnt] = Ori[i];
				// Bits 64 (yaku 6) and 2048 (yaku 11) carry a variable han count, not a table
				// value.
				if (64L == 1L<<Ori[i]) {
					ListHan[TmpCnt] = m_AgariFanPai;
				} else if (2048L == 1L<<Ori[i]) {
					ListHan[TmpCnt] = m_AgariDora;
				} else if ( checkMenzen(m) ) {	
					ListHan[TmpCnt] = MenzenHanList[Ori[i]];
				} else {
					ListHan[TmpCnt] = NakiHanList[Ori[i]];
				}
				TmpCnt++;
			}
		}

		int tokuten;
		// Maps top scores to a title row in m_Img[19]. Dealer values are 1.5 times the non-dealer
		// ones, e.g. 12000 vs 8000 both give 1. At the highest value, han 0 gives 6 instead of 5.
		// Any other score gives 0, which shows fu and han instead of a title.
		if( m==m_Oya ) {
			if( 12000==m_AgariTokuten ) {
				tokuten = 1;
			} else if( 18000==m_AgariTokuten ) {
				tokuten = 2;
			} else if( 24000==m_AgariTokuten ) {
				tokuten = 3;
			} else if( 36000==m_AgariTokuten ) {
				tokuten = 4;
			} else if( 48000==m_AgariTokuten ) {
				if( 0==m_AgariHan ) {
					tokuten = 6;
				} else {
					tokuten = 5;
				}
			} else{
				tokuten = 0;
			}
		} else {
			if( 8000==m_AgariTokuten ) {
				tokuten = 1;
			} else if( 12000==m_AgariTokuten ) {
				tokuten = 2;
			} else if( 16000==m_AgariTokuten ) {
				tokuten = 3;
			} else if( 24000==m_AgariTokuten ) {
				tokuten = 4;
			} else if( 32000==m_AgariTokuten ) {
				if( 0==m_AgariHan ) {
					tokuten = 6;
				} else {
					tokuten = 5;
				}
			} else{
				tokuten = 0;
			}
		}
		if(m_Sound) {
			if(tokuten>=5){
				m_PlaySnd[2]=true;
			}else{
				m_PlaySnd[1]=true;
			}
			PlaySounds();
		}
		// The best title (m_Log[2]) and the yaku counts are kept for player 0 only.
		if (0 == m) {
			if (m_Log[2] < tokuten) {
				m_Log[2] = tokuten;
			}
			for(int i=0; i<TmpCnt; i++) {
				m_YakuRireki[List[i]]++;
			}
		}
		
		int temp = 0;
		while (true) {
			if(!CheckTime(100)) continue;
			if (CheckResume()) f_resume = true;
			SelMenu = getSelectCommand();
			if (SelMenu == 0) {
				trgKey=0;
				m_Sound=!m_Sound;
				
				if (m_Sound) {
					// The label names what the next press does, so it reads "off" while sound is
					// on.
					setCommandLabel(0, "♪ｵﾌ");
				}else {
					setCommandLabel(0, "♪ｵﾝ");
				}
				saveSound();
		    } else if (SelMenu == 1) {
		    	trgKey=0;
		    	if(MenuFlg==0){
		    		MenuFlg=1;
		    	} else {	
		    		MenuFlg=0;
		    	}
				f_resume = true;		    	
			} else if (SelMenu == 2) {
				trgKey=0;
				showVer = true;
			} else if (SelMenu == 3) {
				trgKey=0;
				gameExit();
			} else if (trgKey==16384 || trgKey==16) {
				trgKey=0;
				System.gc();
				return;
			} else if (trgKey == 2048 || trgKey == 2) {
				trgKey=0;
				f_resume = true;
				// The top row of the four-row list stays within 0..TmpCnt-4. For example, 6 yaku
				// allow 0..2, and fewer than 4 keep it at 0.
				DispCnt = MyMax(0,DispCnt-1);
			} else if (trgKey == 1024 || trgKey == 128) {
				trgKey=0;
				f_resume = true;
				DispCnt = MyMax(0,MyMin(DispCnt+1,TmpCnt-4));
			} 
			
			dispVer(g);

			if (f_resume) {
			    DrawAll();
			    if( 1 == MenuFlg ){ 
			    	
					DrawImage(g, m_Img[4], 0, 48 );
					for(int i=DispCnt; i<MyMin(DispCnt+4,TmpCnt); i++) {
						DrawYaku(g, List[i], 7, 48+24*(i-DispCnt) +5);
                        if ( -1 != ListHan[i] ) {
    						DrawNumbers(g, 29, ListHan[i], 157, 48+24*(i-DispCnt) +5);
    						DrawImage(g, m_Img[30], 157, 48+24*(i-DispCnt) +5, 0, 120, 24, 24, 0);
                        }
					}					
					if (0<DispCnt) {
						DrawImage(g, m_Img[31], 181, 53, 0, 0, 20, 12, 0);
					}
					if (DispCnt<TmpCnt-4) {
						DrawImage(g, m_Img[31], 181, 137, 0, 12, 20, 12, 0);
					}
			
	                if( 0 == tokuten ) {
	                	// The digit strip holds 11 glyphs. Fu is placed three digit widths in, and
	                	// han three widths further plus 8 px.
	                	int NumW = m_Img[29].getWidth()/11;
						DrawNumbers(g, 29, m_AgariFu, 7 + NumW*3, 158);
                		DrawImage(g, m_Img[30], 7 + NumW*3, 158, 0, 144, 24, 24, 0);
						DrawNumbers(g, 29, m_AgariHan, 8 + 7 + NumW*3*2, 158);
						DrawImage(g, m_Img[30], 8 + 7 + NumW*3*2, 158, 0, 120, 24, 24, 0);
                	} else {
                		DrawImage(g, m_Img[19], 7, 158, 0   , 24*tokuten, 92, 24, 0);
                	} 
                	DrawNumbers(g, 29, m_AgariTokuten, 177, 158);
            		DrawImage(g, m_Img[30], 177, 158, 0, 96, 24, 24, 0);
			    }

				InitAfterImage();
				f_resume = false;
			} else {
				RemoveAfterImage();
			}
			repaint(0,0,getWidth(),getHeight());
			serviceRepaints();
		    temp++;
		}
	}

	
	/**
	 * Settles and shows scores. SubMode true is a round with no winner: a 15-frame banner, then
	 * the tenpai display, then payment. Otherwise player m takes the win from the other player.
	 */
	private void gScore(int m, boolean SubMode)
	{
		int phase = 0;
		boolean stop = false;

		System.gc();
		InitKey();
		setCommandLabel(1, "見卓");
		setCommandLabel(2, "ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3, "終了");

		System.out.println("gScore");
	
	if(SubMode){
	
		if( 0 == phase ) {
		    RePaintBG(bg,false,false);
			int temp = 0;
			while( temp < 15 ) {
				// The skip key is tested before the frame timer so it takes effect at once; it
				// jumps straight to payment, bypassing the tenpai screen.
				if (trgKey==16384 || trgKey==16) {
					trgKey=0;
					stop = true;
					break;
				}
				if(!CheckTime(100)) continue;
				DrawAll();
		    	DrawImage(g, m_Img[6],     13, 70, 0, 0, 181, 99, 0);
				repaint(0,0,getWidth(),getHeight());
				serviceRepaints();
				temp++;
		    }
		  	if( stop )	phase = 2;
		    else  		phase = 1;
		  }
			
		if( 1 == phase ) {
			
			TenPai[0]=checkTenPai(0); TenPai[1]=checkTenPai(1);	
			
			InitKey();
			RePaintBG(bg, (TenPai[1])?true:false, false);
			int DispFlg =1;
			
			f_resume = true;
			while (true) {
				if (CheckResume()) f_resume = true;
				SelMenu = getSelectCommand();
				if (SelMenu == 0) {
					trgKey=0;
					m_Sound=!m_Sound;
					
					if (m_Sound) {
						setCommandLabel(0, "♪ｵﾌ");
					}
					else {
						setCommandLabel(0, "♪ｵﾝ");
					}
					saveSound();
			    } else if (SelMenu == 1) {
			    	trgKey=0;
			    	if(DispFlg==0){
			    		DispFlg=1;
			    	} else {	
			    		DispFlg=0;
			    	}
					f_resume = true;
				} else if (SelMenu == 2) {
					trgKey=0;
					showVer = true;
				} else if (SelMenu == 3) {
					trgKey=0;
					gameExit();
				}
				
				dispVer(g);
				
				if (f_resume) {
					DrawAll();
					if(DispFlg != 0) {
						DrawImage(g, m_Img[5], 0, 62);
						if(TenPai[1]) DrawImage(g, m_Img[18], 122, 81 ,   66, 24, 66, 24, 0);
						else     		DrawImage(g, m_Img[18], 122, 81 ,   66, 0 , 66, 24, 0);					
						if(TenPai[0]) DrawImage(g, m_Img[18], 122, 133,   66, 24, 66, 24, 0);
						else     		DrawImage(g, m_Img[18], 122, 133,   66, 0 , 66, 24, 0);
					}
				}
				repaint(0,0,getWidth(),getHeight());
				serviceRepaints();
				if (trgKey==16384 || trgKey==16) {
					trgKey=0;
					break;
				}
			}
			phase++;
		}
		if (2==phase) {
			// Only a one-sided tenpai moves points: 1500 goes from the player not in tenpai to the
			// one who is. Both or neither leaves the scores unchanged.
			if(       TenPai[0]  && !TenPai[1] ){
				m_Tokuten[0]+=1500;
				m_Tokuten[1]-=1500;
			} else if(!TenPai[0] &&  TenPai[1] ){
				m_Tokuten[0]-=1500;
				m_Tokuten[1]+=1500;
			}
		}
	} else {
		// The loser pays the win plus 300 per honba stick, e.g. 8000 with 2 sticks moves 8600.
		// Reach sticks add 1000 each to the winner only, then the pool is cleared.
		m_Tokuten[m]+=(m_AgariTokuten+(m_HonBaStick*300));
		m_Tokuten[(1-m)]-=(m_AgariTokuten+(m_HonBaStick*300));
			
		m_Tokuten[m]+=1000*m_ReachStick;
		m_ReachStick = 0;
	}

	InitKey();
		
	int DispFlg =1;
	f_resume = true;
		
	while (true) {
		if (CheckResume()) f_resume = true;
		SelMenu = getSelectCommand();
		if (SelMenu == 0) {
			trgKey=0;
			m_Sound=!m_Sound;
				if (m_Sound) {
					setCommandLabel(0, "♪ｵﾌ");
				} else {
					setCommandLabel(0, "♪ｵﾝ");
	    		}
	    		saveSound();
			} else if (SelMenu == 1) {
				trgKey=0;
				if(DispFlg==0){
				    DispFlg=1;
			    } else {	
				    DispFlg=0;
				}
					f_resume = true;
			} else if (SelMenu == 2) {
				trgKey=0;
				showVer = true;
			} else if (SelMenu == 3) {
				trgKey=0;
				gameExit();
			}
			
			dispVer(g);
			
			if (f_resume) {
				DrawAll();
				if ( 0 != DispFlg ) {
					DrawImage(g, m_Img[5], 0, 62);
					DrawImage(g, m_Img[30], 164, 81, 0, 96, 24, 24, 0);
					DrawImage(g, m_Img[30], 164, 133, 0, 96, 24, 24, 0);
					DrawNumbers(g, 29, m_Tokuten[1], 164 , 81);
					DrawNumbers(g, 29, m_Tokuten[0], 164, 133);
				}	
			}
			repaint(0,0,getWidth(),getHeight());
			serviceRepaints();
			if (trgKey==16384 || trgKey==16) {
				trgKey=0;
				break;
			}
		}
		RePaintBG(bg, (TenPai[1])?true:false, false);
		System.gc();
	}
	
	/**
	 * End-of-game screen: a 15-frame banner, then the final scores, then the reload and save flags
	 * are set.
	 */
	private void gGameEnd()
	{
		System.gc();
		InitKey();
		setCommandLabel(1, "見卓");
		setCommandLabel(2, "ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3, "終了");
		System.out.println("gGameEnd");
		

	    int temp=0;
		while(temp<15) {
			if(!CheckTime(100)) {
				continue;
			}

	        DrawAll();
	    	DrawImage(g, m_Img[6], 13, 70, 0, 99, 181, 99, 0);

			repaint(0,0,getWidth(),getHeight());
			serviceRepaints();
			temp++;
		}
		InitKey();

		// When m_Rule[4] is 0, the leader gets 10000, and a tie gives 5000 to each player.
		if(0==m_Rule[4]){
			if ( m_Tokuten[0] < m_Tokuten[1] ) {
				m_Tokuten[1]+=10000;
			} else if( m_Tokuten[1] < m_Tokuten[0] ) {
				m_Tokuten[0]+=10000;
			} else {
				m_Tokuten[1]+=5000; m_Tokuten[0]+=5000;
			}
		}
			
		InitKey();
		int DispFlg =1;
		f_resume = true;			
			while (true) {
				if (CheckResume()) f_resume = true;
				SelMenu = getSelectCommand();
				if (SelMenu == 0) {
					trgKey=0;
					m_Sound=!m_Sound;
					
					if (m_Sound) {
						setCommandLabel(0, "♪ｵﾌ");
					} else {
						setCommandLabel(0, "♪ｵﾝ");
					}
					saveSound();
			    } else if (SelMenu == 1) {
			    	trgKey=0;
			    	if(DispFlg==0){
			   		     DispFlg=1;
				    } else {	
			    	   	 DispFlg=0;
			    	}
					f_resume = true;
				} else if (SelMenu == 2) {
					trgKey=0;
					showVer = true;
				} else if (SelMenu == 3) {
					trgKey=0;
					gameExit();
				}
				
				if (f_resume) {
					DrawAll();
					if ( 0 != DispFlg ) {
				    	DrawImage(g, m_Img[5], 0, 62);
						DrawImage(g, m_Img[30], 164, 81, 0, 96, 24, 24, 0);
	                	DrawImage(g, m_Img[30], 164, 133, 0, 96, 24, 24, 0);
			    		DrawNumbers(g, 29, m_Tokuten[1], 164 , 81);
						DrawNumbers(g, 29, m_Tokuten[0], 164, 133);
					}	
				}
				repaint(0,0,getWidth(),getHeight());
				serviceRepaints();
				if (trgKey==16384 || trgKey==16) {
					trgKey=0;
					break;
				}
			}
	     
         inLoading = true;
         inChange = true;
	     
	     isSave=true;
	     System.gc();
	 }
	
	/**
	 * Reads and clears m_Resume in one step, so each resume triggers exactly one full redraw.
	 */
	private static boolean CheckResume() {
	    boolean rcd,exitFlg;
	    
	    rcd = false;
		exitFlg = m_Resume;

	    if ( exitFlg ) {
	        rcd = true;
	        m_Resume = false;
	    }
	    return rcd;
	}
	
	/**
	 * Returns true at most once per SubMode ms and stores that time in m_Time. Every loop paces
	 * off this one shared clock and yields to parent in between.
	 */
	private static boolean CheckTime(int SubMode) {
	    boolean rcd=false;
	    t = System.currentTimeMillis();

	    if ( SubMode <= (t-m_Time)) {
	    	m_Time = t;
	    	System.gc();
	    	rcd = true;
	    } else {
	    	parent.yield();
	    }
    	return rcd;
	}
   
	private static void InitKey()	{
		trgKey=0;
		cntKey=0;
	}

	private static void InitSounds()
	{
		for(int i=0; i<3; i++) {
			m_PlaySnd[i] = false;
		}
	}

	/**
	 * Starts only the first flagged sound among indices 0 and 1. All flags are then cleared,
	 * whether or not anything played.
	 */
	private void PlaySounds()
	{
		if(m_Sound){
			for(int i=0; i<3; i++) {
				if(m_PlaySnd[i]) {
					if(2!=i) {
						playSound(i, i, 1);
						break;
					}
				}
			}
		}
		InitSounds();
	}

	private void playSound(int src, int dst, int repeats) {
		if ( !m_Sound )	return;
	    if( track[src] == null ) {
	        return;
	    }
	    try {
	        int playerState =track[src].getState();
	        // 300 is Player.PREFETCHED, so a player that is already started or not yet prefetched
	        // is left as is.
	        if (playerState == 300) {
	            track[src].start();
	            // isSleep is one-shot: the 100 ms pause after starting happens once, then the flag
	            // is reset.
	            if(isSleep) {
		        	try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
		        	isSleep=false;
	            }
	        }
	    } catch ( MediaException me ) {
	        System.out.println("media err: " + me);
	    } catch ( Exception exception ) {
	        System.out.println("err: " + exception);
	    }
	}

	/**
	 * Two player slots, with every sound_num entry starting at -1.
	 */
	private void initSound() {
		track = new Player[2];
		sound_num = new int[2];
	
		for( int i=0; i<2; i++) {
	        sound_num[i]= -1;
		}
	}

}
