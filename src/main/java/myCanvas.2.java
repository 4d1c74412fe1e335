import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/////////////////////////////////////////////////////////////////////////////
// クラス名：myCanvas
// 機能　　：Canvasクラス
/////////////////////////////////////////////////////////////////////////////
class myCanvas extends GameCanvas implements Runnable{

	//　判定変数
	private static boolean inLoading = false;					// ロード判定
	private static boolean inChange = false;					// シーンチェンジ判定
	private static boolean f_resume;							// 更新フラグ
	private static boolean showVer = false;						// バージョン表示フラグ（メッセージ）

	// 牌関連
	private static boolean[] HaiPai_flg = new boolean[136];		// 牌配布フラグ

	// キーステータス
	private static int trgKey;									// キーステータス

	// 描画関連
	static Graphics g = null;									// Graphicsクラス
	static int screenW;											// スクリーン幅
	static int screenH;											// スクリーン高さ

	// サウンド
	static boolean m_Sound = false;					// サウンドON/OFF

	// 戦歴
	static int[] m_YakuRireki = new int[42];					// 役成立回数
	static int[] m_Log = new int[4];							// 0:アガリ回数，1:対戦回数，2:対戦順位，3:対戦ポイント

	// メニュー
	private static int SelMenu = -1;							// 選択コマンド

	// 手牌
	private static int[] m_TeHaiNum = new int[2];				// 手牌枚数
	private static int[][] m_TeHai = new int[2][14];			// 手牌
	private static int[][] m_TeHaiList = new int[2][34];		// 牌種ごとの枚数
	private static long[] m_TeHaiFlg = new long[2];				// 所持牌種フラグ
	private static int[] m_TeHaiToituNum = new int[2];			// 対子数
	private static int[][] m_CategoryNum = new int[2][4];		// 種類別の枚数
	private static int[][] m_CategoryState = new int[2][4];		// 種類別の状態

	// 鳴き
	private static int[] m_NakiNum = new int[2];				// 鳴き回数
	private static int[][][] m_NakiHai = new int[2][4][4];		// 鳴き牌
	private static int[][] m_NakiHaiList = new int[2][34];		// 鳴き牌の牌種ごとの枚数
	private static long[] m_NakiHaiFlg = new long[2];			// 鳴き牌種フラグ

	// ツモ
	private static int[] m_TumoHaiIndex = new int[2];			// 次のツモ位置
	private static int[][] m_TumoHai = new int[2][36];			// ツモ牌

	// 河
	private static int[] m_HouHaiNum = new int[2];				// 捨て牌枚数
	private static int[][] m_HouHai = new int[2][26];			// 捨て牌
	private static long[] m_HuritenHai = new long[2];			// フリテン牌
	private static long[] m_AtariHai = new long[2];				// 当たり牌

	// 対局状態
	private static int[] m_PlySta = new int[2];					// プレイヤー状態
	private static int[] m_Reach = new int[2];					// リーチ

	// 山・ドラ
	private static int[] m_DoraHai = new int[10];				// ドラ牌
	private static int m_DoraNum;								// ドラ表示数
	private static int m_RinsyanNum;							// 嶺上牌の残り
	private static int m_YamaHaiNum;							// 山の残り枚数
	private static int m_ActPly;								// アクティブプレイヤー
	private static int m_ActHai;								// アクティブ牌

	// ルール
	private static int[] m_Rule = new int[14];					// ルール設定値

	// 画像
	static Image[] m_Img = new Image[41];


	/////////////////////////////////////////////////////////////////////////////
	// メンバ関数

	/////////////////////////////////////////////////////////////////////////////
	// 履歴画面
	// 機能　    ：履歴画面を表示
	/////////////////////////////////////////////////////////////////////////////
	private void sShowHistory() {
		int id;


		// Forces the first pass to draw.
		f_resume = true;

		InitKey();										// キーデータ初期化

		setCommandLabel(1,	"ﾀｲﾄﾙ");
		setCommandLabel(2,	"ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3,	"終了");

		while(true) {
			if(CheckResume() == true)
				f_resume = true;

			// ----------------------------------------
			// キー処理
			// ----------------------------------------
			SelMenu = getSelectCommand();
		    if(SelMenu == 0){
		    	trgKey = 0;
		    	// The label shows what the next press will do, so it reads "off" while sound is
		    	// on.
		    	m_Sound = !m_Sound;
				if( m_Sound ) setCommandLabel(0,"♪ｵﾌ");
				else setCommandLabel(0,"♪ｵﾝ");
				saveSound();
				
		    }else if(SelMenu == 1){
				System.gc();
				trgKey = 0;
				inLoading = true;
				inChange = true;
				return;
			}else if(SelMenu == 2){
				trgKey = 0;
				showVer = true;
			}else if(SelMenu == 3){
				trgKey = 0;
				gameExit();
			}else{
				if(trgKey == 16384 || trgKey == 16){
					System.gc();
					trgKey = 0;
					return;
				}
				else if(trgKey == 2048 || trgKey == 2) f_resume = true;
				else if(trgKey == 1024 || trgKey == 128) f_resume = true;
				trgKey = 0;
			}

			dispVer(g);

			// -----------------------------------------
			// Draw(ワールド)
			// -----------------------------------------
			
			if( f_resume ){

				// 背景クリア
				// 濃紺
				g.setColor(0x00,0x38,0x5c);
		   		g.fillRect(0, 0, screenW, screenH);
				// テーブル
				g.setColor(0x00,0x71,0xb8);
				g.fillRect(0, 0, 208, 276);

				// 操作パネル
				for( int i = 0; i < 8; i++ ){
					DrawImage( g, m_Img[21], 42*i, 362 );
				}
				DrawImage( g, m_Img[21], 336, 362, 0, 0, 30, 27, Sprite.TRANS_NONE  );

				// タイトル
				id = 13;
				DrawImage( g, m_Img[id], (208 - m_Img[id].getWidth())/2, 4);

				DrawImage( g, m_Img[9], 0,  60, 0, 0, 114, 24, Sprite.TRANS_NONE );
				DrawImage( g, m_Img[9], 0, 110, 0,24, 114, 24, Sprite.TRANS_NONE );
				DrawImage( g, m_Img[9], 0, 135, 0,48, 114, 24, Sprite.TRANS_NONE );
				DrawImage( g, m_Img[9], 0, 160, 0,72, 114, 24, Sprite.TRANS_NONE );

				id = 30;
				int posx = 184;
				int posy = 85;
				DrawImage( g, m_Img[id], posx, posy, 0, 24, 24, 24, Sprite.TRANS_NONE );
				// アガリ回数の左に対戦回数を並べる
				int posx2 = posx - 12 * DrawNumbers(g, 29, m_Log[0], posx, posy);
				posx2 -= 12 * 3;
				DrawImage( g, m_Img[id], posx2, posy, 0, 48, 24, 24, Sprite.TRANS_NONE );
				DrawNumbers(g, 29, m_Log[1], posx2, posy);
				int work;
				// This avoids dividing by zero before any games are played. Otherwise it gives a
				// whole-number percentage, so 7 wins in 20 games gives 35.
				if( 0 >= m_Log[1] )	work = 0;
				else				work = 100*m_Log[0]/m_Log[1];
				DrawImage( g, m_Img[id], posx        , posy+25, 0,0, 24, 24, Sprite.TRANS_NONE  );
				DrawNumbers(g, 29, work, posx, posy+25);
				// m_Log[2] selects a 24-pixel row of m_Img[19].
				DrawImage( g, m_Img[19], posx-68, posy+25+25, 0, 24*m_Log[2], 92, 24, Sprite.TRANS_NONE  );
				DrawImage( g, m_Img[id], posx        , posy+25+25, 0,96, 24, 24, Sprite.TRANS_NONE  );
				DrawNumbers(g, 29, m_Log[3], posx, posy+25+25);

				//---------------------------------------	
				// Canvasの表示
				//---------------------------------------	
				repaint(0, 0, getWidth(), getHeight());
				serviceRepaints();

				f_resume = false;
			}
			inChange = false;

		}
	}
	/////////////////////////////////////////////////////////////////////////////
	// 役一覧画面
	// 機能　    ：役一覧画面を表示
	/////////////////////////////////////////////////////////////////////////////
	private void sShowYakuList() {
		int i;
		int id;
		int start,end;
		// Page boundaries into m_YakuRireki (42 entries) give five pages: 0–11, 12–23, 24–26, 27
		// and 28–41. KeyYakuType indexes this array.
		int start_list[] = {0,12,24,27,28,42};
		int YakuType;
		int KeyYakuType;
		int m_Scroll;

		KeyYakuType = 0;
		YakuType = 1;
		m_Scroll = 0;

		InitKey();										// キーデータ初期化

		setCommandLabel(1,	"ﾀｲﾄﾙ");
		setCommandLabel(2,	"ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3,	"終了");

		while(true) {

			// ----------------------------------------
			// キー処理
			// ----------------------------------------
			if(CheckTime(100) == true){
				CheckResume();

				SelMenu = getSelectCommand();

				if(SelMenu == 0){
					trgKey = 0;
					m_Sound = !m_Sound;
					if( m_Sound ) setCommandLabel(0,"♪ｵﾌ");
					else setCommandLabel(0,"♪ｵﾝ");
					saveSound();
				}else if(SelMenu == 1){
					System.gc();
					trgKey = 0;
					inLoading = true;
					inChange = true;
					return;
				}else if(SelMenu == 2){
					trgKey = 0;
					showVer = true;
				}else if(SelMenu == 3){
					trgKey = 0;
					gameExit();
				}else{
					if(trgKey == 16384 || trgKey == 16){
						System.gc();
						trgKey = 0;
						return;
					}else if(trgKey == 2048 || trgKey == 2){
						m_Scroll = MyMax(0,m_Scroll-1);
						trgKey = 0;
					}else if(trgKey == 1024 || trgKey == 128){
						// The highest scroll is page size minus 6. The last page (14 entries)
						// allows 8, and pages shorter than 6 give a negative value that is clamped
						// to 0.
						m_Scroll = MyMax(0,MyMin(m_Scroll+1,start_list[KeyYakuType+1]-start_list[KeyYakuType]-6));
						trgKey = 0;
					}else if(trgKey == 4096 || trgKey == 8){
						KeyYakuType--;
						// Scroll resets only when the page actually changes.
						if(-1 == KeyYakuType) KeyYakuType = 0;
						else m_Scroll = 0;
						trgKey = 0;
					}else if(trgKey == 8192 || trgKey == 32){
						KeyYakuType++;
						// The page is capped at 4 because start_list[KeyYakuType+1] must stay
						// inside the array.
						if(5 == KeyYakuType) KeyYakuType = 4;
						else m_Scroll = 0;
						trgKey = 0;
					}
				}
				
				dispVer(g);

				g.setColor(0x00,0x38,0x5c);
		   		g.fillRect(0, 0, 208, 276);
				g.setColor(0x00,0x71,0xb8);
				g.fillRect(0, 0, 208, 276);

				// タイトル
				id = 12;
				DrawImage( g, m_Img[id], (208 - m_Img[id].getWidth())/2, 4);

				// 名前
				if( 4 == KeyYakuType )	DrawImage( g, m_Img[19], 4, 45, 0,24*6, 92, 24, Sprite.TRANS_NONE  );
				else{
				switch(KeyYakuType){
					case 0:	YakuType = 1;	break;
					case 1:	YakuType = 2;	break;
					case 2:	YakuType = 3;	break;
					case 3:	YakuType = 6;	break;
					default:YakuType = 0;	break;
				}
					DrawNumbers(g, 29, YakuType, 28, 45);
					DrawImage( g, m_Img[30], 28, 45, 0, 24*5, 24, 24, Sprite.TRANS_NONE  );
				}
					start = start_list[KeyYakuType];
					end   = start_list[KeyYakuType+1];

				// At most six yaku rows fit on screen.
				int YakuNum = MyMin(end-start,6);
				for( i = 0; i < YakuNum; i++ ){
					DrawYaku(g, i+start+m_Scroll, 22, 81+26*i);
				}

				for( i = 0; i < YakuNum; i++ ){
					DrawImage( g, m_Img[30], 162, 81+26*i,0, 72, 24, 24, Sprite.TRANS_NONE );
					DrawNumbers(g, 29, m_YakuRireki[i+start+m_Scroll],162, 81+26*i );
				}

				if( 0 < m_Scroll ){
					DrawImage( g, m_Img[31], 188, 84, 0, 0, 20, 12, Sprite.TRANS_NONE );
				}
				if( m_Scroll+6 < end-start ){
					DrawImage( g, m_Img[31], 188, 223, 0, 12, 20, 12, Sprite.TRANS_NONE );
				}

				repaint(0, 0, getWidth(), getHeight());
				serviceRepaints();

				inChange = false;
			}
		}
	}
	/////////////////////////////////////////////////////////////////////////////
	// ルール選択
	// 機能　    ：ルール選択画面を表示
	/////////////////////////////////////////////////////////////////////////////
	private int sSelectRule() {
		f_resume = true;

		int rule_line = 0;

		int i,j;
		int id;

		int[] MAX_RULE = {7,6};

		int[] max_set = {2,2,2,2,
						 2,2,3,
						 9,5,5,5,
						 3,3,2
		};
		int[] rule_category={
			0,0,0,0,
			1,
			2,
			3,
			4,
			5,5,5,
			6,
			7,
			0
		};



		InitKey();

		setCommandLabel(1,	"ﾀｲﾄﾙ");
		setCommandLabel(2,	"ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3,	"終了");

		j = 0;
		inChange = false;
		while(true){

			if(CheckTime(100) == true){

				
				if(CheckResume() == true)
					f_resume = true;

				SelMenu = getSelectCommand();

				if(SelMenu == 0){
					trgKey = 0;
					m_Sound = !m_Sound;
					if( m_Sound ) setCommandLabel(0,"♪ｵﾌ");
					else setCommandLabel(0,"♪ｵﾝ");
					saveSound();
				}else if(SelMenu == 1){
					System.gc();
					trgKey = 0;
					inLoading = true;
					inChange = true;
					// -1 means go to the title, with loading and change flags set for the caller.
					// 0 means go back.
					return -1;
				}else if(SelMenu == 2){
					trgKey = 0;
					f_resume = true;
					showVer = true;
				}else if(SelMenu == 3){
					trgKey = 0;
					gameExit();
				}else{

					if(trgKey == 16384 || trgKey == 16){
						System.gc();
						trgKey = 0;
						inChange = true;
						return 0;
					}

					else if(trgKey == 2048 || trgKey == 2){	
						f_resume = true;
						rule_line = MyMax(0,rule_line-1);
						// Moving up scrolls the view once the cursor reaches the top visible row.
						if(rule_line <= j) {
							if(j > 0) j--;
						}
						trgKey = 0;
					}else if(trgKey == 1024 || trgKey == 128){
						f_resume = true;
						// There are 13 rule lines (7+6), so rule_line stays between 0 and 12.
						rule_line = MyMin(rule_line+1,MAX_RULE[0]+MAX_RULE[1]-1);
						// j is the first of 6 visible rule rows. The view scrolls when the cursor
						// reaches the fifth row, unless it is on the last rule. For example, with
						// j=0, moving to line 5 makes j=1.
						if(rule_line >= j+6-1 && rule_line < MAX_RULE[0]+MAX_RULE[1]-1) j++;
						trgKey = 0;
					}else if(trgKey == 4096 || trgKey == 8){
						f_resume = true;
						m_Rule[rule_line] = m_Rule[rule_line] - 1;
						// Values wrap within 0..max_set-1. With max_set 3, pressing left on 0
						// gives 2.
						if(m_Rule[rule_line] < 0) m_Rule[rule_line] = max_set[rule_line]-1;
						trgKey = 0;
					}else if(trgKey == 8192 || trgKey == 32){
						f_resume = true;
						m_Rule[rule_line] = m_Rule[rule_line] + 1;
						if(max_set[rule_line]-1 < m_Rule[rule_line]) {
							m_Rule[rule_line] = 0;
						}
						trgKey = 0;
					}

				}

				if( f_resume ){
									
					dispVer(g);
					
					g.setColor(0x00,0x71,0xb8);
					g.fillRect(0, 0, 208, 276);

					for( i = 0; i < 8; i++ ){
						DrawImage( g, m_Img[21], 42*i, 498);
					}
					DrawImage( g, m_Img[21], 336, 498, 0, 0, 30, 27, Sprite.TRANS_NONE );

					// タイトル
					id = 11;
					DrawImage( g, m_Img[id], (208 - m_Img[id].getWidth())/2, 4);

					// カーソル
					g.setColor(0xff,0xff,0x00);
					g.drawRect(0,25*(rule_line-j)+30+26,240,24);

					//詳細表示
					for( i = j; i < MAX_RULE[0]; i++ ){
						if(i-j >= 6) break;
						DrawImage( g, m_Img[10], 0, 25*(i-j)+30+26 , 0,i*24, 114, 24, Sprite.TRANS_NONE );
					}
					// Rows after the first MAX_RULE[0] rules take their labels from the second
					// 114-pixel column of m_Img[10].
					for( i = 0; i < 6-(MAX_RULE[0]-j); i++ ){
						DrawImage( g, m_Img[10], 0, 25*((i+MAX_RULE[0]-j))+30+26 , 114,i*24, 114, 24, Sprite.TRANS_NONE );
					}

					for( i = j; i < j+6; i++ ){
						int temp = i;
						// Values are drawn right-aligned against x=208.
						DrawRuleParts(rule_category[temp],m_Rule[temp],208,25*(i-j)+30+26);
					}

					if(j > 0){
						DrawImage( g, m_Img[31], 94, 44, 0, 0, 20, 12, Sprite.TRANS_NONE );
					}
					if(j < MAX_RULE[0]+MAX_RULE[1]-6){
						DrawImage( g, m_Img[31], 94, 228, 0, 12, 20, 12, Sprite.TRANS_NONE );
					}

					// Canvasの表示
					repaint(0, 0, getWidth(), getHeight());
					serviceRepaints();

					f_resume = false;
				}

			}
		}
	}
	
	/**
	 * kind picks a 66×24 cell in m_Img[18]. Kinds 0–2 use row offsets 0, 2 and 4. Kind 3 uses rows
	 * 4–5 for values 0–1 and row 1 otherwise. Kinds 6 and 7 use the second column, and kind 4
	 * draws value+1 as a number.
	 */
	private static void DrawRuleParts(int kind,int value,int x,int y){
			if(0 == kind)	DrawImage(g, m_Img[18], x-66, y, 0, 24*value, 66, 24, Sprite.TRANS_NONE );
			else if(1 == kind)	DrawImage(g, m_Img[18], x-66, y, 0, 24*(value+2), 66, 24, Sprite.TRANS_NONE );
			else if(2 == kind)	DrawImage(g, m_Img[18], x-66, y, 0, 24*(value+4), 66, 24, Sprite.TRANS_NONE );
			else if(3 == kind){if(value<2) DrawImage(g, m_Img[18], x-66, y, 0, 24*(value+4), 66, 24, Sprite.TRANS_NONE);
							   else DrawImage(g, m_Img[18], x-66, y, 0, 24, 66, 24, Sprite.TRANS_NONE);
			}
			else if(4 == kind) DrawNumbers(g,29, value+1,x,y);
			else if(5 == kind) {
			DrawImage(g, m_Img[18], x-66, y, 0, 24*6, 66, 24, Sprite.TRANS_NONE );
						DrawNumbers(g, 29, value, x - 24 , y);}
			else if(6 == kind)	DrawImage(g, m_Img[18], x-66, y, 66, 24*value, 66, 24, Sprite.TRANS_NONE );
			else if(7 == kind)	DrawImage(g, m_Img[18], x-66, y, 66, 24*(value+3), 66, 24, Sprite.TRANS_NONE );
	}

	/////////////////////////////////////////////////////////////////////////////
	// ランダム配牌
	// 機能　    ：ランダムで取得
	// 引数　    ：int kind_fr  : 牌の種類（を示す番号）
	// 　        ：boolean[] set_flg 牌フラグ
	// 戻り　    ：int id : 牌番号
	/////////////////////////////////////////////////////////////////////////////
	private static int sysSetHai(int kind_fr,boolean[] set_flg){
		int id;

		while(true){
			// Tile ids are kind*4 plus a copy number from 0 to 3, so kind 5 covers ids 20–23. At
			// least one copy of kind_fr must still be free, or this loop never ends.
			id = kind_fr * 4 + MyRand(0, 3);
			if(set_flg[id] == true){
				set_flg[id] = false;
				break;
			}
		}

		return(id);
	}
	/////////////////////////////////////////////////////////////////////////////
	// ゲーム初期化
	// 機能　     ：プレイヤーを配置し，山を作る
	/////////////////////////////////////////////////////////////////////////////
	private int sysHaiPai(){

		int tehai_num = 0,i,j,id;

		// Every id starts free. An id is marked false once it is dealt, so no tile is given twice.
		for( j = 0; j < 136; j++ )HaiPai_flg[j] = true;

		for( j = 0; j < 2; j++ ){

			m_TeHaiNum[j] = 0;
			// 255 marks an empty slot in the hand, call, wall and discard arrays. sysAddHai looks
			// for it.
			for( i = 0; i < 14; i++ )m_TeHai[j][i] = 255;
			// 牌種ごとの枚数
			for(i = 0; i < 34; i++ )m_TeHaiList[j][i] = 0;
			m_TeHaiFlg[j] = 0;
			// 対子数
			m_TeHaiToituNum[j] = 0;
			// 種類別
			for(i = 0; i < 4; i++ ){
				m_CategoryNum[j][i] = 0;
				m_CategoryState[j][i] = 0;
			}
			// 鳴き
			m_NakiNum[j] = 0;
			for(i = 0; i < 4; i++ ){
				for(id = 0; id < 4; id++ )m_NakiHai[j][i][id] = 255;
			}
			for(i = 0; i < 34; i++ )m_NakiHaiList[j][i] = 0;
			m_NakiHaiFlg[j] = 0;
			// ツモ
			m_TumoHaiIndex[j] = 0;
			for(i = 0; i < 36; i++ )m_TumoHai[j][i] = 255;
			// 河
			m_HouHaiNum[j] = 0;
			for(i = 0; i < 26; i++ )m_HouHai[j][i] = 255;
			m_HuritenHai[j] = 0;
			m_AtariHai[j] = 0;
			//対局状態
			m_PlySta[j] = 0;
			m_Reach[j] = -1;

		}

		CpuReady(HaiPai_flg);

		// 手牌
		for(j = 0; j < 2; j++ ){
			i = 0;
			while(i < 13 ){
				// Any slot already non-255 is kept as dealt. CpuReady is the only call between the
				// reset and here, and it gets the same flag array.
				if(255 != m_TeHai[j][i]){ i++; continue; }
				// Taken ids are drawn again until a free one comes up. Each player gets 13 hand
				// tiles and 36 wall tiles, and 10 dora follow, so 108 of the 136 ids are used.
				id = MyRand(0,135);
				if(HaiPai_flg[id] == false )continue;
				m_TeHai[j][i++] = id;	HaiPai_flg[id] = false;
			}
			m_TeHaiNum[j] = 13;
			// 山
			i = 0;
			while( i < 36 ){
				if(255 != m_TumoHai[j][i]){ i++; continue; }
				id = MyRand(0,135);
				if(HaiPai_flg[id] == false )continue;
				m_TumoHai[j][i++] = id;	HaiPai_flg[id] = false;
			}
		}

		// ドラ
		i = 0;
		while(i < 10 ){
			id = MyRand(0,135);
			if(HaiPai_flg[id] == false )continue;
			m_DoraHai[i++] = id;	HaiPai_flg[id] = false;
		}

		// ドラ表
		m_DoraNum = 1;
		m_RinsyanNum = 4;
		m_YamaHaiNum = 48;

		// 手牌
		for(j = 0; j < 2; j++ ){
			// ソート
			sortHai(m_TeHai[j],14);
			for( i = 0; i < 13; i++ ) m_TeHaiList[j][getKind(m_TeHai[j][i])]++;

			// 種類別の枚数をカウント
			for( i = 0; i < 4; i++ ){
				// The first three categories hold 9 kinds each (0–26) and the last holds 7
				// (27–33), for 34 in all.
				if(i < 3) tehai_num = 9;
				else tehai_num = 7;

				for( id = 0; id < tehai_num; id++ ){
					m_CategoryNum[j][i] += m_TeHaiList[j][i*9+id];
				}
				// 種類別の状態
				m_CategoryState[j][i] = getCategoryState(j,i);
			}
			// 牌種フラグと対子数
			for( i = 0; i < 34; i++ ){
				// A long is needed because there are 34 tile kinds. With an int shift, kinds 32
				// and 33 would wrap onto bits 0 and 1.
				if(0 < m_TeHaiList[j][i]) m_TeHaiFlg[j] |= 0x00000001L << i;
				// The pair count covers only kinds held exactly twice, so a triplet is not counted
				// as a pair.
				if(2 == m_TeHaiList[j][i]) m_TeHaiToituNum[j]++;
			}
		}

		return 0;
	}
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	// 手牌追加
	// 機能　     ：手牌に牌を追加する
	// 引数　     ：int hai_id プレイヤー
	//            ：int id 牌番号
	// 戻り値   　：int : 牌の位置
	/////////////////////////////////////////////////////////////////////////////
	private static int sysAddHai(int hai_id,int id){
		int i,count = 0,kind;

		// 空いている位置を探す
		i = 0;
		// The first 255 slot is used. The hand must have fewer than 14 tiles, or i reaches 14 and
		// the store overruns the array.
		while(i < 14 && 255 != m_TeHai[hai_id][i]){
			i++;
		}
		kind = getKind(id);
		m_TeHai[hai_id][i] = id;
		count = i;

		m_TeHaiNum[hai_id]++;
		m_TeHaiList[hai_id][kind]++;
		if(0 < m_TeHaiList[hai_id][kind]) m_TeHaiFlg[hai_id] |= 0x00000001L << kind;
		// These two lines keep m_TeHaiToituNum equal to the number of kinds held exactly twice. A
		// kind reaching two adds a pair, and reaching three removes it.
		if(2 == m_TeHaiList[hai_id][kind]) m_TeHaiToituNum[hai_id]++;
		if(3 == m_TeHaiList[hai_id][kind]) m_TeHaiToituNum[hai_id]--;
		// 種類別のカウント
		m_CategoryNum[hai_id][getCategory(id)]++;

		return (count);
	}
	/////////////////////////////////////////////////////////////////////////////
	// 手牌引き
	// 機能　     ：手牌から牌を引く
	// 引数　    ：int hai_id プレイヤー
	//            ：int index 手牌の位置
	// 戻り値   　：int : 牌番号
	/////////////////////////////////////////////////////////////////////////////
	private static int sysDeductHai(int hai_id,int index){
		int id_sort,kind;

		id_sort = m_TeHai[hai_id][index];
		kind = getKind(id_sort);
		m_TeHai[hai_id][index] = 255;
		m_TeHaiNum[hai_id]--;

		// 牌種ごとの枚数を変更
		m_TeHaiList[hai_id][getKind(id_sort)]--;

		if(0 < m_TeHaiList[hai_id][kind]) m_TeHaiFlg[hai_id] |= 0x00000001L << kind;
		else m_TeHaiFlg[hai_id] &= ~(0x00000001L << kind);

		// The count has already been lowered here. A result of 1 means a pair was broken (2→1),
		// and a result of 2 means a triplet became a pair (3→2).
		if(1 == m_TeHaiList[hai_id][kind]) m_TeHaiToituNum[hai_id]--;
		if(2 == m_TeHaiList[hai_id][kind]) m_TeHaiToituNum[hai_id]++;


		m_CategoryNum[hai_id][getCategory(id_sort)]--;

		return (id_sort);
	}
	/////////////////////////////////////////////////////////////////////////////
	// ツモ
	// 機能　      ：アクティブプレイヤーが山からツモる
	/////////////////////////////////////////////////////////////////////////////
	private static void sysTumo(){
		int category;

		// Each player draws from their own 36-tile sequence in order. The index must stay below
		// 36.
		m_ActHai = m_TumoHai[m_ActPly][m_TumoHaiIndex[m_ActPly]];
		sysAddHai(m_ActPly,m_ActHai);
		category = getCategory(m_ActHai);
		// sysAddHai updates the counts but not the category state, so the state is recomputed
		// after every draw.
		m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);
		m_YamaHaiNum--;

		m_PlySta[m_ActPly] |= 0x10;

		m_TumoHaiIndex[m_ActPly]++;
	}
	/////////////////////////////////////////////////////////////////////////////
	// 嶺上ツモ
	// 機能   　   ：アクティブプレイヤーが山からツモる
	/////////////////////////////////////////////////////////////////////////////
	private static void sysRinsyanTumo(){
		int category;

		// A rinshan draw takes the next tile from the same per-player sequence. It lowers
		// m_RinsyanNum instead of m_YamaHaiNum.
		m_ActHai = m_TumoHai[m_ActPly][m_TumoHaiIndex[m_ActPly]];
		sysAddHai(m_ActPly,m_ActHai);
		category = getCategory(m_ActHai);
		m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);
		m_RinsyanNum--;
		m_TumoHaiIndex[m_ActPly]++;

		m_PlySta[m_ActPly] |= 0x20;
		m_PlySta[m_ActPly] &= ~0x40;

	}
}
