/*
 * Runs a two-player mahjong game on a 208 by 276 off-screen image inside a full-screen GameCanvas.
 * run() builds the MIDI players and back buffers, loads the packed images and saved records, then
 * repeats GameLoop, which dispatches to the title, rule, game, yaku-list, history and help
 * screens. Key callbacks only set bits in trgKey and cntKey. Each screen is a blocking loop on the
 * run() thread, paced by CheckTime, that polls those bits and the soft-key command menu, draws
 * into g and calls repaint and serviceRepaints. A hand is a state machine in sKyoku that moves
 * through deal, draw, action choice, discard and call reactions, calling the check* tests, the
 * sys* state changes and the fin* scoring on the shared static arrays; rules, yaku counts,
 * statistics and the sound flag persist as zero-padded text, one RecordStore per value.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

///////////////////////////////////////////
//
// THE 麻雀
// （クラスファイル）
//
///////////////////////////////////////////

/////////////////////////////////////////////////////////////////////////////
// クラス名：myCanvas
// 機能　　：Canvasクラス
/////////////////////////////////////////////////////////////////////////////
//ゲームメインクラス
//無限ループでゲームを駆動
/**
 * A GameCanvas that runs one two-player round. Player index 0 takes key input and index 1 is
 * played by the Cpu* routines, so every per-player array has length 2.
 * <p>
 * Each g* screen method runs a blocking frame loop on the calling thread until a key or command
 * ends it. All state is static and shared by every screen.
 * <p>
 * All game state lives in static arrays indexed by player 0 or 1, so every instance shares it.
 */
class myCanvas extends GameCanvas implements Runnable {
    /**
     * 1 when sound is on and 0 when it is off; saveSound writes it as a record and LoadScr reads
     * it back to set m_Sound at start-up.
     */
    private static int saveSoundFlg;
    /**
     * Set when play returns to the title from a game, the action menu or the end screen;
     * sTitleMain then saves the records with SaveScr, except on the very first title visit, and
     * GameLoop clears it after the other screens return.
     */
    private static boolean isSave = false;
    private static boolean showVer = false;						// バージョン表示フラグ（メッセージ）
    /**
     * Vertical shift in pixels for the table image m_Img[22] and everything placed on it (hands,
     * rivers, called groups, indicators, sticks), so the table starts this far below the top of
     * the back buffer.
     */
    private static int off_y = 24;
    private static DataInputStream in = null;
    /**
     * Current time sampled on each CheckTime call and compared with m_Time.
     */
    private static long t;

    //--- 手牌解析用ワーク ---//
    private static boolean[] HaiPai_flg = new boolean[136];		// 牌配布フラグ
    /**
     * Rank counts of one category, copied by getCategoryState and used up while it strips runs and
     * triplets; the player's real counts stay untouched.
     */
    private static int[] NumList = new int[9];
    /**
     * Kind of each block of the split that finCheckYaku is scoring: called groups take indices 0
     * to nakiNum - 1, hand blocks follow, and index 4 always holds the pair. For a run the value
     * is its lowest kind.
     */
    private static int[] cMentu = new int[5];
    /**
     * Type code of each block in cMentu: 0 run, 1 concealed triplet, 2 open triplet, 3 concealed
     * kan, 4 open kan, 5 the pair. finCheckYakuSecond and finGetFu switch on these codes.
     */
    private static int[] cMentuSta = new int[5];
    /**
     * Counts per kind of concealed plus called tiles, used where a yaku depends on every tile
     * held, such as honor triplets, the wind tests and the all-ranks test.
     */
    private static int[] cUseHaiList = new int[34];
    /**
     * Copy of the concealed counts; tTeHaiList is reset from it for each pair candidate, so one
     * trial split does not disturb the next.
     */
    private static int[] cTeHaiList = new int[34];
    private static int[] tTeHaiList = new int[34];
    /**
     * CPU hand counts by [category][rank], with honors in row 3 using ranks 0 to 6;
     * CpuSerchJunkHaiIndex strips its pair and complete sets here and scores what remains.
     */
    static private int[][] cTeHai = new int[4][9];
    private static int[] pTmpTeHai = new int[14];
    /**
     * Yaku bit numbers of the last win in display order, with their han in ListHan; gAgari fills
     * the first TmpCnt entries and shows four at a time.
     */
    private static int[] List = new int[42];
    private static int[] ListHan = new int[42];
    /**
     * Dora target kinds rebuilt by checkDora on every call: up to five revealed indicators plus up
     * to five hidden ones, so ten slots.
     */
    private static int[] kind = new int[10];//for dora
    /**
     * Tenpai result of each player at an exhaustive draw; gScore uses it for the 1500-point
     * transfer and to decide whether the CPU hand is shown.
     */
    private static boolean[] TenPai = new boolean[2];
    /**
     * MIDlet owning this canvas; kept static so the static CheckTime can yield through it, and
     * gameExit uses it to destroy the application.
     */
    private static majyan parent;
    static int m_ArrowKeyTim = 0;

    //--- ランキング・スコア ---//
    static String[] rankName = new String[10];
    static int[] rankScore = new int[10];
    static int rankBestAll;
    static int scoreBestAll;
    static int rankBestDairy;
    static int scoreBestDairy;
    /**
     * Highest m_Score seen since start, drawn as HISCORE on the title; run() seeds m_Score from
     * the saved best points, so it starts from that value.
     */
    static int currentScore = 0;

    //--- ヘルプ ---//
    static int m_HelpNum = 6;
    /**
     * One row per help topic: entry 0 is the title listed by HelpIndex and entries 1 to 7 are the
     * body lines HelpMain draws, where empty strings leave blank lines.
     */
    static String[][] m_HelpStr = {{"\u5bfe\u5c40", "\u30eb\u30fc\u30eb\u8a2d\u5b9a\u3092\u884c\u3044\u3001",
            "\u5bfe\u5c40\u3092\u30b9\u30bf\u30fc\u30c8\u3057", "\u307e\u3059\u3002", "", "", "", "", ""},
            {"\u30eb\u30fc\u30eb\u8a2d\u5b9a", "\u55b0\u3044\u30bf\u30f3,\u30d4\u30f3\u30c5\u30e2,",
            "\u4e00\u767a,\u30c9\u30dc\u30f3,\u6301\u3061", "\u70b9,\u8d64\u724c,\u5bfe\u5c40\u30ec\u30d9\u30eb",
            "\u306a\u3069\u306e\u30eb\u30fc\u30eb\u8a2d\u5b9a", "\u304c\u53ef\u80fd\u3067\u3059\u3002", "", "", ""},
            {"\u65e2\u548c\u4e86\u5f79\u4e00\u89a7", "\u4eca\u307e\u3067\u306b\u4e0a\u304c\u3063\u305f\u5f79",
            "\u305d\u308c\u305e\u308c\u306e\u3042\u304c\u308a\u56de",
            "\u6570\u304c\u8868\u793a\u3055\u308c\u307e\u3059\u3002", "", "", "", "", ""},
            {"\u5bfe\u5c40\u6226\u6b74\u8a18\u9332", "\u4eca\u307e\u3067\u306e\u52dd\u6557\u306a\u3069\u306b",
            "\u3064\u3044\u3066\u306e\u6226\u6b74\u8a18\u9332\u3092",
            "\u95b2\u89a7\u3059\u308b\u3053\u3068\u304c\u3067\u304d", "\u307e\u3059\u3002", "", "", "", ""},
            {"\u64cd\u4f5c\u65b9\u6cd5", "\u4e3b\u306b\u5341\u5b57\u30ad\u30fc\u3067\u9078\u629e",
            "\u3057\u3001SELECT\u30ad\u30fc\u3067", "\u6c7a\u5b9a\u3057\u307e\u3059\u3002", "", "", "", "", ""},
            {"\u30e1\u30cb\u30e5\u30fc", "\u30dd\u30f3\u30ab\u30f3\u30c1\u30fc\u304c\u3067\u304d",
            "\u308b\u6642\u306b\u53f3\uff7f\uff8c\uff84\uff77\uff70\u3092\u62bc",
            "\u3059\u3068\u9078\u629e\u30e1\u30cb\u30e5\u30fc", "\u304c\u73fe\u308c\u307e\u3059\u3002", "", "", "", ""}};
    static Random rand;

    //--- リソース情報 ---//
    private static int resourceNumber;
    /**
     * For each resource entry, [0] is its byte offset measured after the header and [1] its length
     * in bytes.
     */
    private static int[][] resourcePos;
    /**
     * Header length in bytes, one count byte plus two bytes per entry; openStream adds it to an
     * entry's offset before skipping.
     */
    private static int headSize = 0;

    //--- 対局状態 ---//
    private static int[] m_CpuPlanTeHai = new int[34];
    /**
     * Concealed tile count: 13 between turns and one more while a drawn or called tile waits to be
     * discarded; calls move tiles out of the hand into m_NakiHai.
     */
    private static int m_TeHaiNum[] = new int[2];						//TeHai num.
    /**
     * Tile ids of the concealed hand, with 255 marking an empty slot. sortHai keeps it ascending,
     * which puts every 255 after the real ids and makes copies of one kind adjacent; gSelectHai
     * relies on that.
     */
    private static int m_TeHai[][]=new int[2][14];
    /**
     * Count of each of the 34 kinds (suit * 9 + rank, honors 27 to 33) in the concealed hand.
     */
    private static int m_TeHaiList[][]=new int[2][34];
    /**
     * Bit k is set while kind k is held; the yaku, tenpai and win tests compare it with fixed
     * 34-bit masks.
     */
    private static long m_TeHaiFlg[] = new long[2];						//TeHai bit fld
    /**
     * Number of kinds held exactly twice. sysAddHai and sysDeductHai keep it current, and 7 of
     * them with 14 tiles is the seven-pairs shape in checkAgariKei.
     */
    private static int m_TeHaiToituNum[] = new int[2];					//ToituZu
    /**
     * Tiles per category, 0 to 2 for the suits and 3 for honors; count % 3 tells whether a
     * category can be complete on its own (0) or must hold the pair (2).
     */
    private static int m_CategoryNum[][] = new int[2][4];				//Category num
    /**
     * Per category, 0 when its tiles split fully into sets (plus one pair when count % 3 is 2) and
     * 1 otherwise. sysAddHai and sysDeductHai do not refresh it, so every caller that changes the
     * hand recomputes or restores the touched category itself.
     */
    private static int m_CategoryState[][] = new int[2][4];				//Category state
    /**
     * Number of called groups, at most four.
     */
    private static int m_NakiNum[] = new int[2];						//Naki mentu num.
    /**
     * Tiles of each called group; slot 0 is the called tile (or the first tile of a concealed
     * kan), and slot 3 is filled only for a kan.
     */
    private static int m_NakiHai[][][]=new int[2][4][4];
    private static int[][]			m_NakiState = new int[2][4];	//「ポン」「チー」「カン」にした牌の状態
    /**
     * Counts per kind of all called tiles, added to m_TeHaiList when scoring.
     */
    private static int m_NakiHaiList[][] = new int[2][34];				//Naki Hai list
    private static long m_NakiHaiFlg[] = new long[2];					//Naki Hai bit fld
    /**
     * Index of the next tile in this player's own wall; normal and replacement draws both advance
     * it.
     */
    private static int[] m_TumoHaiIndex = new int[2];			// 次のツモ位置
    /**
     * Each player draws from a private random wall of 36 ids; the shared counters m_YamaHaiNum and
     * m_RinsyanNum, not these arrays, decide when drawing stops.
     */
    private static int[][] m_TumoHai = new int[2][36];			// ツモ牌
    /**
     * Discard count, which is also the index of the next discard; sysNaki takes the last one back
     * when it is called.
     */
    private static int[] m_HouHaiNum = new int[2];				// 捨て牌枚数
    private static int[][] m_HouHai = new int[2][26];			// 捨て牌
    /**
     * Bit per kind on which the player may not win by ron: its own discards, plus every discard it
     * let pass while in riichi.
     */
    private static long m_HuritenHai[] = new long[2];					//Huriten bit fld
    private static long[] m_AtariHai = new long[2];				// 当たり牌
    /**
     * Bit flags: 0x01 set by the player's first discard or by any call, 0x02 and 0x04 riichi
     * declared after or before that point, 0x08 set at riichi and cleared by the player's next
     * discard or by any call, 0x10 normal draw, 0x20 replacement draw, 0x40 this turn began with a
     * call.
     */
    private static int m_PlySta[] = new int[2];							//Player State
    /**
     * -1 while not in riichi, otherwise the river index of the riichi discard, which is drawn
     * lying sideways.
     */
    private static int[] m_Reach = new int[2];					// リーチ
    /**
     * Seat wind, 0 for the dealer and 1 for the other player; 27 + m_Kaze is the kind of that
     * wind.
     */
    private static int[]			m_Kaze = new int[2];			//プレイヤーの風
    private static int[] m_Tokuten = new int[2];
    /**
     * Ten random tiles: entries 0 to 4 are the indicators revealed one per kan, and entry i + 5 is
     * the hidden indicator under entry i.
     */
    private static int m_DoraHai[] = new int[10];						//DoraHai
    /**
     * Indicators revealed so far, starting at 1.
     */
    private static int m_DoraNum;										//Dora hai Num
    /**
     * Replacement draws left, starting at 4; no kan is offered once it reaches 0.
     */
    private static int				m_RinsyanNum;					//カン後のツモ回数
    /**
     * Normal draws left for both players together, starting at 48; at 0 no call is offered, and an
     * uncalled discard then ends the hand in a draw. Riichi needs at least 2.
     */
    private static int m_YamaHaiNum;									//Yama Nokori Hai num.
    /**
     * Round wind, 0 then 1; sGameMain ends the game when it reaches 2.
     */
    private static int m_BaKaze;
    private static int m_ReachStick;
    private static int m_HonBaStick;
    private static int				m_Oya;							//親
    private static int				m_ActPly;						//現在アクションを行っているプレイヤー
    private static int				m_TargetPly;					//現在アクションの対象プレイヤ－
    private static int				m_ActHai;						//現在アクションの対象牌
    /**
     * Bit 0x01 means riichi was declared this turn and bit 0x02 that a tile was discarded; sKyoku
     * reads both after the reaction phase to charge the stick and record furiten.
     */
    private static int				m_ActPlan;						//アクションの目的
    /**
     * sKyoku mode: 0 deal, 1 draw, 2 replacement draw, 3 choose action after a draw, 4 chance to
     * rob an added kan, 5 react to a discard, 6 exhaustive draw. finCheckYaku reads 3 as a tsumo
     * win and finCheckYakuFirst reads 4 as robbing a kan.
     */
    private static int				m_ActMode;						//現在のアクション
    /**
     * Rule values chosen in sSelectRule, each in 0 .. max_set - 1 for its row, saved by SaveScr
     * and read throughout dealing, scoring and settlement.
     */
    private static int[] m_Rule = new int[14];					// ルール設定値
    /**
     * Best score found for the last win; gAgari sets it to -1 first, so the first split
     * finCheckYaku scores always replaces it.
     */
    private static int m_AgariTokuten;									//win Tokuten(after complete agari()
    private static int m_AgariFu;										//win Fu(after complete agari()
    private static int m_AgariHan;										//win Han(after complete agari()
    /**
     * Yaku bits of that best result, already passed through finReCheckYaku.
     */
    private static long m_AgariYaku;									//win Yaku
    /**
     * Han from value-honor triplets, counted by finGetFanPai.
     */
    private static int m_AgariFanPai;
    /**
     * Dora targets plus red tiles in the winning hand.
     */
    private static int m_AgariDora;

    //コンストラクタ
    public myCanvas(majyan parent){
        //キーイベントを抑制しない
        super(false); 
        // The MIDlet goes into a static field, so the static CheckTime and the screens can reach
        // it.
        this.parent=parent;
        redraw=true;
        setFullScreenMode(true);
    }

    //---変数---//
    static boolean redraw=false;
    static Image imgBack=null;
    /**
     * Graphics of imgBack; every screen draws here, and paint copies the whole image to the
     * display at offsetX, offsetY.
     */
    static Graphics g=null;//バックバッファのグラフィックス,
    /**
     * Margins that centre the 208 by 276 game area on the real screen; SystemInit computes them
     * and clamps them at 0.
     */
    static int		offsetX;	//無効画面サイズ(横)
    static int		offsetY;	//無効画面サイズ(縦)
    static int		screenW;	//有効画面サイズ(横)
    static int screenH ; //プラットフォームによって異なる
 
    static boolean m_Sound = false;					// サウンドON/OFF

    //動的ロード状況の固定
    private static boolean loading_flg=false;

    //Midiプレイヤー
    public static Player track[]=null;
    public static int sound_num[]=null;
    /**
     * Set by resume so the first playback afterwards waits 100 ms after starting.
     */
    private static boolean isSleep=false;
   /**
    * Play requests raised by DrawActAnime and gAgari; PlaySounds consumes them and clears them
    * all.
    */
   static boolean m_PlaySnd[] = new boolean[3];
    /**
     * Time of the last frame accepted by CheckTime.
     */
    static long m_Time=0L;
    /**
     * Result of the latest getSelectCommand: the index of the chosen soft-key label, or -1.
     */
    private static int SelMenu = -1;							// 選択コマンド

    //-------------
    // イニシャライズ
    //
    //-------------
    private void SystemInit(){
       
    	// Keys are cleared first so presses made while loading do not reach the first screen.
    	InitKey();//キー入力システムの初期化
    	rand = new Random();

        try {
            // A missing logo is only logged; drawInit and SystemLoading draw it through code that
            // catches the failure.
            m_LogoImg = Image.createImage("/logo.gif");
        }
        catch (Exception e) {
            System.out.println("load logo.gif error !");
        }

        //--- ロゴ用変数初期化 ----
        m_LogoShowStartTime = System.currentTimeMillis();

        //--- フォント関連初期化 ----
        m_FontHeight = MyFont.getHeight();
        // Line pitch for help text is the font height plus two pixels.
        m_FontLineH = m_FontHeight + 2;

        screenW  = getWidth();
        screenH  = getHeight();
        // Example: a 240 by 320 screen gives offsetX 16 and offsetY 22; a screen smaller than the
        // game area gives 0.
        offsetX = MyMax(0, (screenW - 208) / 2);
        offsetY = MyMax(0, (screenH - 276) / 2);

        InitSounds();

        System.gc();
    }

    /**
     * Start-up and main loop on its own thread; loading_flg keeps pause and resume from touching
     * the players while they are being built.
     */
    public void run(){
    	loading_flg=true;
       	initSound();

        	// Players are created before any image work; each one is realized and prefetched, so
        	// playSound can start it at once.
        	for (int i = 0; i < 2; i++) {
          		track[i] = getPlayerFromResource(SoundSrc[i]);
       		}
        

        // imgBack and g must exist before SystemLoading, which draws its progress screen into g.
        imgBack = Image.createImage(208, 276);
        g = imgBack.getGraphics(); //描画をイメージに対して行う
        g.setFont(MyFont);
        // m_BgImg holds the rendered table: RePaintBG draws into bg, and DrawAll copies it under
        // each game frame.
        m_BgImg = Image.createImage(208, 276);
        bg = m_BgImg.getGraphics(); //描画をイメージに対して行う

        show_logo=true;
        // SystemInit loads the logo that SystemLoading then draws, so it must come first.
        SystemInit();
        
        SystemLoading();
        // These image slots are released after loading to free memory; no drawing code in this
        // class reads these indices.
        for(int i=0;i<4;i++) m_Img[i]=null;
        m_Img[14]=null;
        m_Img[16]=null;
        System.gc();
        // LoadScr restores the rules, yaku counts, statistics and sound flag from the record
        // stores.
        LoadScr();
		show_logo=false;

        	// Starts the title HISCORE from the saved best points m_Log[3]; sTitleMain moves
        	// m_Score into currentScore.
        	m_Score = m_Log[3];
        
        loading_flg=false;
        for(;;){
            GameLoop();
        }
    }
  
    
    /**
     * Draws a loading screen with a progress bar; percentage runs from 0 to 1000, so 500 fills 500
     * * 137 / 1000 = 68 of the bar's 137 pixels.
     */
    private static void drawInit(Graphics g, int percentage, String mes){
    	g.setColor(0xffffff);
        g.fillRect(0, 0, 208, 276);
        
        try {
			DrawImage(g, m_LogoImg,(208-m_LogoImg.getWidth())/2, 25);
			
		} catch (Exception e) {
		}
    
    g.setColor(0x000000);
    DrawRect(g, 34,231,138,10);
    g.setColor(0x000000);
    g.fillRect(35, 232, percentage*137/1000, 9);

    g.setColor(0x000000);
    DrawString(g, "Now Loading ...", (208-MyFont.stringWidth("Now Loading ..."))/2, 201);
    DrawString(g, mes, (208-MyFont.stringWidth(mes))/2, 216);
    DrawString(g, "左ｿﾌﾄｷｰ：　ﾒﾆｭｰ表示", (208-MyFont.stringWidth("左ｿﾌﾄｷｰ：　ﾒﾆｭｰ表示"))/2, 250);

        
    }
    

    private static boolean first = true;

   /**
    * After a resume, fResumeRedraw makes one paint call draw nothing; otherwise the frame is
    * cleared, the soft-key labels are drawn, and the back buffer is placed at the centring offsets
    * with the command menu on top.
    */
   public void paint(Graphics g){
        if (fResumeRedraw){
            fResumeRedraw = false;
        }
        else{
            if(show_logo){
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenW, screenH);
            }else{
                //----- アクションキーの表示 ------
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenW, screenH);
                g.setColor(255, 255, 255);
                g.drawString("ﾒﾆｭｰ", 0, 0, Graphics.LEFT|Graphics.TOP );
                // The right soft-key label shows only while action_flg is set, which gDropHai and
                // gTakeWait do while the right key opens the action menu.
                if (action_flg) {
                    g.drawString("ｾﾚｸﾄ", screenW, 0, Graphics.RIGHT|Graphics.TOP);
                }
            }

            //---- ゲーム表示 ----
            if (imgBack == null ) {
            	// Before run() creates the back buffer only the frame and labels can be drawn.
            	return;
            }
            g.drawImage(imgBack, offsetX, offsetY, Graphics.LEFT | Graphics.TOP);
            //ｺﾏﾝﾄﾞ表示
            if (bOpenCommand) {
                // The menu is drawn in screen coordinates without the offsets, so it covers the
                // top-left corner where the left soft-key label sits.
                drawCommand(g);
            }

        }
    }
    /**
     * Written by CommandMain on the key thread and read by the spinning getSelectCommand loop,
     * hence volatile.
     */
    private static volatile boolean bOpenCommand = false; //ｺﾏﾝﾄﾞﾒﾆｭｰの状態（開閉）
    private static boolean bClrEnterEvent = false;
    /**
     * Index into strCommand of the highlighted label.
     */
    private static int iCommandCur; //現在の選択位置
    /**
     * Number of non-null labels, recomputed on every setCommandLabel.
     */
    private static int iCommandCnt = 0; //項目数

    //   コマンドメニューの生成
    private static String strCommand[] = new String[5]; //項目

    //コマンドメニューの描画
    private static void drawCommand(Graphics aG) {
        // Boxes are stacked from the top in label order, skipping null entries, each 60 by 18
        // pixels, with the highlighted one drawn in inverted colours.
        int ix = 0;
        int iy = 0;
        int ih = 0;

        for (int i = 0; i < 5; i++) {
            if (strCommand[i] != null) {
                if (i == iCommandCur) {
                    aG.setColor(0xffffff);
                }
                else {
                    aG.setColor(0x000000);
                }
                //ﾀｲﾄﾙ表示
              
                aG.fillRect(ix, iy, 60, 18);
                if (i == iCommandCur) {
                    aG.setColor(0x000000);
                }
                else {
                    aG.setColor(0xffffff);
                }
                //ﾃｷｽﾄ表示
                aG.drawString(strCommand[i], ix, iy, Graphics.LEFT | Graphics.TOP);
                //以降の位置調整
                if (ih < 18) ih = 18;
                iy += ih;
                ih = 0;
            }
        }
    }

    /**
     * Runs on the key thread when the left soft key goes down and toggles the menu, opening it on
     * the first non-null label. It does nothing while inChange is set or while loading, except
     * that an open menu can still be closed while loading.
     */
    private void CommandMain(){
    	
    	if(inLoading&&!bOpenCommand) return;
    	if(inChange) return;
        if (bOpenCommand) {
            bOpenCommand = false;
        }
        else {
            if (iCommandCnt > 0) {
                bOpenCommand = true;
                for (int i = 0; i < 5; i++) {
                    if (strCommand[i] != null) {
                        iCommandCur = i;
                        break;
                    }
                }
            }
        }
        // Only the menu strip is repainted, 18 pixels per label.
        repaint(0, 0, 60, 18 * iCommandCnt);
        serviceRepaints();
    }


    //
    //現在選択しているコマンドメニューの選択肢を調べる処理
    //
    private int getSelectCommand() {

        // Spins while the menu is open, so the calling screen loop is paused until a label is
        // confirmed or the menu is closed; it reads trgKey from the key thread and does not wait
        // on CheckTime. With the menu closed it returns -1 at once.
        int result = -1;

        if (bOpenCommand) {
            for (;;) {
                //ﾒﾆｭｰを閉じるか決定するまでループ
                if (!bOpenCommand) {
                    iCommandCur = 0;
                    result = -1;
                    break;
                }

                //上下キーで項目選択
                if (iCommandCnt > 1) {
                    //上
                    if (trgKey == 0x800) {
                        // Up moves to the previous non-null label, wrapping from 0 to iCommandCnt
                        // - 1; down does the reverse.
                        trgKey = 0;
                        do {
                            if (--iCommandCur < 0) {
                                iCommandCur = iCommandCnt - 1;
                            }
                        }
                        while (strCommand[iCommandCur] == null);
                        //ﾀｲﾄﾙ再描画
                        repaint(0, 0, 60, 18 * iCommandCnt);
                        serviceRepaints();
                    }
                    //下
                    if (trgKey == 0x400) {
                        trgKey = 0;
                        do {
                            if (++iCommandCur == iCommandCnt) {
                                iCommandCur = 0;
                            }
                        }
                        while (strCommand[iCommandCur] == null);
                        //ﾀｲﾄﾙ再描画
                        repaint(0, 0, 60, 18 * iCommandCnt);
                        serviceRepaints();
                    }
                }

                //決定キー
                if (trgKey == 0x4000) {
                    // Fire closes the menu and returns the highlighted index, which each screen
                    // maps to its own label meanings.
                    trgKey = 0x00;
                    //ﾒﾆｭｰを閉じる
                    bOpenCommand = false;
                    bClrEnterEvent = true;
                    result = iCommandCur;
                    //ﾀｲﾄﾙ再描画
                    repaint(0, 0, 60, 18 * iCommandCnt);
                    serviceRepaints();
                    break;
                }
            }
        }

        return result;
    }
    //ｺﾏﾝﾄﾞﾗﾍﾞﾙを設定・再設定処理
    private static void setCommandLabel(int ind, String cmd) {
        
        // An empty string removes the label, which is how screens clear slots they do not use.
        if (cmd.equals(""))cmd = null;

        strCommand[ind] = cmd;
        // Recounting all five slots keeps iCommandCnt right whether a label was added, replaced or
        // removed.
        iCommandCnt = 0;
        for (int i = 0; i < 5; i++) {
            if (strCommand[i]!=null) {
                iCommandCnt++;
            }
        }
    }

    //設定されているコマンドラベルの取得
    private static String getCommandLabel(int ind) {
        // Returns "" for an absent label, the reverse of setCommandLabel's mapping.
        String rs;
        if (strCommand[ind]==null) {
            rs = "";
        }else{
            rs = strCommand[ind];
        }
        return rs;
    }


    /**
     * Key callbacks only update trgKey and cntKey through processEvent; the left soft key also
     * works the command menu directly.
     */
    public void keyPressed(int keyCode){
        processEvent(0, keyCode);
    }

    public void keyReleased(int keyCode){
        processEvent(1, keyCode);
    }

    //キーイベントの処理
    private void processEvent(int type, int keyCode){
        // trgKey holds the bit of the last pressed key for one-shot handling, and screens clear it
        // once used; cntKey collects held keys. Bits: 0x800 up, 0x400 down, 0x1000 left, 0x2000
        // right, 0x4000 fire, 0x8000 left soft key, 0x10000 right soft key.
        switch(type) {
	case 0: //KEY_PRESSED:
	    // -10 and -11 are the soft-key codes this canvas handles; every other code goes through
	    // getGameAction.
	    if (keyCode == -10) { //左ソフトキー
		trgKey = 0x8000;
		cntKey |= 0x8000;
		CommandMain();
		// trgKey is cleared after CommandMain, so screen loops never see the left soft key as a
		// key press.
		trgKey = 0;
	    }else if(keyCode == -11){ //右ソフトキー
		trgKey = 0x10000;
		cntKey |= 0x10000;
	    }else{
		switch (getGameAction(keyCode)){
		case Canvas.UP:
		    trgKey = 0x800;
		    cntKey |= 0x800;
		    break;
		case Canvas.LEFT:
		    trgKey = 0x1000;
		    cntKey |= 0x1000;
		    break;
		case Canvas.RIGHT:
		    trgKey = 0x2000;
		    cntKey |= 0x2000;
		    break;
		case Canvas.DOWN:
		    trgKey = 0x400;
		    cntKey |= 0x400;
		    break;
		case Canvas.FIRE:
		    trgKey = 0x4000;
		    cntKey |= 0x4000;
		    break;
		default:
		    break;
		}

	    }
	    break;
	case 1: //KEY_RELEASED:
	    if (keyCode == -10) { //左ソフトキー
		// Each release mask clears the key's bit together with every lower bit: releasing RIGHT
		// (0x2000) clears bits 0 to 13, including UP, DOWN and LEFT.
		cntKey &= ~0xffff;
	    }else if(keyCode == -11){ //右ソフトキー
		cntKey &= ~0x1ffff;
	    }else{
		switch (getGameAction(keyCode)){
		case Canvas.UP:
		    cntKey &= ~0xfff;
		    break;
		case Canvas.LEFT:
		    cntKey &= ~0x1fff;
		    break;
		case Canvas.RIGHT:
		    cntKey &= ~0x3fff;
		    break;
		case Canvas.DOWN:
		    cntKey &= ~0x7ff;
		    break;
		case Canvas.FIRE:
		    cntKey &= ~0x7fff;
		    break;
		default:
		    break;
		}
	    }
	    break;

        }
    }

    /**
     * Closes both players when the application is paused, unless loading is still in progress;
     * errors from close are ignored.
     */
    public void pause() {
        if(!loading_flg){
            for (int i = 0; i < 2; i++) {
                    try {
                        track[i].close();
                    
                    } catch (Exception ee) {
                    }	
            }
        }
    }

    //-------------
    // 一時停止状態から解除したときの処理
    //-------------
    private static boolean fResumeRedraw = false;
    /**
     * Makes the next paint draw nothing and raises m_Resume, which screens consume through
     * CheckResume to redraw their whole frame; the players are rebuilt because pause closed them.
     */
    public void resume(){
    	
        fResumeRedraw = true;
        m_Resume = true;
        System.out.println("resume");
        if(!loading_flg){
                isSleep=true;             
                    initSound();
                for (int i = 0; i < 2; i++) {
                    track[i]= getPlayerFromResource(SoundSrc[i]);
                }
        }

    }

    //-------------
    // タイトル画面
    //
    // 選択されたメニュー番号を返す。
    //-------------
    private int sTitleMain(){
        // Returns the highlighted entry 0 to 3 when fire is pressed with the menu closed; the
        // soft-key menu here toggles sound, shows the version or exits.
        f_resume = true;
        int cur = 0;
        String ss[] = {"\u5bfe\u5c40", "\u65e2\u548c\u4e86\u5f79\u4e00\u89a7", "\u5bfe\u5c40\u6226\u6b74\u8a18\u9332",
                "HELP", "RANKING", "(c)ACME 2003"};
        // Coming back from another screen with isSave set, a loading message is shown and the
        // records are saved before the title appears.
        if(!first && isSave){
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenW, screenH);
            g.setColor(255, 255, 255);
            MyDrawStringCenter(g, "NOW LOADING", 110, true, false);
            // Repaints only the message strip; 105 plus the vertical centring margin is its screen
            // y.
            repaint(8, 105 + (screenH - 276) / 2, getWidth() - 16, 26);
            serviceRepaints();
        }
        // The last game's score is folded into the high score and reset, so it is counted once.
        if(m_Score > currentScore) currentScore = m_Score;
        m_Score = 0;
        if(!first && isSave) SaveScr();

        // Label 3 is cleared because the title uses only three menu labels.
        setCommandLabel(3, "");
        if(m_Sound){
            setCommandLabel(0, "\u266a\uff75\uff8c");
        }else{
            setCommandLabel(0, "\u266a\uff75\uff9d");
        }
        setCommandLabel(1, "\uff8a\uff9e\uff70\uff7c\uff9e\uff6e\uff9d");
        setCommandLabel(2, "\u7d42\u4e86");
        InitKey();
        System.gc();

        int frame = 0;
        for(;;){
            // Frames run at most every 100 ms; calls in between yield and return false, so the
            // loop polls until the next frame.
            if(!CheckTime(100)) continue;
            if(CheckResume()) f_resume = true;

            // Label meanings on the title: 0 sound, 1 version, 2 exit.
            SelMenu = getSelectCommand();
            if(SelMenu == 0){
                //サウンド切替
                trgKey = 0;
                m_Sound = !m_Sound;
                if(m_Sound){
                    setCommandLabel(0, "\u266a\uff75\uff8c");
                }else{
                    setCommandLabel(0, "\u266a\uff75\uff9d");
                }
                saveSound();
            }else if(SelMenu == 1){
                //バージョン表示
                trgKey = 0;
                showVer = true;
            }else if(SelMenu == 2){
                trgKey = 0;
                gameExit();
            }else if(trgKey != 0x4000 && trgKey != 16){
                if(!bOpenCommand){
                    if(trgKey == 0x800 || trgKey == 2){
                        cur = MyMax(0, cur - 1);
                        trgKey = 0;
                    }
                    if(trgKey == 0x400 || trgKey == 128){
                        f_resume = true;
                        cur = MyMin(3, cur + 1);
                        trgKey = 0;
                    }
                }
            }else if(!bOpenCommand){
                //決定
                trgKey = 0;
                // inChange makes CommandMain ignore the soft key until the next screen draws a
                // frame and clears it.
                inChange = true;
                inLoading = false;
                System.gc();
                return cur;
            }

            // When a version display was requested, dispVer blocks and shows it before this frame
            // is drawn.
            dispVer(g);
            g.setColor(0, 56, 92);
            g.fillRect(0, 0, screenW, screenH);
            g.setColor(0, 113, 184);
            g.fillRect(0, 0, 208, 276);
            for(int i = 0; i < 8; i++){
                DrawImage(g, m_Img[21], i * 42, 362);
            }
            DrawImage(g, m_Img[21], 336, 362, 0, 0, 30, 27, Sprite.TRANS_NONE);
            DrawImage(g, m_Img[7], 0, 0);
            g.setColor(255, 255, 255);
            MyDrawString(g, "HISCORE :", 0, 248, true, false);
            MyDrawStringRight(g, Integer.toString(currentScore), 206, 248, true, false);
            // The cursor and entries sit at tenths of the area's height: entry 0 at 276 * 3 / 10 =
            // 82 and entry 3 at 276 * 6 / 10 = 165.
            g.drawString("\u226b", 12, 276 * (3 + cur) / 10, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < 4; i++){
                g.drawString(ss[i], 28, 276 * (3 + i) / 10, Graphics.LEFT | Graphics.TOP);
            }
            repaint(0, 0, getWidth(), getHeight());
            serviceRepaints();
            inLoading = false;
            inChange = false;
            frame++;
        }
    }
    /**
     * Written on the key thread and cleared by screen loops once handled, hence volatile.
     */
    private	static	volatile	int trgKey;   // キートリガー（単押し用）
    /**
     * Held-key bits, set on press and cleared on release.
     */
    private static int cntKey;
    static private Image m_LogoImg;
    /**
     * Graphics of m_BgImg, the table image RePaintBG draws and DrawAll copies.
     */
    private static Graphics         bg;							//BackGround
    static private Image m_BgImg;
    /**
     * While true, paint clears to white instead of drawing the soft-key labels.
     */
    private static boolean show_logo;
    /**
     * Set by resume and consumed once by CheckResume.
     */
    static volatile boolean m_Resume = false;
    /**
     * Font for loading, title and help text; its height sets m_FontHeight and m_FontLineH.
     */
    static Font MyFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    
    static int m_FontHeight;
    static int m_FontLineH;
	/**
	 * Times each yaku bit was won by player 0, indexed by bit number; shown by sShowYakuList and
	 * saved as records.
	 */
	static int[] m_YakuRireki = new int[42];					// 役成立回数
	static int[] m_Log = new int[4];							// 0:アガリ回数，1:対戦回数，2:対戦順位，3:対戦ポイント
    static int m_RankingMode = 1; 
    /**
     * Player 0's points at the end of the last game; sTitleMain moves it into currentScore.
     */
    static int m_Score = 0;
    private static long m_CpuPon;
    /**
     * Set when a screen leaves toward the title; CommandMain then ignores the key unless the menu
     * is open, and screens clear it after their first frame.
     */
    private static boolean inLoading = false;					// ロード判定
    /**
     * While true, CommandMain ignores the left soft key entirely.
     */
    private	static	boolean	inChange  = false;  // 初回の表示だけ行うためにフラグを使う
    /**
     * Set when a screen must redraw its whole frame (first frame, resume, state change); loops
     * with overlays otherwise only restore the saved patches.
     */
    private static boolean f_resume;							// 更新フラグ

    //image information
    static Image m_Img[] = new Image[41];
    /**
     * Controls the right soft-key label drawn by paint.
     */
    private static boolean action_flg = false;
    private static String menuStr[] = {"ロン","ツモ","リーチ","カン","ポン","チー","キャンセル"};
	/**
	 * MIDI resources of the two players: index 0 plays for riichi, kan, pon and chi banners and
	 * index 1 for wins below the top score classes.
	 */
	private static String[] SoundSrc = {
		       "pon.MID",
		       "fun.MID",
	      };
    private static int InitProgress = 0;
    private static String InitMes = "";

    //----- デフォルトルール -----------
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
     * NakiHanList gives the han of yaku bits 0 to 41 in an open hand, as MenzenHanList does for a
     * closed one; 0 means the bit adds no han, and -1 marks bits 28 and up, which finGetHan never
     * adds and gAgari shows without a han number. Example: bit 8 (0x100) is worth 1 closed and 0
     * open.
     */
    static final int[] NakiHanList = {0, 0, 0, 1, 1, 1, 0, 1, 0, 0, 1, 0,
            0, 2, 1, 0, 2, 1, 2, 2, 2, 2, 1, 2, 0, 2, 2, 5, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Kind 0 to 26 of the pair CpuReady deals the CPU; CpuSerchJunkHaiIndex always removes two of
     * that kind before choosing a discard.
     */
    private static int m_CpuAtama;
    /**
     * Background patches to restore before the next overlay frame: up to five, each with its
     * source image and [screen x, screen y, source x, source y, w, h].
     */
    private static int afterNum = 0;
    private static Image  afterImage[] = new Image[5];
    private static int afterInfo[][] = new int[5][6];
    static long m_LogoShowStartTime;


	/////////////////////////////////////////////////////////////////////////////
	// メンバ関数

	/////////////////////////////////////////////////////////////////////////////
	// 履歴画面
	// 機能　    ：履歴画面を表示
	/////////////////////////////////////////////////////////////////////////////
	private void sShowHistory() {
		// Shows the saved statistics until fire returns to the title loop or the menu's title
		// entry leaves with inLoading set; the other labels toggle sound, show the version or
		// exit. The frame is redrawn only while f_resume is set.
		int id;


		f_resume = true;

		InitKey();										// キーデータ初期化

		// Label 0 is left as the previous screen set it; it is the sound toggle on every screen.
		setCommandLabel(1,	"ﾀｲﾄﾙ");
		setCommandLabel(2,	"ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3,	"終了");

		while(true) {
			// Paced like the other screens: unpaced, the clear of trgKey below lost most key presses.
			if(!CheckTime(100)) continue;
			if(CheckResume() == true)
				f_resume = true;

			// ----------------------------------------
			// キー処理
			// ----------------------------------------
			SelMenu = getSelectCommand();
		    // Label meanings here: 0 sound, 1 back to the title, 2 version, 3 exit.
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
				// Fire returns without setting inLoading, unlike the menu's title entry.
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
				// Win rate in percent: 3 wins in 7 games give 100 * 3 / 7 = 42, and no games give
				// 0 instead of a division by zero.
				if( 0 >= m_Log[1] )	work = 0;
				else				work = 100*m_Log[0]/m_Log[1];
				DrawImage( g, m_Img[id], posx        , posy+25, 0,0, 24, 24, Sprite.TRANS_NONE  );
				DrawNumbers(g, 29, work, posx, posy+25);
				// m_Log[2] holds the best win class from gAgari, 0 to 6, and picks a 24-pixel row
				// of m_Img[19].
				DrawImage( g, m_Img[19], posx-68, posy+25+25, 0, 24*m_Log[2], 92, 24, Sprite.TRANS_NONE  );
				DrawImage( g, m_Img[id], posx        , posy+25+25+25, 0,96, 24, 24, Sprite.TRANS_NONE  );
				DrawNumbers(g, 29, m_Log[3], posx, posy+25+25+25);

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
		// start_list splits the 42 yaku bits into five tabs: 0-11, 12-23, 24-26, 27 and 28-41.
		// Left and right change the tab and reset the scroll; up and down scroll through six
		// visible rows.
		int i;
		int id;
		int start,end;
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
						// Scrolling stops when the tab's last row is visible: the 14-entry last
						// tab allows m_Scroll up to 14 - 6 = 8, and tabs of six or fewer rows keep
						// it at 0.
						m_Scroll = MyMax(0,MyMin(m_Scroll+1,start_list[KeyYakuType+1]-start_list[KeyYakuType]-6));
						trgKey = 0;
					}else if(trgKey == 4096 || trgKey == 8){
						KeyYakuType--;
						if(-1 == KeyYakuType) KeyYakuType = 0;
						else m_Scroll = 0;
						trgKey = 0;
					}else if(trgKey == 8192 || trgKey == 32){
						KeyYakuType++;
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
				// Tabs 0 to 3 show the han number 1, 2, 3 or 6 as their heading; tab 4 uses an
				// image row instead.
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

				// Tabs shorter than six rows draw only their own entries.
				int YakuNum = MyMin(end-start,6);
				for( i = 0; i < YakuNum; i++ ){
					DrawYaku(g, i+start+m_Scroll, 22, 81+26*i);
				}

				for( i = 0; i < YakuNum; i++ ){
					DrawImage( g, m_Img[30], 162, 81+26*i,0, 72, 24, 24, Sprite.TRANS_NONE );
					DrawNumbers(g, 29, m_YakuRireki[i+start+m_Scroll],162, 81+26*i );
				}

				// Arrows appear when rows are hidden above or below the window.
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
		// Edits m_Rule in place; returns 0 on fire and -1 when the menu's title entry is used.
		// Thirteen rules are listed six rows at a time, with j the index of the top visible row.
		f_resume = true;

		int rule_line = 0;

		int i,j;
		int id;

		// 7 rows on the first image column plus 6 on the second give 13 rule rows.
		int[] MAX_RULE = {7,6};

		// Number of values each rule cycles through; left and right wrap, so rule 7 with 9 values
		// runs 0 .. 8 and back to 0.
		int[] max_set = {2,2,2,2,
						 2,2,3,
						 9,5,5,5,
						 3,3,2
		};
		// DrawRuleParts style used to show each rule's value.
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
						if(rule_line <= j) {
							if(j > 0) j--;
						}
						trgKey = 0;
					}else if(trgKey == 1024 || trgKey == 128){
						f_resume = true;
						// Down clamps at row 12 and scrolls once the cursor reaches the fifth
						// visible row: moving from row 4 to row 5 with j at 0 makes j 1. Up
						// scrolls back once the cursor reaches the top row.
						rule_line = MyMin(rule_line+1,MAX_RULE[0]+MAX_RULE[1]-1);
						if(rule_line >= j+6-1 && rule_line < MAX_RULE[0]+MAX_RULE[1]-1) j++;
						trgKey = 0;
					}else if(trgKey == 4096 || trgKey == 8){
						f_resume = true;
						m_Rule[rule_line] = m_Rule[rule_line] - 1;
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
					// Each row is 25 pixels high, starting at y 56.
					g.drawRect(0,25*(rule_line-j)+30+26,240,24);

					//詳細表示
					for( i = j; i < MAX_RULE[0]; i++ ){
						if(i-j >= 6) break;
						DrawImage( g, m_Img[10], 0, 25*(i-j)+30+26 , 0,i*24, 114, 24, Sprite.TRANS_NONE );
					}
					for( i = 0; i < 6-(MAX_RULE[0]-j); i++ ){
						DrawImage( g, m_Img[10], 0, 25*((i+MAX_RULE[0]-j))+30+26 , 114,i*24, 114, 24, Sprite.TRANS_NONE );
					}

					for( i = j; i < j+6; i++ ){
						DrawRuleParts(rule_category[i],m_Rule[i],208,25*(i-j)+30+26);
					}

					if(j > 0){
						DrawImage( g, m_Img[31], 94, 44, 0, 0, 20, 12, Sprite.TRANS_NONE );
					}
					// The down arrow shows while j is below 13 - 6 = 7.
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
	 * Draws a rule value right-aligned at x. kind picks a sprite row family in m_Img[18]: kind 2
	 * with value 1 uses row 5 (y 120); kind 4 draws the number value + 1; kind 5 draws a fixed
	 * label with the value as a number.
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
		// Tries random copies of kind_fr until a free one appears, so at least one of its four ids
		// must still be free or this never returns. Example: kind 5 tries ids 20 to 23.
		int id;

		while(true){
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

		// Resets both players, seeds the CPU pair, then fills 13 hand tiles and 36 wall tiles per
		// player and 10 indicators by random draws from the 136 ids, 108 ids in all.
		int tehai_num = 0,i,j,id;

		for( j = 0; j < 136; j++ )HaiPai_flg[j] = true;

		for( j = 0; j < 2; j++ ){

			m_TeHaiNum[j] = 0;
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

		// CpuReady fills CPU slots 0 and 1 first; the dealing loop skips filled slots, so the CPU
		// keeps that pair.
		CpuReady(HaiPai_flg);

		// 手牌
		for(j = 0; j < 2; j++ ){
			i = 0;
			while(i < 13 ){
				if(255 != m_TeHai[j][i]){ i++; continue; }
				// Rejection sampling: an id already dealt is drawn again until a free one comes
				// up.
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
		// Four replacement draws and 48 normal draws are shared by both players and count down
		// apart from each player's wall index.
		m_RinsyanNum = 4;
		m_YamaHaiNum = 48;

		// 手牌
		for(j = 0; j < 2; j++ ){
			// ソート
			sortHai(m_TeHai[j],14);
			// Sorting all 14 slots keeps the empty slot (255) at the end.
			for( i = 0; i < 13; i++ ) m_TeHaiList[j][getKind(m_TeHai[j][i])]++;

			// 種類別の枚数をカウント
			for( i = 0; i < 4; i++ ){
				// Suits span 9 kinds and honors 7.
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
				// Flags and pair counts are built once from the final counts, whereas sysAddHai
				// updates them per tile.
				if(0 < m_TeHaiList[j][i]) m_TeHaiFlg[j] |= 0x00000001L << i;
				if(2 == m_TeHaiList[j][i]) m_TeHaiToituNum[j]++;
			}
		}

		return 0;
	}
	/////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////
	// 手牌追加
	// 機能　     ：手牌に牌を追加する
	// 引数　     ：int ply プレイヤー
	//            ：int id 牌番号
	// 戻り値   　：int : 牌の位置
	/////////////////////////////////////////////////////////////////////////////
	private static int sysAddHai(int ply,int id){
		// Puts id in the first empty slot, so the hand must hold fewer than 14 tiles. Counts,
		// flags, pair count and category count follow, but m_CategoryState does not. The slot
		// index is returned so a caller can undo the add with sysDeductHai.
		int i,kind;

		// 空いている位置を探す
		i = 0;
		while(i < 14 && 255 != m_TeHai[ply][i]){
			i++;
		}
		kind = getKind(id);
		m_TeHai[ply][i] = id;

		m_TeHaiNum[ply]++;
		m_TeHaiList[ply][kind]++;
		if(0 < m_TeHaiList[ply][kind]) m_TeHaiFlg[ply] |= 0x00000001L << kind;
		// A kind reaching two copies adds a pair, and reaching three removes it again.
		if(2 == m_TeHaiList[ply][kind]) m_TeHaiToituNum[ply]++;
		if(3 == m_TeHaiList[ply][kind]) m_TeHaiToituNum[ply]--;
		// 種類別のカウント
		m_CategoryNum[ply][getCategory(id)]++;

		return (i);
	}
	/////////////////////////////////////////////////////////////////////////////
	// 手牌引き
	// 機能　     ：手牌から牌を引く
	// 引数　    ：int ply プレイヤー
	//            ：int index 手牌の位置
	// 戻り値   　：int : 牌番号
	/////////////////////////////////////////////////////////////////////////////
	private static int sysDeductHai(int ply,int index){
		// Empties one slot without re-sorting; callers sort afterwards, or put a tile back with
		// sysAddHai, which refills the first gap and so the same slot.
		int id_sort,kind;

		id_sort = m_TeHai[ply][index];
		kind = getKind(id_sort);
		m_TeHai[ply][index] = 255;
		m_TeHaiNum[ply]--;

		// 牌種ごとの枚数を変更
		m_TeHaiList[ply][getKind(id_sort)]--;

		// The held flag is cleared only when the last copy of the kind leaves.
		if(0 < m_TeHaiList[ply][kind]) m_TeHaiFlg[ply] |= 0x00000001L << kind;
		else m_TeHaiFlg[ply] &= ~(0x00000001L << kind);

		// Going from two copies to one removes a pair, and from three to two adds one.
		if(1 == m_TeHaiList[ply][kind]) m_TeHaiToituNum[ply]--;
		if(2 == m_TeHaiList[ply][kind]) m_TeHaiToituNum[ply]++;


		m_CategoryNum[ply][getCategory(id_sort)]--;

		return (id_sort);
	}
	/////////////////////////////////////////////////////////////////////////////
	// ツモ
	// 機能　      ：アクティブプレイヤーが山からツモる
	/////////////////////////////////////////////////////////////////////////////
	private static void sysTumo(){
		// Draws the next tile of the active player's wall into the hand and keeps it in m_ActHai
		// for the later checks; 0x10 marks a normal draw.
		int category;

		m_ActHai = m_TumoHai[m_ActPly][m_TumoHaiIndex[m_ActPly]];
		sysAddHai(m_ActPly,m_ActHai);
		category = getCategory(m_ActHai);
		m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);
		// The shared counter, not the wall index, decides when the hand runs out.
		m_YamaHaiNum--;

		m_PlySta[m_ActPly] |= 0x10;

		m_TumoHaiIndex[m_ActPly]++;
	}
	/////////////////////////////////////////////////////////////////////////////
	// 嶺上ツモ
	// 機能   　   ：アクティブプレイヤーが山からツモる
	/////////////////////////////////////////////////////////////////////////////
	private static void sysRinsyanTumo(){
		// Replacement draw after a kan from the same wall, counted against m_RinsyanNum; it sets
		// 0x20 and clears the call flag 0x40, so checkTumoAgari is allowed again.
		int category;

		m_ActHai = m_TumoHai[m_ActPly][m_TumoHaiIndex[m_ActPly]];
		sysAddHai(m_ActPly,m_ActHai);
		category = getCategory(m_ActHai);
		m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);
		m_RinsyanNum--;
		m_TumoHaiIndex[m_ActPly]++;

		m_PlySta[m_ActPly] |= 0x20;
		m_PlySta[m_ActPly] &= ~0x40;

	}

    /**
     * Discards the tile at hand index id into the active player's river, re-sorts the hand and
     * refreshes the state of the tile's category.
     */
    private static void sysDrop(int id) {
        m_ActHai=m_TeHai[m_ActPly][id];

        int hai = sysDeductHai(m_ActPly,id);
        m_HouHai[m_ActPly][m_HouHaiNum[m_ActPly]] = hai;
        m_HouHaiNum[m_ActPly]++;

        sortHai(m_TeHai[m_ActPly],14);

        int category = getCategory(m_ActHai);
        m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);

        //手番終了
        m_PlySta[m_ActPly] &= ~(0x70);
        // Clearing 0x70 drops the draw and call flags; 0x01 records that the player has discarded.
        m_PlySta[m_ActPly] |= 0x01;

        //自摸見逃
        if(0 == (m_ActPlan & 0x01))
            m_PlySta[m_ActPly] &= ~(0x08);

        //行動予約
        m_ActPlan |= 0x02;
    }
    /**
     * Moves the target player's last discard and the hand tiles chosen by selectBit into a new
     * called group for m_ActPly, with naki as its state (0x40 kan, 0x100 pon, 0x200 to 0x800 chi).
     */
    private static void sysNaki(int selectBit,int naki) {
        //鳴き
        m_NakiState[m_ActPly][m_NakiNum[m_ActPly]] = naki;
        // The called tile leaves the discarder's river, so it is no longer drawn there.
        int hai = m_HouHai[m_TargetPly][m_HouHaiNum[m_TargetPly] - 1];
        m_HouHai[m_TargetPly][m_HouHaiNum[m_TargetPly] - 1] = 0xFF;
        m_HouHaiNum[m_TargetPly]--;

        // Slot 0 of a group is the taken tile. Later slots take the hand tiles picked by
        // selectBit's bits, in ascending index order.
        m_NakiHai[m_ActPly][m_NakiNum[m_ActPly]][0] = hai;
        m_NakiHaiList[m_ActPly][getKind(hai)]++;
        m_NakiHaiFlg[m_ActPly] |= 0x1l<<getKind(hai);

        for(int i = 0, j = 1; i < 14; i++) {
            if(0 != (0x1l<<i & selectBit)) {
                hai = sysDeductHai(m_ActPly, i);
                m_NakiHai[m_ActPly][m_NakiNum[m_ActPly]][j] = hai;
                m_NakiHaiList[m_ActPly][getKind(hai)]++;
                m_NakiHaiFlg[m_ActPly] |= 0x1l<<getKind(hai);
                j++;
            }
        }

        m_NakiState[m_ActPly][m_NakiNum[m_ActPly]] = naki;

        m_NakiNum[m_ActPly]++;

        sortHai(m_TeHai[m_ActPly],14);

        // hai is now the last hand tile moved into the group; if selectBit has no bits it is still
        // the called tile.
        int category = getCategory(hai);
        m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);

        // Any call marks both players as past their first discard and cancels the 0x08 flags set
        // at riichi.
        for (int i = 0; i < 2; i++) {
            m_PlySta[i] |= 0x01;
            m_PlySta[i] &= ~(0x08);
        }
        // 0x40 tells the next action phase that this turn began with a call: checkTumoAgari is
        // skipped and checkKaKan ignores the pon just made.
        m_PlySta[m_ActPly] |= 0x40;
    }
    /**
     * selectBit with exactly one bit adds a tile to an existing group and returns 0x1000. Any other
     * count moves the picked hand tiles into a new group with state 0x80 and returns 0x80.
     */
    private static int sysTumoNaki(int selectBit,int naki) {
        // Any kan marks both players as past their first discard and cancels their 0x08 flags.
        for (int i = 0; i < 2; i++) {
            m_PlySta[i] |= 0x01;
            m_PlySta[i] &= ~(0x08);
        }

        int num=0;
        for (int i = 0; i < 14; i++) {
            if(0 != (0x1l<<i & selectBit)) {
                num++;
            }
        }
        // One selected tile is an added kan; the group it joins is the first whose slot 0 has the
        // same kind.
        if(1== num) {
            int id;
            for (id = 0; id < 14; id++) {
                if(0 != (0x1l<<id & selectBit)) {
                    break;
                }
            }

            int hai = m_TeHai[m_ActPly][id];
            m_ActHai = hai;
            int kind = getKind(hai);
            m_NakiHaiList[m_ActPly][kind]++;
            m_NakiHaiFlg[m_ActPly] |= 0x1l<<kind;

            //加槓対象の鳴き位置を探す
            int nakiId;
            for(nakiId = 0; nakiId < 4; nakiId++) {
                if(kind == getKind(m_NakiHai[m_ActPly][nakiId][0])) {
                    break;
                }
            }
            m_NakiHai[m_ActPly][nakiId][3] = hai;

            sysDeductHai(m_ActPly,id);
            sortHai(m_TeHai[m_ActPly],14);

            //加槓ステータス遷移
            m_NakiState[m_ActPly][nakiId] = 0x40;

            int category = getCategory(hai);
            m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);

            // On this value sKyoku enters mode 4, giving the opponent a chance to win by ron on
            // the added tile.
            return 0x1000;
        }
        else {
            int id=0;
            int hai=0;
            for (int i = 0; i < 14; i++) {
                if(0 != (0x1l<<i & selectBit)) {
                    hai = sysDeductHai(m_ActPly,i);
                    m_NakiHai[m_ActPly][m_NakiNum[m_ActPly]][id] = hai;
                    m_NakiHaiList[m_ActPly][getKind(hai)]++;
                    m_NakiHaiFlg[m_ActPly] |= 0x1l<<getKind(hai);
                    id++;
                }
            }

            sortHai(m_TeHai[m_ActPly],14);
            // 0x80 marks a concealed kan; checkMenzen accepts groups carrying this bit, so the
            // hand stays closed.
            m_NakiState[m_ActPly][m_NakiNum[m_ActPly]] = 0x80;
            m_NakiNum[m_ActPly]++;

            //ドラ加算
            if(2 != m_Rule[6]) {
                // With m_Rule[6] at 2 no extra indicator is revealed for the kan.
                m_DoraNum++;
            }

            int category = getCategory(hai);
            m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);
        }

        return 0x80;
    }

    //リーチ選択
    private static int sysReach() {
        //リーチドロップ情報をセット
        m_Reach[m_ActPly] = m_HouHaiNum[m_ActPly];
        //リーチ状態遷移
        if(0 == (0x01 & m_PlySta[m_ActPly]))
            m_PlySta[m_ActPly] |= 0x04;
        else
            m_PlySta[m_ActPly] |= 0x02;

        //行動予約
        m_ActPlan |= 0x01;

        //自摸見逃
        m_PlySta[m_ActPly] |= 0x08;

        //リーチドロップできる手牌フラグを返す
        return checkReachDrop(m_ActPly);
    }

    //リーチ棒セット
    private static void sysSetReachStick(int ply) {
        //リーチ棒カウント
        m_ReachStick++;
        //点棒減点
        m_Tokuten[ply] -= 1000;
    }

    //フリテンセット
    private static void sysSetHuriten(int ply,int hai) {
        //フリテン捨て牌セット
        for(int i = 0; i < 2; i++) {
            // The discarder is always furiten on the kind; the other player only while its m_Reach
            // is not -1, and the bit stays until the next deal.
            if(ply == i)
                m_HuritenHai[i] |= 0x1l<<getKind(hai);
            else {
                if(-1 != m_Reach[i])
                    m_HuritenHai[i] |= 0x1l<<getKind(hai);
            }
        }
    }

    /****************************************************************************/
    /* ユーティリティ															*/
    /****************************************************************************/
    //下家取得
    private static int getSimoCha(int ply) {
        // With two players the next seat alternates: 0 gives 1 and 1 gives 0.
        return ((2 == ++ply)?0:ply);
    }

    //赤牌判定
    private static boolean getHaiIsRed(int haiId) {
        //判定
        int category = getCategory(haiId);

        //字牌は赤扱いなし
        if(3 == category)
            return false;

        //赤対象じゃない牌
        if(m_Rule[7] != getNum(haiId))
            return false;

        //判定
        if((haiId % 4) < m_Rule[8 + category])
            return true;

        // m_Rule[7] picks the red rank (0 to 8) and m_Rule[8 + suit] how many copies of it are
        // red; copies whose id % 4 is below that count are red. Example: rank 4 with one red copy
        // in suit 0 makes id 16 red and ids 17 to 19 plain.
        return false;
    }

    //牌種別取得
    private static int getKind(int hai) {
        // Kind 0 to 33; four copies per kind, so ids 0 to 3 are kind 0.
        return hai/4;
    }

    /* カテゴリ取得 */
    private static int getCategory(int hai) {
        // Categories span 36 ids: 0 to 2 are the suits and 3 the honors from id 108; the face-down
        // id 136 also maps to category 3.
        return hai/36;
    }

    /* 牌種（種類IDは除外）取得 */
    private static int getNum(int hai) {
        // Rank within the category, 0 to 8 (0 to 6 for honors); id 136 gives 7, which DrawHai uses
        // to reach the back image.
        return (hai%36)/4;
    }

    //有効牌カウント
    private static int getHaiNum(int[] hai,int max) {
        // Counts the leading valid entries up to the first 0xFF.
        int i=0;
        for(i = 0; (i < max) && (0xFF != hai[i]); i++);

        return i;
    }

    //牌ソート
    private static void sortHai(int[] hai,int max) {
        // Ascending bubble sort over max entries; 255 sorts after every tile id.
        for(int i = 0; i < max - 1; i++) {
            for(int j = max - 1; j > i; j--) {
                if(hai[j - 1] > hai[j]) {
                    int tmp=hai[j];
                    hai[j]=hai[j-1];
                    hai[j-1]=tmp;
                }
            }
        }
    }

    //同種類インデックス取得
    private static int getSameKindHaiIndex(int[] 	hai,
                                           int 	max,
                                           int 	kind) {
        // Returns the first index holding a tile of the kind, or -1; in a sorted hand the other
        // copies follow it directly.
        for(int i = 0; i < max; i++) {
            if(getKind(hai[i]) == kind) {
                return i;
            }
        }
        return -1;
    }

    //手牌の個カテゴリ有効牌の状態チェック(0:完成済み 1:未完成)
    private static int getCategoryState(int ply,int category) {
        // Returns 0 when the category's tiles split completely into sets (with exactly one pair
        // when its count % 3 is 2) and 1 otherwise; an empty category counts as complete, and a
        // count % 3 of 1 is never complete.
        if(0 == m_CategoryNum[ply][category])
            return 0;

        //オフセット合わせ
        int offset = category*9;

        //完成済みチェック
        if(0 == m_CategoryNum[ply][category]%3) {
            //字牌特殊チェック
            if(3 == category) {
                // Honors cannot form runs, so each kind must be absent or a triplet.
                for(int k = 0; k < 7; k++) {
                    //単騎は未完成
                    if((0 != m_TeHaiList[ply][k + offset]) && (3 != m_TeHaiList[ply][k + offset])) {
                        return 1;
                    }
                }
                return 0;
            }

            //手牌分解用配列作成
            for(int k=0; k < 9; k++) {
                // Runs are taken greedily from the lowest rank whose count is not a multiple of
                // three, and k-- re-examines that rank after each removal; leftover counts of
                // exactly three are triplets. Example: ranks 1, 2, 3, 5, 5, 5 give one run and one
                // triplet, 2 blocks = 6 / 3, so complete.
                NumList[k]=m_TeHaiList[ply][k+offset];
            }

            //分解
            int block=0;
            int c_num = 7;
            for(int k=0; k < c_num; k++) {
                if((0 != (NumList[k]%3))&&
                        (0 < NumList[k+1])&&
                        (0 < NumList[k+2])) {
                    NumList[k]--;
                    NumList[k+1]--;
                    NumList[k+2]--;
                    block++;
                    k--;
                }
            }
            //刻子成分分解
            for(int k=0; k < 9; k++) {
                if(3 == NumList[k])
                    block++;
            }

            //完成済み
            if(block == (m_CategoryNum[ply][category]/3))
                return 0;

            //完成済みではない
            return 1;
        }

        //面子不完成チェック
        if(2 == m_CategoryNum[ply][category]%3) {
            //字牌チェック(対子が1つのみ)
            if(3 == category) {
                //対子カウント
                int blockPair=0;
                for(int k = 0 ; k < 7; k++) {
                    //単騎では無駄牌のみとなってしまっている
                    if(1 == m_TeHaiList[ply][k + offset])
                        return 1;
                    if(2 == m_TeHaiList[ply][k + offset])
                        blockPair++;
                }
                //対子が1つのみ
                if(1 == blockPair)
                    return 0;

                return 1;
            }

            // Each rank with two or more copies is tried as the pair, and the category is complete
            // if any choice leaves only sets.
            int max = 9;
            for(int i = 0; i < max; i++) {
                //対子チェック
                if(2 <= m_TeHaiList[ply][i + offset]) {
                    //手牌分解用配列作成
                    for(int j = 0; j < 9; j++) {
                        NumList[j]=m_TeHaiList[ply][j + offset];
                    }

                    NumList[i] -= 2;
                    //分解
                    int block=0;
                    int num = 7;
                    for(int j = 0; j < num; j++) {
                        if((0 != (NumList[j]%3))&&(0 < NumList[j+1])&&(0 < NumList[j+2])) {
                            NumList[j]--;
                            NumList[j+1]--;
                            NumList[j+2]--;
                            block++;
                            j--;
                        }
                    }
                    //刻子成分分解
                    for(int j = 0; j < 9; j++) {
                        if(3 == NumList[j])
                            block++;
                    }

                    //完成済み
                    if(block == (m_CategoryNum[ply][category]/3))
                        return 0;
                }
            }
            return 1;
        }

        return 1;
    }
    /**
     * Counts categories whose state equals state; with 1 it counts incomplete categories, the
     * number every tenpai and win test starts from.
     */
    private static int getCategoryStateNum(int ply,int state) {
        int iCount = 0;
        for(int i = 0; i < 4; i++)
            if(state == m_CategoryState[ply][i])
                iCount++;

        return iCount;
    }

    //ツモ和了チェック
    private int checkTumoAgari(int ply) {
        //行動予約があるので無視
        if(0 != (0x40 & m_PlySta[m_ActPly]))
            return 0;

        //和了チェック(役ありチェック)
        if(true == checkAgariKei(ply) && true == finCheckYaku(ply,true)) {
            // 0x2000 is the tsumo-win option bit used by gDropHai and CpuDropHai; finCheckYaku
            // with true only asks whether any yaku exists.
            return (0x2000);
        }

        return 0;
    }

    //ロン和了チェック
    private int checkRonAgari(int ply,int hai) {
        /* フリテンチェック */
        if(0 != (0x1l<<getKind(hai) & m_HuritenHai[ply]))
            return 0;

        //カテゴリを取得
        int category = getCategory(hai);

        //仮手牌を作成
        int id = sysAddHai(ply,hai);

        //テンポラリに格納されている手牌のカテゴリ完成状態を退避
        int categoryTmp = m_CategoryState[ply][category];
        //カテゴリ完成状態更新
        m_CategoryState[ply][category] = getCategoryState(ply,category);

        //和了チェック
        boolean bAgari = checkAgariKei(ply);

        //手牌を戻す
        sysDeductHai(ply,id);

        //カテゴリ完成状態を復帰
        m_CategoryState[ply][category] = categoryTmp;

        //和了じゃない
        if(false == bAgari)
            return 0;

        //フリテンチェック
        if(true == checkHuriten(ply,hai)) {
            // Furiten is judged on the hand without the tile, after the shape was confirmed with
            // it; the tile is then added again for the yaku test, and every trial add is undone
            // together with the saved category state.
            return 0;
        }

        //仮手牌を作成
        id = sysAddHai(ply,hai);

        //テンポラリに格納されている手牌のカテゴリ完成状態を退避
        categoryTmp = m_CategoryState[ply][category];
        //カテゴリ完成状態更新
        m_CategoryState[ply][category] = getCategoryState(ply,category);

        //役ありチェック
        boolean bYaku = finCheckYaku(ply,true);

        //手牌を戻す
        sysDeductHai(ply,id);

        //カテゴリ完成状態を復帰
        m_CategoryState[ply][category] = categoryTmp;

        //役なし
        if(false == bYaku)
            return 0;

        //ロン和了状態
        return 0x20;
    }

    //暗槓チェック
    private static int checkAnKan(int ply) {
        //嶺上牌が無い場合は暗槓できない
        if(0 == m_RinsyanNum)
            return 0;

        //自分もリーチ中は暗槓できない
        if(-1 != m_Reach[ply]) {
            return 0;
        }

        //槓チェック
        for(int i = 0; i < 34; i++) {
            // Any kind held four times offers a concealed kan; gSelectHai later lists every such
            // kind.
            if(4 == m_TeHaiList[ply][i]) {
                //暗槓はステータスのみ
                return 0x80;
            }
        }

        return 0;
    }

    //加槓チェック
    private static int checkKaKan(int ply) {
        //嶺上牌が無い場合は加槓できない
        if(0 == m_RinsyanNum)
            return 0;

        //自分もリーチ中は加槓できない
        if(-1 != m_Reach[ply]) {
            return 0;
        }

        //槓チェック
        int iKan=0;
        // Every pon whose kind is still held once in the hand offers an added kan, returning
        // 0x1000.
        int iNum=m_NakiNum[ply];
        //鳴き直後で最後の鳴きがポンだった場合は、そのポンは確認しない
        if((0 != (0x40 & m_PlySta[ply])) &&
                (0x100 == m_NakiState[ply][iNum-1])) {
            // Dropping the last group keeps a pon from being upgraded on the same turn it was
            // made; 0x40 in m_PlySta marks that turn.
            iNum--;
        }
        for(int i = iKan ; i < iNum; i++) {
            if(0x100 == m_NakiState[ply][i]) {
                //対象牌種別チェック
                if(1 == m_TeHaiList[ply][getKind(m_NakiHai[ply][i][0])])
                    return 0x1000;
            }
        }

        return 0;
    }

    //明槓チェック
    private static int checkMinKan(int ply,int hai) {
        //山牌が無い場合は、鳴きは全て失敗
        if(0 == m_YamaHaiNum)
            return 0;

        //嶺上牌が無い場合は不可
        if(0 == m_RinsyanNum)
            return 0;

        //自分のリーチ中は不可
        if(-1 != m_Reach[ply]) {
            return 0;
        }

        //種類チェック
        if(3 == m_TeHaiList[ply][getKind(hai)]) {
            // Three copies in hand allow calling the discard for an open kan, option 0x40.
            return 0x40;
        }
        return 0;
    }

    //ポンチェック
    private static int checkPon(int ply,int hai) {
        //山牌が無い場合は、鳴きは全て失敗
        if(0 == m_YamaHaiNum)
            return 0;

        //自分のリーチ中は不可
        if(-1 != m_Reach[ply]) {
            return 0;
        }

        //種類チェック
        if(2 <= m_TeHaiList[ply][getKind(hai)]) {
            // Two or more copies allow a pon, option 0x100.
            return 0x100;
        }
        return 0;
    }

    //チーチェック
    private static int checkChi(int ply,int hai) {
        //流局済みの場合は、鳴きは全て失敗
        if(0 == m_YamaHaiNum)
            return 0;

        //自分のリーチ中は不可
        if(-1 != m_Reach[ply]) {
            return 0;
        }

        //字牌チェック
        if(3 == getCategory(hai)) {
            //字牌でのチーはできない
            return 0;
        }

        // Bits say where the discard sits in the run: 0x800 highest, 0x400 middle, 0x200 lowest.
        // The rank guards keep neighbours inside the suit, so a rank-1 tile (num 0) can only be
        // lowest and gives at most 0x200.
        int naki=0x00;
        int num=getNum(hai);
        int kind=getKind(hai);

        //下の下
        if((0 != num)&&(1 != num)) {
            if((0 < m_TeHaiList[ply][kind-2])&&(0 < m_TeHaiList[ply][kind-1])) {
                naki |=0x800;
            }
        }
        //下
        if((0 != num)&&(8 != num)) {
            if((0 < m_TeHaiList[ply][kind-1])&&(0 < m_TeHaiList[ply][kind+1])) {
                naki |=0x400;
            }
        }
        //上
        if((7 != num)&&(8 != num)) {
            if((0 < m_TeHaiList[ply][kind+1])&&(0 < m_TeHaiList[ply][kind+2])) {
                naki |=0x200;
            }
        }
        return naki;
    }

    //リーチチェック
    private static int checkReach(int ply) {
        //既にリーチ中の場合は、リーチできない
        if(-1 != m_Reach[ply]) {
            // Returns 0x4000 when riichi may be declared: not already in riichi, closed, at least
            // two draws left, at least 1000 points, and some discard leaves the hand tenpai.
            return 0;
        }

        //面前かチェック
        if(true != checkMenzen(ply)) {
            return 0;
        }

        //山牌が無い場合は、リーチできない
        if(2 > m_YamaHaiNum)
            return 0;

        //点棒が無い場合はリーチできない
        if(1000 > m_Tokuten[ply])
            return 0;

        //試行済み種類フラグ
        long bitKind=0x00;
        // A hand already complete after the draw is tenpai whatever it discards.
        if(true == checkAgariKei(ply)) {
            //聴牌はしている
            return 0x4000;
        }

        // With 14 concealed tiles the special shapes are tested first: six pairs plus a single,
        // five pairs plus a triplet, and at least 13 tiles over at least 12 terminal and honor
        // kinds.
        if(14 == m_TeHaiNum[ply]) {
            /* 七対子 */
            if(6 == m_TeHaiToituNum[ply]) {
                int bit=0;
                for(int i = 0; i < 14; i++) {
                    bit = getKind(m_TeHai[ply][i]);
                    if(1 == m_TeHaiList[ply][bit])
                        return 0x4000;
                }
            }

            /* 四暗刻単騎 */
            if(5 == m_TeHaiToituNum[ply]) {
                int bit=0;
                for(int i = 0 ; i < 14; i++) {
                    bit = getKind(m_TeHai[ply][i]);
                    if(3 == m_TeHaiList[ply][bit])
                        return 0x4000;
                }
            }

            /* 国士無双 */
            long bitTmp = m_TeHaiFlg[ply] & 0x3fc060301L;
            int  numTmp = 0;
            int num = 0;
            for(int i = 0; i < 34; i++) {
                if(0x00 != (bitTmp & ((long)0x01<<i))) {
                    numTmp+=m_TeHaiList[ply][i];
                    num++;
                }
            }
            if((12 <= num)&&(13 <= numTmp)) {
                //単騎国士チェック
                bitTmp = m_TeHaiFlg[ply] & (~0x3fc060301L);
                if(0x00 != bitTmp) {
                    //頭牌を探す
                    for(int i = 0; i < 14; i++) {
                        if(bitTmp == ((long)0x01<<getKind(m_TeHai[ply][i]))) {
                            //聴牌
                            return 0x4000;
                        }
                    }
                }
                else {
                    //頭牌を探す
                    for(int i = 0 ; i < 14; i++) {
                        num = getKind(m_TeHai[ply][i]);
                        if(2 <= m_TeHaiList[ply][num])
                            //聴牌
                            return 0x4000;
                    }
                }
            }
        }

        //そのほかの聴牌確認
        //愚形候補取得
        int state = getCategoryStateNum(ply,1);
        // The general test runs only when one or two categories are incomplete.
        if((1 == state) ||
                (2 == state)) {
            // Each distinct kind is tried once as the discard; sysAddHai puts the tile back in the
            // same slot, because the removed slot is the only gap, so the loop index stays valid.
            for(int i = 0; i < m_TeHaiNum[ply]; i++) {
                //テンプのリーチチェック
                int num = getKind(m_TeHai[ply][i]);
                //既にためしたことがある牌
                if(0x00 != (bitKind & (1L<<num)))
                    continue;

                bitKind |= (1L<<num);
                //牌を捨てる
                int hai = sysDeductHai(ply,i);
                int category = m_CategoryState[ply][getCategory(hai)];
                m_CategoryState[ply][getCategory(hai)] = getCategoryState(ply,getCategory(hai));
                //聴牌チェック
                boolean flg = checkTenPai(ply);
                //牌をひく
                sysAddHai(ply,hai);
                //カテゴリ状態を復帰
                m_CategoryState[ply][getCategory(hai)] = category;
                //ドロップ候補
                if(true == flg)
                    return 0x4000;
            }
        }

        return 0;
    }

    //リーチ時ドロップチェック
    private static int checkReachDrop(int ply) {
        //試行済み種類フラグ
        long bitKind=0x00;

        //和了チェック
        if(true == checkAgariKei(ply)) {
            //全部いいんで
            return ((0x0001 << m_TeHaiNum[ply]) - 0x0001);
        }

        //ドロップ可否牌情報
        int dropState=0;

        // checkReachDrop returns a bitmask of hand indices whose discard keeps the hand tenpai,
        // and gSelectHai offers exactly those for the riichi discard. A complete hand allows every
        // index, (1 << 14) - 1 = 0x3fff for 14 tiles. bitKind records kinds already tested so the
        // general loop skips them.
        if(14 == m_TeHaiNum[ply]) {
            /* 七対子 */
            if(6 == m_TeHaiToituNum[ply]) {
                int bit=0;
                for(int i = 0; i < 14; i++) {
                    bit = getKind(m_TeHai[ply][i]);
                    if(1 != m_TeHaiList[ply][bit])
                        continue;

                    dropState |= 0x01<<i;
                    bitKind |= (1L<<bit);
                }
            }

            /* 四暗刻単騎 */
            if(5 == m_TeHaiToituNum[ply]) {
                int bit=0;
                for(int i = 0; i < 14; i++) {
                    bit = getKind(m_TeHai[ply][i]);
                    if(3 != m_TeHaiList[ply][bit])
                        continue;
                    dropState |= 0x01<<i;
                    bitKind |= (1L<<bit);
                }
            }

            /* 国士無双 */
            long bitTmp = m_TeHaiFlg[ply] & 0x3fc060301L;
            int  numTmp = 0;
            int num = 0;
            for(int i = 0; i < 34; i++) {
                if(0x00 != (bitTmp & ((long)0x01<<i))) {
                    numTmp+=m_TeHaiList[ply][i];
                    num++;
                }
            }
            if((12 <= num)&&(13 <= numTmp)) {
                //単騎国士チェック
                bitTmp = m_TeHaiFlg[ply] & (~0x3fc060301L);
                if(0x00 != bitTmp){
                    //頭牌を探す
                    for(int i = 0; i < 14; i++) {
                        int bit = getKind(m_TeHai[ply][i]);
                        if(bitTmp != ((long)0x01<<bit))
                            continue;
                        //聴牌
                        dropState |= (0x01<<i);
                        bitKind|=(1L<<bit);
                    }
                }
                else {
                    //頭牌を探す
                    for(int i = 0; i < 14; i++) {
                        num = getKind(m_TeHai[ply][i]);
                        if(2 <= m_TeHaiList[ply][num]) {
                            //聴牌
                            dropState |= (0x01<<i);
                            bitKind|=(1L<<num);
                        }
                    }
                }
            }
        }

        //そのほかの聴牌確認
        //愚形候補取得
        int state = getCategoryStateNum(ply,1);
        if((1 == state) ||
                (2 == state)) {
            for(int i = 0; i < m_TeHaiNum[ply]; i++) {
                //テンプのリーチチェック
                int num = getKind(m_TeHai[ply][i]);
                //既にためしたことがある牌
                if(0x00 != (bitKind & (1L<<num)))
                    continue;

                bitKind |= (1L<<num);
                //牌を捨てる
                int hai = sysDeductHai(ply,i);
                int category = m_CategoryState[ply][getCategory(hai)];
                m_CategoryState[ply][getCategory(hai)] = getCategoryState(ply,getCategory(hai));
                //聴牌チェック
                boolean flg = checkTenPai(ply);
                //牌をひく
                sysAddHai(ply,hai);
                //カテゴリ状態を復帰
                m_CategoryState[ply][getCategory(hai)] = category;
                //ドロップ候補
                if(true == flg) {
                    // A kind that works marks every slot holding a copy of it.
                    for(int j = 0; j < m_TeHaiNum[ply]; j++) {
                        //ドロップ决定
                        if(num == getKind(m_TeHai[ply][j])) {
                            dropState |= 0x01<<j;
                        }
                    }
                }
            }
        }

        //リーチドロップ可
        return dropState;
    }

	/**
	 * Tests whether a hand waits on some tile by trying candidates: it adds copy 0 of the kind,
	 * refreshes that category's state, asks checkAgariKei, then removes the tile and restores the
	 * state.
	 */
	private static boolean checkTenPai(int target)
	{
		int	TeHaiNum;
		long TeHaiFlgA;
		int i,j,t0;
		boolean tmpBl,retKei;
		
		// Thirteen concealed tiles with six pairs, or 13 terminal and honor tiles over at least 12
		// kinds, count as tenpai at once.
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
			if (12 <= j && 13 == t0) return true;
		}
		
		TeHaiNum = getCategoryStateNum(target, 1);
		// Two incomplete categories cannot both be completed by one tile.
		if (2 <= TeHaiNum) return false;

		// With one incomplete category the winning tile must belong to it, so only its 9 (or 7)
		// kinds are tried.
		if (0 != TeHaiNum) {
			for (TeHaiNum=0; TeHaiNum<4; TeHaiNum++) {
				if (1 == m_CategoryState[target][TeHaiNum]) break;
			}
			if (4 == TeHaiNum) return false;
			if (TeHaiNum<3) {
				tmpBl = false;
				for (j=0; j<9; j++) {
					// (kind) << 2 is copy 0 of the kind, id kind * 4; the slot returned by
					// sysAddHai lets sysDeductHai remove exactly that trial tile.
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

		// With every category complete, only the categories whose count % 3 is 2 are searched, and
		// only kinds held two or three times there are tried.
		for (TeHaiNum=0; TeHaiNum<4; TeHaiNum++) {
			if (2 != m_CategoryNum[target][TeHaiNum] % 3) continue;
			if (TeHaiNum<3) {
				for (j=0; j<9; j++) {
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
	 * True for a 14-tile hand whose held kinds are exactly the 13 terminal and honor kinds, for
	 * seven pairs, or when no category is incomplete and at most one category has a count % 3 of
	 * 2. Shape only; yaku come from finCheckYaku.
	 */
	private static boolean checkAgariKei(int target)
	{
		int TeHaiNum,j;
		
		if (14 == m_TeHaiNum[target]) {
			if (0x3fc060301L == m_TeHaiFlg[target]) return true;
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
	 * Decides whether the hand, before newHai is added, also waits on a kind in m_HuritenHai other
	 * than newHai's own; true makes checkRonAgari refuse the ron. The search mirrors checkTenPai
	 * but tries only kinds in the furiten set.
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
			// 12 distinct terminal and honor kinds in 13 tiles mean a pair and one missing kind, a
			// single wait already checked against the furiten bits; 13 kinds wait on all of them,
			// so any furiten terminal or honor blocks the ron.
			if (12 <= j && 13 == t0) {
				if (12 == j) return false;
				if (0 != (m_HuritenHai[target] & 0x3fc060301L)) return true;
				else return false;
			}
		
			// A closed hand with six pairs and two incomplete categories is reported as not
			// furiten.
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
					// Kinds outside the furiten set, and newHai's own kind, are skipped; any
					// remaining kind that completes the hand means furiten.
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
	 * Closed when every called group carries 0x80, which sysTumoNaki gives to a concealed kan; no
	 * groups at all also counts as closed.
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
	 * Counts how many current dora targets equal newHaiKind. Each indicator maps to the next kind:
	 * suits wrap 9 to 1, winds wrap 30 to 27, dragons wrap 33 to 31, so indicator kinds 8, 30 and
	 * 33 give 0, 27 and 31. With ura, the tile under indicator 0 counts when m_Rule[5] is 1, and
	 * those under later revealed indicators when m_Rule[6] is 1.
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
	 * Scores the 14-tile hand of target, whose last concealed slot holds the winning tile. With
	 * onePosFlag it returns true as soon as any yaku is found; otherwise it scores each way to
	 * split the hand and keeps the highest score in m_AgariYaku, m_AgariHan, m_AgariFu and
	 * m_AgariTokuten, so the caller must preset m_AgariTokuten below any score, as gAgari does
	 * with -1.
	 */
	boolean finCheckYaku(int target, boolean onePosFlag)
	{
		int j,k,m,n,p,lim,waitFla;
		boolean OyaBln;
		int fu,han,tokuten;
		int nakiNum = m_NakiNum[target];
		int agariFla = 0;
		long UsedHaiFla;

		// sysAddHai fills the first empty slot, which after a draw or an added ron tile is the
		// last occupied one, so this is the winning tile.
		int nowHai = m_TeHai[target][m_TeHaiNum[target]-1];
		
		long yakuFla;
	
		//dealer flag
		if (m_Oya == target) OyaBln = true;
		else OyaBln = false;
		
		// UsedHaiFla starts as the flags of every kind held, concealed or called, and is then
		// replaced by yaku bits.
		UsedHaiFla = m_TeHaiFlg[target]|m_NakiHaiFlg[target];

		//cTeHaiList , cUseHaiList
		for ( j=0; j<34; j++ ) {
			cTeHaiList[j] = m_TeHaiList[target][j];
			cUseHaiList[j] = m_TeHaiList[target][j]+m_NakiHaiList[target][j];
		}
		
		//bit 2: tumo, bit 1: menzen
  		if (3 == m_ActMode) {
			// agariFla bit 2 marks tsumo (mode 3 is the action phase after a draw) and bit 1 a
			// closed hand.
			agariFla |= 2;
		}
		if (checkMenzen(target)) {
			agariFla |= 1;
		}

		//getFanPai.........
		m_AgariFanPai = finGetFanPai(cUseHaiList, m_Kaze[target]);
		
		// Yaku that do not depend on how the hand splits are found first; the terminal-and-honor
		// shape and seven pairs return from there with their own bit.
		UsedHaiFla = finCheckYakuFirst(target, agariFla, UsedHaiFla, cUseHaiList);

		if (onePosFlag && 0 != UsedHaiFla) return true;
		//fixed yakuman score
		if (0 != (0x10000000L & UsedHaiFla)) {
			// Bit 0x10000000 is the terminal-and-honor shape, scored at a fixed 48000 for the
			// dealer and 32000 otherwise, with no han, fu or dora.
			m_AgariYaku  = finReCheckYaku(UsedHaiFla);
			m_AgariFu = 0;
			m_AgariHan = 0;
			// OyaBln is set from m_Oya, so it picks between the two fixed values.
			if (OyaBln) m_AgariTokuten = 48000;
			else m_AgariTokuten = 32000;
			m_AgariFanPai = 0;
			m_AgariDora = 0;
			return true;
		}

		//dora 
  		m_AgariDora = finGetDora(target, UsedHaiFla);
		// Bit 0x800 puts dora in the yaku list; its table han is 0 because the dora count is added
		// separately in finGetHan.
		if (0 < m_AgariDora) UsedHaiFla |= 0x800L;
		
		//seven pairs
		if (0 != (0x8000L & UsedHaiFla)) {
			// Seven pairs are scored at a fixed 25 fu and become the current best; if the tiles
			// also split into sets, the loop below may still beat it.
			m_AgariYaku  = finReCheckYaku(UsedHaiFla);
			m_AgariHan = finGetHan(m_AgariYaku, agariFla, m_AgariFanPai, m_AgariDora);
			m_AgariFu = 25; 
			m_AgariTokuten = finGetTokuten(m_AgariHan, m_AgariFu, OyaBln);
			UsedHaiFla &= ~0x8000L;
			// A seven-pairs hand with an incomplete category cannot split into sets, so scoring
			// ends here.
			if (0 < getCategoryStateNum(target, 1)) return true;
		}

		//naki mentu
		for ( j=0; j < nakiNum; j ++ ) {
			// Called groups fill the first nakiNum blocks: any chi bit gives a run keyed by its
			// lowest kind, a pon an open triplet, 0x80 a concealed kan and 0x40 an open or added
			// kan.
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
		// k becomes the category holding the pair, the first whose count % 3 is 2, and m ends its
		// kind range; honors give kinds 27 to 33.
		while ((k < 4)
		&& 2 != m_CategoryNum[target][k] % 3) k++;
		if (3 == k) m = 7 + k*9;
		else m = 9 + k*9;

		for ( j=k*9; j<m; j++ ) {
			if (cTeHaiList[j] < 2) continue;

			//Decompose Pair
			for ( n=0; n<34; n++) tTeHaiList[n] = cTeHaiList[n];
			// Each kind with two or more copies in that category is tried as the pair on a fresh
			// copy of the counts.
			tTeHaiList[j] -= 2;
			cMentuSta[4] = 5;
			cMentu[4] = j;
			n = 0;//decomposed mentu count
			// n counts hand blocks, which are stored after the called ones at nakiNum + n.
			for (k=0; k<4; k++) {
				p = k*9;
				if (3 != k) {
					//shuntsu
					while (p < k*9+7) {
						// Runs are removed greedily as in getCategoryState; continue re-examines
						// the same rank after each removal.
						if (0 != tTeHaiList[p]%3
						&& 0 < tTeHaiList[p+1]
						&& 0 < tTeHaiList[p+2]) {
							tTeHaiList[p]--;
							tTeHaiList[p+1]--;
							tTeHaiList[p+2]--;
							cMentuSta[nakiNum+n] = 0;
							cMentu[nakiNum+n] = p;
							n++;
							continue;
						}
						p++;
					}
					// Triplets are then taken over 9 ranks for suits and 7 for honors, which skip
					// the run pass.
					lim = 9;
				}
				else lim = 7;
				//koutsu
				for (p=k*9; p<k*9+lim; p++) {
					if (3 == tTeHaiList[p]) {
						tTeHaiList[p] -= 3;
						// A triplet completed by a ron tile counts as open (type 2), unless all
						// four copies are held in the hand.
						if (p == getKind(nowHai)
						&& 0 == (2 & agariFla)) {
							if (4 == cTeHaiList[p]) cMentuSta[nakiNum+n] = 1;
							else cMentuSta[nakiNum+n] = 2;
						}
						else cMentuSta[nakiNum+n] = 1;
						cMentu[nakiNum+n] = p;
						n++;
					}
				}
			}

			// Only a full split into 4 sets plus the pair is scored. Leftover tiles leave n +
			// nakiNum below 4.
			if (4 == n + nakiNum) {
				//chk ryanmen,kanchan,pentan
				waitFla = 0;
				// Wait types are judged against the blocks of this split: 0x200 for a two-sided
				// wait, which the flat-hand yaku needs, and 0x400 for an edge, middle or pair
				// wait, which adds 2 fu.
				if (finCheckRyanmen(cMentu, cMentuSta, nakiNum, nowHai))
					waitFla |= 0x200;
				if (finCheckKanPenTan(cMentu, cMentuSta, nakiNum, nowHai))
					waitFla |= 0x400;
				yakuFla = finCheckYakuSecond(cUseHaiList, cMentu, cMentuSta, nakiNum, (agariFla|waitFla), m_Kaze[target]);

				// In the quick mode any yaku from this split answers the question.
				if (onePosFlag && 0 != yakuFla) return true;
				yakuFla = finReCheckYaku(yakuFla | UsedHaiFla);
				
				han = finGetHan(yakuFla, agariFla, m_AgariFanPai, m_AgariDora);
				fu = finGetFu(yakuFla, cMentu, cMentuSta, nakiNum, (agariFla|waitFla), m_Kaze[target]);
				//13 han without yakuman counts as yakuman
				if (13 <= han && 0L == (yakuFla&0x3fff0000000L)) yakuFla = 0x20000000000L;
				// The dealer flag picks the score table; a split with a strictly higher score
				// replaces the stored result, so ties keep the earlier split.
				tokuten = finGetTokuten(han, fu, OyaBln);
				if (m_AgariTokuten < tokuten) {
					m_AgariYaku = yakuFla;
					m_AgariHan = han;
					m_AgariFu = fu;
					m_AgariTokuten = tokuten;
				}
			}
		}
		// Returning false in the full mode is normal; the result is in the m_Agari* fields.
		return false;
	}
	
	/**
	 * Returns yaku bits that need no block split. pFla bit 2 is tsumo and bit 1 closed, cFlagA the
	 * held-kind flags and cList the combined counts; bits come from player state (riichi, first
	 * go-around, replacement draw, last tile), from kind masks over cFlagA, and from honor triplet
	 * counts.
	 */
	long finCheckYakuFirst(int target, int pFla, long cFlagA, int[] cList)
	{
		long YakuA = 0;

		//tumo and menzen
		if (0 != (2 & pFla)
		&& 0 != (1 & pFla)) YakuA |= 4L;
		// Before the player's first discard or any call, a win sets one of three first-turn bits:
		// tsumo by the dealer, tsumo by the other seat, or ron.
		if (0 == (1 & m_PlySta[target])) {
			if (0 != (2 & pFla)) {
				if (m_Oya == target) {
					YakuA |= 0x4000000000L;
				}
				else YakuA |= 0x8000000000L;
			}
			else YakuA |= 0x10000000000L;
		}
		// At most one of these applies, in this order: replacement-draw win, win in mode 4
		// (robbing a kan), then tsumo or ron when no draws are left.
		if (0 != (0x20 & m_PlySta[target])) YakuA |= 8L;
		else if (4 == m_ActMode) YakuA |= 0x400L;
		else if (0 == m_YamaHaiNum) {
			//last tile
			if (0 != (2 & pFla)) YakuA |= 0x10L;
			else YakuA |= 0x20L;
		}
		// 0x08 still set means no discard or call since riichi; it adds bit 2 only when m_Rule[2]
		// is 0.
		if (0 != (8 & m_PlySta[target])
		&& 0 == m_Rule[2]) YakuA |= 2L;
		if (0 != (2 & m_PlySta[target])) YakuA |= 1L;
		// 0x1000 comes from riichi declared before the first discard; finGetDora treats bits 0x1
		// and 0x1000 alike when counting hidden indicators.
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
		// Each of these mask tests sets its bit when every held kind lies inside the mask, that
		// is, no bit of cFlagA falls outside it.
		if (0L == (~0x102b80000L & cFlagA)) YakuA |= 0x2000000000L;
		//1,9 and honors only
		if (0L == (~0x3fc060301L & cFlagA)) YakuA |= 0x800000L;
		//1,9 only
		if (0L == (~0x4060301L & cFlagA)) YakuA |= 0x800000000L;
		// A closed hand holding exactly the 13 terminal and honor kinds returns at once, with only
		// the state bits found so far added.
		if (0 != (1 & pFla)
		&& 0x3fc060301L == m_TeHaiFlg[target]) {
			return YakuA | 0x10000000L;
		}
		// Seven pairs return early too; finCheckYaku scores them and may still try set splits.
		if (7 == m_TeHaiToituNum[target]) {
			return YakuA | 0x8000L;
		}
		//all three dragon kinds held
		if (0x380000000L == (0x380000000L & cFlagA)) YakuA |= 0x200000L;
		//wind triplets
		if (m_Kaze[target] == m_BaKaze) {
			// When seat and round wind match, their triplet sets 0x2000, which both han tables
			// score as 2; otherwise a triplet of either wind sets 0x40, whose han come from
			// finGetFanPai instead.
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

    /**
     * Returns a yaku bitmask. Kui gives each block's type (index 4 is the pair), myHai each
     * block's lowest kind, and HaiList the count of each of the 34 kinds. Kinds are suit * 9 +
     * rank, with honors at 27 to 33. Closed-hand yaku are checked only when yakuFlag bit 0x1 is set.
     */
    long finCheckYakuSecond(int[] HaiList, int[] myHai, int[] Kui, int nakiNum, int yakuFlag, int kaze) {
        long m_Yakuflag = 0L;

        int Koucount = 0;
        int AnKan = 0;
        int Daiminkan = 0;
        int AnKouNum = 0;
        int MinKou = 0;
        int ShyunNum = 0;
        int i, j;

        // Block types: 1 concealed triplet, 2 open triplet, 3 concealed kan, 4 open kan, otherwise a run
        for (i = 0; i < 4; i++) {
            switch (Kui[i]) {
                case 1:
                    Koucount++;
                    AnKouNum++;
                    break;
                case 2:
                    Koucount++;
                    MinKou++;
                    break;
                case 3:
                    Koucount++;
                    AnKan++;
                    AnKouNum++;
                    break;
                case 4:
                    Koucount++;
                    Daiminkan++;
                    break;
                default:
                    ShyunNum++;
                    break;
            }
        }

        if ((yakuFlag & 0x1) != 0) {
            // Pinfu: four runs and a pair that is neither a dragon nor a value wind
            if ((yakuFlag & 0x200) != 0 && 4 == ShyunNum && myHai[4] < 31
                    && myHai[4] != 27 + m_BaKaze && myHai[4] != 27 + kaze) {
                m_Yakuflag |= 0x100L;
            }

            // Count pairs of identical runs (iipeikou / ryanpeikou)
            int Pair = 0;
            // TenKou remembers the last matched run so it is not counted twice; runs at kinds 0,
            // 0, 5 and 5 give Pair 2, setting both bits.
            int TenKou = -1;
            for (i = 0; i < 3; i++) {
                for (j = i + 1; j < 4; j++) {
                    if (0 == Kui[i] && 0 == Kui[j] && myHai[i] == myHai[j] && TenKou != myHai[i]) {
                        Pair++;
                        TenKou = myHai[i];
                        break;
                    }
                }
            }

            if (1 <= Pair) {
                m_Yakuflag |= 0x200L;
            }

            if (2 <= Pair) {
                m_Yakuflag |= 0x1000000L;
            }

            // Four concealed triplets
            if (4 == AnKouNum) {
                m_Yakuflag |= 0x80000000L;
            }
        }

        // Three concealed triplets
        if (3 == AnKouNum) {
            // AnKouNum includes concealed kans, so they count toward three concealed triplets.
            m_Yakuflag |= 0x80000L;
        }

        // All triplets
        if ((4 == Koucount)) {
            m_Yakuflag |= 0x10000L;
        }

        // All three dragons as triplets
        if ((3 <= HaiList[31]) && (3 <= HaiList[31 + 1]) && (3 <= HaiList[31 + 2])) {
            m_Yakuflag |= 0x200000000L;
        }

        // Winds
        if ((3 <= HaiList[27]) && (3 <= HaiList[27 + 1]) && (3 <= HaiList[27 + 2]) && (3 <= HaiList[27 + 3])) {
            m_Yakuflag |= 0x40000000L;
        } else if ((2 <= HaiList[27]) && (2 <= HaiList[27 + 1]) && (2 <= HaiList[27 + 2]) && (2 <= HaiList[27 + 3])) {
            // Otherwise all four winds held at least twice sets 0x20000000; finReCheckYaku drops
            // it when 0x40000000 is also set.
            m_Yakuflag |= 0x20000000L;
        }

        // Three / four kans
        if (3 <= AnKan + Daiminkan) {
            m_Yakuflag |= 0x100000L;
        }

        if ((4 <= AnKan + Daiminkan)) {
            m_Yakuflag |= 0x100000000L;
        }

        // Every block and the pair holds a terminal (or an honor)
        int JiCount = 0;
        int YaoCount = 0;
        // A run qualifies when it starts at rank 1 or 7 (kind % 9 of 0 or 6); triplets and the
        // pair qualify through the terminal mask, with honors counted apart, so YaoCount alone
        // reaching 5 means no honors at all.
        for (i = 0; i < 5; i++) {
            if (0 == Kui[i]) {
                if ((0 == (myHai[i] % 9)) || (6 == (myHai[i] % 9)))
                    YaoCount++;

            } else {
                if (0L != (0x4060301L & (1L << myHai[i]))) YaoCount++;
                else if (0L != (0x3f8000000L & (1L << myHai[i]))) JiCount++;
            }
        }

        if (5 == YaoCount + JiCount) {
            m_Yakuflag |= 0x400000L;
        }

        if (5 == YaoCount) {
            m_Yakuflag |= 0x2000000L;
        }

        // Straight 1-9 in one suit
        for (i = 0; i < 3; i++) {
            // Runs starting at ranks 1, 4 and 7 of suit i set bits 1, 2 and 4; all three give 7.
            int tmpSang = 0;
            for (j = 0; j < 4; j++) {
                if (0 == Kui[j]) {
                    if (i == (myHai[j] / 9)) {
                        if (0 == ((myHai[j] % 9) % 3)) {
                            tmpSang |= (1 << ((myHai[j] % 9) / 3));
                        }
                    }
                }
            }
            if (7 == tmpSang) {
                m_Yakuflag |= 0x4000L;
                break;
            }
        }

        // Same triplet in all three suits
        for (i = 0; i < 2; i++) {
            // Blocks 0 and 1 are tried as the reference; each suit holding a non-run block of the
            // same rank sets bit (1 << suit), and all three suits give 7.
            if (0 != Kui[i]) {
                int tmpKou = 0;
                int koutsu = myHai[i] % 9;
                for (j = 0; j < 4; j++) {
                    if (0 != Kui[j]) {
                        if (koutsu == (myHai[j] % 9)) {
                            tmpKou |= (1 << (myHai[j] / 9));
                        }
                    }
                }

                if (7 == tmpKou) {
                    m_Yakuflag |= 0x40000L;
                    break;
                }
            }
        }

        // Same run in all three suits
        for (i = 0; i < 2; i++) {
            // The same test for runs: each suit needs a run starting at the reference block's
            // rank.
            if (0 == Kui[i]) {
                int tmpKou = 0;
                int koutsu = myHai[i] % 9;
                for (j = 0; j < 4; j++) {
                    if (0 == Kui[j]) {
                        if (koutsu == (myHai[j] % 9)) {
                            tmpKou |= (1 << (myHai[j] / 9));
                        }
                    }
                }

                if (7 == tmpKou) {
                    m_Yakuflag |= 0x20000L;
                    break;
                }
            }
        }

        // Nine gates
        for (i = 0; i < 3; i++) {
            // In one suit, three or more each of ranks 1 and 9 and at least one of every rank
            // between set 0x400000000.
            if (3 <= HaiList[(i * 9)]) {
                if (3 <= HaiList[(i * 9) + 8]) {
                    if (1 <= HaiList[(i * 9) + 1]) {
                        if (1 <= HaiList[(i * 9) + 2]) {
                            if (1 <= HaiList[(i * 9) + 3]) {
                                if (1 <= HaiList[(i * 9) + 4]) {
                                    if (1 <= HaiList[(i * 9) + 5]) {
                                        if (1 <= HaiList[(i * 9) + 6]) {
                                            if (1 <= HaiList[(i * 9) + 7]) {
                                                m_Yakuflag |= 0x400000000L;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return m_Yakuflag;
    }

    /**
     * True if the winning kind is the top of a hand run that does not start at rank 1, or the
     * bottom of one that does not end at rank 9. Example: 2-3-4 completed by the 4 (card_M 3)
     * gives true, 1-2-3 completed by the 3 (card_M 2) false. Called runs before index num are
     * ignored.
     */
    boolean finCheckRyanmen(int[] myHai, int[] Kui, int num, int myTm) {
        int TargetCard = 0;
        int card_M;

        TargetCard = getKind(myTm);
        card_M = getNum(myTm);

        for (int i = num; i < 4; i++) {
            if (0 == Kui[i]) {
                if ((myHai[i] + 2 == TargetCard) && (0 <= card_M - 3)) {
                    return true;
                }
                if ((myHai[i] == TargetCard) && (card_M + 3 < 9)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True for a middle wait, for 3 completing 1-2-3, for 7 completing 7-8-9, or when the winning
     * kind is the pair and no hand run starts or ends on that kind.
     */
    boolean finCheckKanPenTan(int[] myHai, int[] Kui, int num, int myTm) {
        int TargetCard = 0;

        TargetCard = getKind(myTm);

        for (int i = num; i < 4; i++) {
            if (0 == Kui[i]) {
                if (myHai[i] + 1 == TargetCard) {
                    return true;
                }
                if ((myHai[i] == TargetCard) && ((TargetCard % 9) == 6)) {
                    return true;
                }
                if ((myHai[i] + 2 == TargetCard) && ((TargetCard % 9) == 2)) {
                    return true;
                }
            }
        }

        if (myHai[4] == TargetCard) {
            for (int i = num; i < 4; i++) {
                if ((0 == Kui[i]) && ((myHai[i] == TargetCard) || (myHai[i] + 2 == TargetCard))) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Sums the table han of bits 0 to 27 from the closed or open table, then adds value honors and
     * dora; any yakuman bit returns 0, which finGetTokuten reads as a yakuman.
     */
    int finGetHan(long Yakuflag, int agariFla, int fanPai, int dora) {
        int Ret_Val = 0;

        // Any yakuman bit: no han count
        if (0L != (0x3fff0000000L & Yakuflag)) {
            return 0;
        } else {
            if ((agariFla & 0x1) != 0) {
                for (int i = 0; i < 28; i++) {
                    if (0L != (Yakuflag & (1L << i))) {
                        Ret_Val += MenzenHanList[i];
                    }
                }
            } else {
                for (int i = 0; i < 28; i++) {
                    if (0L != (Yakuflag & (1L << i))) {
                        Ret_Val += NakiHanList[i];
                    }
                }
            }
        }

        Ret_Val += fanPai + dora;
        return Ret_Val;
    }

    /**
     * Flat-hand wins score 20 fu on tsumo and 30 on ron. Other hands start at 22 on tsumo, 30 on a
     * closed ron or 20 on an open ron, add 2 for an edge, middle or pair wait, add fu per block by
     * type, doubled for terminal or honor kinds, and round up to ten.
     */
    int finGetFu(long yakuFlag, int[] MenteSu, int[] KuiKa, int nakiNum, int yakuFlag_Std, int kaze) {

        int fu = 0;

        // Pinfu has a fixed fu value
        if (0L != (yakuFlag & 0x100L)) {
            if (0 != (yakuFlag_Std & 0x2)) {
                fu = 20;
            } else {
                fu = 30;
            }
        } else {

            if (0 != (yakuFlag_Std & 0x2)) {
                fu = 22;
            } else if (0 != (yakuFlag_Std & 0x1)) {
                fu = 30;
            } else {
                fu = 20;
            }

            if (0 != (yakuFlag_Std & 0x400)) {
                fu += 2;
            }


            for (int i = 0; i < 5; i++) {
                switch (KuiKa[i]) {

                    // Concealed triplet 4 or 8, open triplet 2 or 4, concealed kan 16 or 32, open
                    // kan 8 or 16; the larger value applies to terminal and honor kinds.
                    case 1:
                        if (0L != (0x3fc060301L & ((long) 0x1 << MenteSu[i]))) {
                            fu += 8;
                        } else {
                            fu += 4;
                        }
                        break;

                    case 2:
                        if (0L != (0x3fc060301L & ((long) 0x1 << MenteSu[i]))) {
                            fu += 4;
                        } else {
                            fu += 2;
                        }
                        break;

                    case 3:
                        if (0L != (0x3fc060301L & ((long) 0x1 << MenteSu[i]))) {
                            fu += 32;
                        } else {
                            fu += 16;
                        }
                        break;

                    case 4:
                        if (0L != (0x3fc060301L & ((long) 0x1 << MenteSu[i]))) {
                            fu += 16;
                        } else {
                            fu += 8;
                        }
                        break;

                    case 5:
                        // Pair of dragons or value winds
                        if (0L != (((long) 0x1 << MenteSu[i]) & (0x380000000L |
                                (1L << (27 + m_BaKaze)) |
                                (1L << (27 + kaze))))) {
                            fu += 2;
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        // Example: 22 + 8 for a concealed terminal triplet is exactly 30; a closed ron 30 + 2 + 4
        // makes 36 and rounds to 40.
        if (0 != fu % 10) {
            fu = (fu / 10 + 1) * 10;
        }

        return fu;
    }

    /**
     * han 1 to 4 index a table column as han - 1, and the row is fu / 10 - 2, so 20 fu is row
     * 0 and 110 fu is row 9. fu must be 25 or a multiple of 10 from 20 to 110, or the index
     * leaves the table. Example: 30 fu, 3 han gives koNTokuTen[1][2] = 3900.
     */
    private static int finGetTokuten(int han, int fu, boolean oya) {
        final int[][] koNTokuTen =
                {
                        {1000, 1300, 2600, 5200},
                        {1000, 2000, 3900, 7700},
                        {1300, 2600, 5200, 8000},
                        {1600, 3200, 6400, 8000},
                        {2000, 3900, 7700, 8000},
                        {2300, 4500, 8000, 8000},
                        {2600, 5200, 8000, 8000},
                        {2900, 5800, 8000, 8000},
                        {3200, 6400, 8000, 8000},
                        {3600, 7100, 8000, 8000}
                };

        final int[][] oyaNTokuTen =
                {
                        {1500, 2000, 3900, 7700},
                        {1500, 2900, 5800, 11600},
                        {2000, 3900, 7700, 12000},
                        {2400, 4800, 9600, 12000},
                        {2900, 5800, 11600, 12000},
                        {3400, 6800, 12000, 12000},
                        {3900, 7700, 12000, 12000},
                        {4400, 8700, 12000, 12000},
                        {4800, 9600, 12000, 12000},
                        {5300, 10600, 12000, 12000}
                };

        // Scores for 25 fu
        final int koTen25[] = {800, 1600, 3200, 6400};
        final int oyaTen25[] = {1200, 2400, 4800, 9600};

        // han 0 means a yakuman; from 5 han, or 4 han with 40 fu or more, fixed limit scores apply
        // before the tables are read.
        if (true != oya) {
            if (0 == han) {
                return 32000;
            }

            if ((5 == han) || ((4 == han) && (40 <= fu))) {
                return 8000;
            }

            if ((6 == han) || (7 == han)) {
                return 12000;
            }

            if ((8 == han) || (9 == han) || (10 == han)) {
                return 16000;
            }

            if ((11 == han) || (12 == han)) {
                return 24000;
            }

            if (13 <= han) {
                return 32000;
            }

            han -= 1;
            if (25 == fu) {
                return koTen25[han];
            } else {
                // Example: a non-dealer with 40 fu and 2 han reads row 2, column 1, giving 2600.
                return koNTokuTen[(fu / 10) - 2][han];
            }
        } else {
            if (0 == han) {
                return 48000;
            }

            if ((5 == han) || ((4 == han) && (40 <= fu))) {
                return 12000;
            }

            if ((6 == han) || (7 == han)) {
                return 18000;
            }

            if ((8 == han) || (9 == han) || (10 == han)) {
                return 24000;
            }

            if ((11 == han) || (12 == han)) {
                return 36000;
            }

            if (13 <= han) {
                return 48000;
            }

            han -= 1;
            if (25 == fu) {
                return oyaTen25[han];
            } else {
                return oyaNTokuTen[(fu / 10) - 2][han];
            }
        }
    }

    /**
     * Counts value-honor triplets: round and seat wind only when they differ (a matching wind goes
     * through yaku bit 0x2000 instead), plus each dragon triplet. Example: seat wind 1 in round 0
     * with three of each wind gives 2.
     */
    private static int finGetFanPai(int[] Hai, int kaze) {
        int count = 0;

        if (m_BaKaze != kaze) {
            if (3 <= Hai[27 + m_BaKaze]) {
                count++;
            }
            if (3 <= Hai[27 + kaze]) {
                count++;
            }
        }
        for (int i = 0; i < 3; i++) {
            if (3 <= Hai[31 + i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts red tiles and dora targets over the concealed hand and every called group; hidden
     * indicators count when Yk holds a riichi bit (0x1 or 0x1000).
     */
    private static int finGetDora(int myPly, long Yk) {
        int res = 0;
        boolean Ura = (0L != (Yk & 0x1001L));

        for (int i = 0; i < m_TeHaiNum[myPly]; i++) {
            if (getHaiIsRed(m_TeHai[myPly][i])) {
                res++;
            }
            res += checkDora(getKind(m_TeHai[myPly][i]), Ura);
        }

        for (int i = 0; i < m_NakiNum[myPly]; i++) {
            // Kans hold four tiles
            int size = (0 != (m_NakiState[myPly][i] & 0x10c0)) ? 4 : 3;

            for (int j = 0; j < size; j++) {
                if (getHaiIsRed(m_NakiHai[myPly][i][j])) {
                    res++;
                }
                res += checkDora(getKind(m_NakiHai[myPly][i][j]), Ura);
            }
        }

        return res;
    }

    /**
     * Removes bits that a stronger yaku replaces; with m_Rule[1] at 1 a closed tsumo also loses
     * the flat-hand bit 0x100.
     */
    private static long finReCheckYaku(long YK) {
        // A yakuman drops all ordinary yaku
        if (0L != (0x3fff0000000L & YK)) {
            YK &= 0x3fff0000000L;
        }

        if (1 == m_Rule[1] && 0L != (4L & YK)) {
            YK &= ~0x100L;
        }

        // Ryanpeikou replaces iipeikou
        if (0L != (0x1000000L & YK)) {
            YK &= ~0x200L;
        }

        // Bits 0x2000000 and 0x800000 each remove 0x400000, and 0x8000000 removes 0x4000000.
        if (0L != (0x2000000L & YK)) {
            YK &= ~0x400000L;
        }

        if (0L != (0x800000L & YK)) {
            YK &= ~0x400000L;
        }

        if (0L != (0x8000000L & YK)) {
            YK &= ~0x4000000L;
        }

        if (0L != (0x40000000L & YK)) {
            YK &= ~0x20000000L;
        }

        return YK;
    }

    /**
     * Gives the CPU a random suited pair before the deal; sysHaiPai keeps these two slots filled.
     */
    private void CpuReady(boolean[] set_flg) {
        m_CpuAtama = 0;
        m_CpuAtama = MyRand(0, 26);
        m_TeHai[1][0] = sysSetHai(m_CpuAtama, set_flg);
        m_TeHai[1][1] = sysSetHai(m_CpuAtama, set_flg);
    }

    private int CpuSerchJunkHaiIndex() {
        // Removes two tiles of m_CpuAtama and every set it finds from a copy of the CPU counts,
        // scores each leftover kind, and discards the lowest score, lower meaning less useful.
        int Atama = 2;

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                cTeHai[i][j] = m_TeHaiList[1][i * 9 + j];
            }
        }

        for (int i = 0; i < 7; i++) {
            cTeHai[3][i] = m_TeHaiList[1][27 + i];
        }

        // Remove the pair and the complete sets; what is left are the discard candidates
        cTeHai[m_CpuAtama / 9][m_CpuAtama % 9] -= Atama;
        for (int i = 0; i < 4; i++) {
            if (3 == i) {
                for (int j = 0; j < 7; j++) {
                    if (3 == cTeHai[i][j]) {
                        cTeHai[i][j] -= 3;
                    }
                }
            } else {
                // Runs are stripped greedily with the same rule as getCategoryState; j advances
                // only when no run starts at it.
                for (int j = 0; j < 7; ) {
                    if ((0 != cTeHai[i][j + 0] % 3
                            && 0 < cTeHai[i][j + 1]) &&
                            0 < cTeHai[i][j + 2]
                    ) {
                        cTeHai[i][j + 0]--;
                        cTeHai[i][j + 1]--;
                        cTeHai[i][j + 2]--;
                    } else {
                        j++;
                    }
                }

                for (int j = 0; j < 9; j++) {
                    if (3 == cTeHai[i][j]) {
                        cTeHai[i][j] -= 3;
                    }
                }
            }
        }

        // weight starts above any reachable score; with nothing left over, retHaiIndex stays -1
        // and the last tile is discarded.
        int weight = 10000000;
        int retHaiIndex = -1;

        final int _DoraWeight = 10;
        final int _HonorPairWeight = 50;
        final int _YakuHaiWeight = 20;
        final int _YakuHaiPairWeight = 200;

        for (int i = 3, j = 0; j < 7; j++) {
            if (0 != cTeHai[i][j]) {
                int tmpIndex;
                int tmpWeight;
                tmpWeight = 0;

                tmpIndex = 27 + j;

                // Dragons and value winds are kept longer
                if (0L != ((1L << tmpIndex) & (0x380000000L | (1L << m_BaKaze + 27) | (1L << m_Kaze[1] + 27)))) {
                    // Value honors score 20, plus 200 as a pair; other honors score 1, plus 50 as
                    // a pair, so an isolated plain wind is usually the first discard.
                    tmpWeight += _YakuHaiWeight;
                    if (2 == cTeHai[i][j]) {
                        tmpWeight += _YakuHaiPairWeight;
                    }
                } else {
                    tmpWeight++;
                    if (2 == cTeHai[i][j]) {
                        tmpWeight += _HonorPairWeight;
                    }
                }

                // With m_Rule[12] above 0 each dora match adds 10, keeping dora longer.
                if (0 < m_Rule[12]) {
                    tmpWeight += _DoraWeight * checkDora(i * 9 + j, false);
                }

                if (tmpWeight < weight) {
                    weight = tmpWeight;
                    retHaiIndex = tmpIndex;
                }
            }
        }

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                if (0 != cTeHai[i][j]) {
                    int tmpIndex;
                    int tmpWeight;

                    tmpWeight = 0;
                    tmpIndex = i * 9 + j;
                    // Suited leftovers start at 30 for rank 1 or 9, 40 for rank 2 or 8 and 50 for
                    // middle ranks, then add 50 for a leftover neighbour within two ranks and 10
                    // for a neighbour anywhere in the hand; m_Rule[12] at 2 doubles the weight of
                    // adjacent neighbours for middle ranks.
                    if (0 == j) {
                        tmpWeight += 30;
                        if (0 < cTeHai[i][j + 1]) {
                            tmpWeight += 50;
                        } else if (0 < cTeHai[i][j + 2]) {
                            tmpWeight += 50;
                        }
                        if (0 < m_TeHaiList[1][tmpIndex + 1]) {
                            tmpWeight += 10;
                        } else if (0 < m_TeHaiList[1][tmpIndex + 2]) {
                            tmpWeight += 10;
                        }
                    } else if (1 == j) {
                        tmpWeight += 40;
                        if (0 < cTeHai[i][j - 1]) {
                            tmpWeight += 50;
                        } else if (0 < cTeHai[i][j + 2]) {
                            tmpWeight += 50;
                        }

                        if (0 < m_TeHaiList[1][tmpIndex - 1]) {
                            tmpWeight += 10;
                        } else if (0 < m_TeHaiList[1][tmpIndex + 2]) {
                            tmpWeight += 10;
                        }
                    } else if (7 == j) {
                        tmpWeight += 40;

                        if (0 < cTeHai[i][j + 1]) {
                            tmpWeight += 50;
                        } else if (0 < cTeHai[i][j - 2]) {
                            tmpWeight += 50;
                        }

                        if (0 < m_TeHaiList[1][tmpIndex + 1]) {
                            tmpWeight += 10;
                        } else if (0 < m_TeHaiList[1][tmpIndex - 2]) {
                            tmpWeight += 10;
                        }
                    } else if (8 == j) {
                        tmpWeight += 30;

                        if (0 < cTeHai[i][j - 1]) {
                            tmpWeight += 50;
                        } else if (0 < cTeHai[i][j - 2]) {
                            tmpWeight += 50;
                        }

                        if (0 < m_TeHaiList[1][tmpIndex - 1]) {
                            tmpWeight += 10;
                        } else if (0 < m_TeHaiList[1][tmpIndex - 2]) {
                            tmpWeight += 10;
                        }
                    } else {
                        tmpWeight += 50;
                        if (2 == m_Rule[12]) {
                            if (0 < cTeHai[i][j - 2]) {
                                tmpWeight += 50;
                            }
                            if (0 < cTeHai[i][j + 2]) {
                                tmpWeight += 50;
                            }
                            if (0 < cTeHai[i][j - 1]) {
                                tmpWeight += 50 + 50;
                            }
                            if (0 < cTeHai[i][j + 1]) {
                                tmpWeight += 50 + 50;
                            }
                        } else {
                            if (0 < cTeHai[i][j - 2]) {
                                tmpWeight += 50;
                            }
                            if (0 < cTeHai[i][j + 2]) {
                                tmpWeight += 50;
                            }
                            if (0 < cTeHai[i][j - 1]) {
                                tmpWeight += 50;
                            }
                            if (0 < cTeHai[i][j + 1]) {
                                tmpWeight += 50;
                            }
                        }
                        if (2 == m_Rule[12]) {
                            if (0 < m_TeHaiList[1][tmpIndex - 2]) {
                                tmpWeight += 10;
                            }

                            if (0 < m_TeHaiList[1][tmpIndex + 2]) {
                                tmpWeight += 10;
                            }
                            if (0 < m_TeHaiList[1][tmpIndex - 1]) {
                                tmpWeight += 10 + 10;
                            }

                            if (0 < m_TeHaiList[1][tmpIndex + 1]) {
                                tmpWeight += 10 + 10;
                            }
                        }

                        // A leftover middle pair adds 80.
                        if (2 == cTeHai[i][j]) {
                            tmpWeight += 80;
                        }
                    }

                    if (0 < m_Rule[12]) {
                        tmpWeight += _DoraWeight * checkDora(i * 9 + j, false);
                    }

                    if (tmpWeight < weight) {
                        weight = tmpWeight;
                        retHaiIndex = tmpIndex;
                    }
                }
            }
        }

        // Among copies of the chosen kind the one with the highest id is returned as a hand index.
        sortHai(m_TeHai[1], 14);
        int maxHai = -1;
        int dropIndex = m_TeHaiNum[1] - 1;

        for (int i = 0; i < m_TeHaiNum[1]; i++) {
            if ((retHaiIndex == getKind(m_TeHai[1][i])) &&
                    (maxHai < m_TeHai[1][i]))
            {
                maxHai = m_TeHai[1][i];
                dropIndex = i;
            }
        }
        return dropIndex;
    }

    /**
     * Chooses the CPU action after a draw: tsumo win first, then concealed kan, then riichi,
     * otherwise a discard index. The codes equal the option bits sKyoku tests: 0x2000, 0x80 and
     * 0x4000.
     */
    private int CpuDropHai(int flag) {
        if (0 != (0x2000 & flag)) {
            return 8192;
        }
        if (0 != (0x80 & flag)) {
            return 128;
        }
        if (0 != (0x4000 & flag)) {
            return 16384;
        }
        return CpuSerchJunkHaiIndex();
    }

    /**
     * Chooses the CPU reaction to a discard: ron if offered, a pon only of a dragon or value wind
     * held exactly twice, otherwise pass (0x100000); kans and chi are declined.
     */
    private int CpuTakeWait(int flag) {
        if (0 != (0x20 & flag)) {
            return 32;
        }
        // Only call on a dragon or value wind when holding a pair of it
        if (0 != (0x100 & flag)) {
            if (0L != ((1L << getKind(m_ActHai)) & (0x380000000L | (1L << m_BaKaze + 27) | (1L << m_Kaze[m_ActPly] + 27))) &&
                    2 == m_TeHaiList[1][getKind(m_ActHai)])
            {
                return 256;
            }
        }
        return 1048576;
    }

    /**
     * Returns the first candidate built by gSelectHai.
     */
    private static int CpuSelectHai(int flag, int[] selList, int selNum) {
        int sel = 0;
        if (16384 != flag) {
            return selList[sel];
        }
        return selList[sel];
    }

    /**
     * Draws num right-aligned so its last digit ends at x; sheet 29 uses 12-pixel digits and the
     * others 9, with the minus sign in column 10. Example: -250 draws 0, 5, 2 leftwards then the
     * sign and returns 4. Sheet 32 is drawn as text and returns 0.
     */
    private static int DrawNumbers(Graphics g, int imgType, int num, int x, int y) {

	int figureWidth = m_Img[imgType].getWidth() / 11;
	int ketaNum = 0;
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
	    ketaNum++;
	}
	// digits are drawn right to left
	for (;;) {
	    x -= figureWidth;
	    DrawImage(g, m_Img[imgType], x, y,
			 (num % 10) * figureWidth, 0,
			 figureWidth, m_Img[imgType].getHeight(), Sprite.TRANS_NONE);
	    num /= 10;
	    ketaNum += 1;
	    if (num <= 0) break;
	}

	if (negaFlag != 0) {
	    DrawImage(g, m_Img[imgType], x - figureWidth, y,
			 (10) * figureWidth, 0,
			 figureWidth, m_Img[imgType].getHeight(), Sprite.TRANS_NONE);
	}

	return (ketaNum);
    }

    /**
     * Each yaku sheet holds 22 labels of 114 by 24 in two columns of 11 rows. Example: yaku 25
     * uses sheet 28, column 0, row 3.
     */
    private static void DrawYaku(Graphics g, int yaku, int x, int y)
    {
	DrawImage(g, m_Img[(yaku / 22) + 27], x, y, 
		     ((yaku % 22) / 11) * 114, ((yaku % 22) % 11) * 24, 
		     114, 24, Sprite.TRANS_NONE);
    }

    /**
     * Starts a game frame from the cached table image in m_BgImg.
     */
    private static void DrawAll()
    {

    	g.setColor(0x0, 0x38, 0x5C);
		g.fillRect(0, 0, 208, 276);
		DrawImage(g, m_BgImg, 0, 0);
    }

    /**
     * Renders the whole table into g (callers pass bg): rivers, called groups, both hands, dealer
     * marker, sticks, scores, draws left and indicators. RTime shows the CPU hand face up; on_F
     * shows the hidden indicators under the revealed ones.
     */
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

	if (1 == m_Oya) 
	    DrawImage(g, m_Img[34], 
			 208 -  m_Img[23].getWidth() - 10, 88 + off_y, 
			 0, 32 - m_BaKaze * 32, 31, 32, Sprite.TRANS_NONE);	
	else DrawImage(g, m_Img[23], 
			  208 - m_Img[23].getWidth() - 10, 88 + off_y, 
			  0, m_BaKaze * 32, 31, 32, Sprite.TRANS_NONE);	

	DrawImage(g, m_Img[24], 4, 96 + off_y);
	DrawNumbers(g, 32, m_ReachStick, 
		       38 + (m_Img[32].getWidth()/11) * 2,
		       94 + off_y);
	DrawNumbers(g, 32, m_HonBaStick, 
		       38 + (m_Img[32].getWidth()/11) * 2,
		       (94 + 11) + off_y);

	DrawImage(g, m_Img[33], 0, 218 + off_y, 
		     0, 0, 120, 23, Sprite.TRANS_NONE);
	DrawNumbers(g, 32, m_Tokuten[0], 94, 222 + off_y);

	DrawImage(g, m_Img[33], 88, 0, 
		     120, 0, 120, 23, Sprite.TRANS_NONE);
	DrawNumbers(g, 32, m_Tokuten[1], 198, 5);

	DrawNumbers(g, 32, m_YamaHaiNum, 206, 105 + off_y);

	// Face-down replacement tiles: the first spot is drawn while more than two remain, the second
	// while any remain.
	if (2 < m_RinsyanNum) {
	    DrawHai(g, 
		       136, 68, 91 + off_y, 0);
	}
	if (0 < m_RinsyanNum) {
	    DrawHai(g, 136, 82, 91 + off_y, 0);
	}
	// Five indicator spots at x 96 to 152; unrevealed ones show a back (id 136).
	for (int i = 0; i < 5; i++) {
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

    /**
     * Erases a player-0 hand slot by copying the table image over it; with bSaveImg the area is
     * also queued for RemoveAfterImage, so a blinking tile alternates between this and DrawTeHai.
     */
    private static void DrawHideTeHai(Graphics g, 
					int ply, int index, boolean bSaveImg)
    {
	if (0 == ply) {
	    DrawImage(g, 
			 m_Img[22], 
			 0 + index * 14, 187 + off_y, 
			 0 + index * 14, 187, 14, 27, Sprite.TRANS_NONE);
	    if(bSaveImg)
			SaveAfterImage(0 + index * 14, 187 + off_y,
				m_BgImg, 0 + index * 14, 187 + off_y, 14, 27);
	}
    }

    private static void DrawHideHouHai(Graphics g,
					int ply, int index, boolean bSaveImg)
    {
	int x;
	int y;
	int w;
	int h;
	if (0 == ply) {
	    // Player 0's river runs left to right in rows of 13 going down; the riichi tile lies
	    // sideways 13 pixels lower, and later tiles in its row shift right by 13. Example: index
	    // 14 without riichi sits at x 23, y 151 + off_y.
	    x = 9 + (index % 13) * 14;
	    y = (124 + (index / 13) * 27) + off_y;
	    if (index == m_Reach[ply]) {
		y += 13;
		w = 27;
		h = 14;
	    } else if (-1 != m_Reach[ply] &&
		       index >= m_Reach[ply]  &&
		       (13 > index || m_Reach[ply] >= 13)) {
		x += 13;
		w = 14;
		h = 27;
	    } else {
		w = 14;
		h = 27;
	    }
	}
	else {
	    // The CPU river mirrors it, right to left from x 188 with rows going up.
	    x = 188 + (index % 13) * -14;
	    y = (60 + (index / 13) * -27) + off_y;
	    if (index == m_Reach[ply]) {
		x -= 13;
		w = 27;
		h = 14;
	    } else if (-1 != m_Reach[ply] &&
		       index >= m_Reach[ply]  &&
		       (13 > index || m_Reach[ply] >= 13)) {
		x -= 13;
		w = 14;
		h = 27;
	    } else {
		w = 14;
		h = 27;
	    }
	}
	// m_Img[22] is drawn at off_y, so its source y is the screen y less off_y.
	DrawImage(g, m_Img[22], x, y, x, y - off_y, w, h, Sprite.TRANS_NONE);
	if(bSaveImg)
		SaveAfterImage(x, y, m_BgImg, x, y, w, h);
    }

    /**
     * Shows an action banner for 8 accepted frames, about 0.8 s. type comes from val: 0x20 gives
     * 0, 0x2000 1, 0x4000 2, any kan 3, pon 4, anything else 5; the banner cell is column type /
     * 3, row type % 3 of m_Img[17].
     */
    private void DrawActAnime(int ply, int val)
    {
	f_resume = true;
	int type = 5;
	if (0 != (val & (0x1 << 5))) type = 0;
	else if (0 != (val & (0x1 << 13))) type = 1;
	else if (0 != (val & (0x1 << 14))) type = 2;
	else if (0 != (val & ((0x1 << 6) | (0x1 << 7) | (0x1 << 12)))) type = 3;
	else if (0 != (val & (0x1 << 8))) type = 4;

	// Banners from type 2 up request sound 0.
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
		if (1 == ply) {
	    	DrawImage(g, m_Img[17], 
			     69, 18,
			     (type / 3) * 101, ((type % 3) * 36), 101, 36, Sprite.TRANS_NONE);
		} else {
		    DrawImage(g, m_Img[17],
				     69, 186,
				     (type / 3) * 101, ((type % 3) * 36), 101, 36, Sprite.TRANS_NONE);
		}
		repaint(0, 0, getWidth(), getHeight());
		serviceRepaints();
		aa++;
	    }
    	}
    }

    /**
     * Draws one hand slot. For player 0, fGame raises the tile by 3 pixels and refills the strip
     * below it from the table image to mark the cursor; the CPU hand runs right to left from x
     * 196, face down unless fRiichi.
     */
    private void DrawTeHai(Graphics g, int ply, int index, boolean fGame, boolean fRiichi, boolean fSaveImage)
    {
	if (255 == m_TeHai[ply][index]) return;

	if (0 == ply) {
	    if (!fGame) {
		DrawHai(g, m_TeHai[0][index],
			     0 + index * 14, 187 + off_y, 0);
		if(fSaveImage)
			SaveAfterImage(0 + index * 14, 187 + off_y,
				m_BgImg, 0 + index * 14, 187 + off_y, 14, 27);
	    } else {
			DrawHai(g, m_TeHai[0][index],
					 (index * 14) + 0, 184 + off_y, 0);
			DrawImage(g, m_Img[22],
						 ((index)*14) + 0, 211 + off_y,
						 ((index)*14) + 0, 211, 14, 3, Sprite.TRANS_NONE);
			if(fSaveImage)
				SaveAfterImage(0 + index * 14, 184 + off_y,
					 m_BgImg, 0 + index * 14, 184 + off_y, 14, 30);
		}
	}
	else {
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

    /**
     * Draws one discard with the same geometry as DrawHideHouHai, the riichi tile through
     * DrawLyingHai.
     */
    private void DrawHouHai(Graphics g, int ply, int index)
    {
	if (0 == ply) {
	    int x = 9 + (index % 13) * 14;
	    int y = ((124 + (index / 13) * 27) + off_y);
	    if (index == m_Reach[ply]) {
		y += 13;
		DrawLyingHai(g, m_HouHai[ply][index], x, y, 0);
	    } else if (-1 != m_Reach[ply] &&
		       index >= m_Reach[ply]  &&
		       (13 > index || m_Reach[ply] >= 13)) {
		x += 13;
		DrawHai(g, m_HouHai[ply][index], x, y, 0);
	    } else {
		DrawHai(g, m_HouHai[ply][index], x, y, 0);
	    }
	}
	else {
	    int x = 188 + (index % 13) * -14;
	    int y = ((60 + (index / 13) * -27) + off_y);
	    if (index == m_Reach[ply]) {
		x -= 13;
		DrawLyingHai(g, m_HouHai[ply][index], x, y, 1);
	    } else if (-1 != m_Reach[ply] &&
		       index >= m_Reach[ply]  &&
		       (13 > index || m_Reach[ply] >= 13)) {
		x -= 13;
		DrawHai(g, m_HouHai[ply][index], x, y, 1);
	    } else {
		DrawHai(g, m_HouHai[ply][index], x, y, 1);
	    }
	}
    }

    /**
     * Player 0's groups go leftward from the right edge, 42 pixels each: a concealed kan (128)
     * shows backs at both ends, state 64 draws four overlapping tiles with a divider line, and
     * other groups show slot 0, the called tile, lying sideways at the left.
     */
    private void DrawNakiHai(Graphics g, int ply)
    {
	if (0 == ply) {
	    for (int i = 0; i < m_NakiNum[ply]; i++) {
		int x = 208 -  (3 * (i + 1) * 14);
		int y = 187 + off_y;

		if (128 == m_NakiState[ply][i]) {
		    DrawHai(g, 136, x, y, 0);
		    DrawHai(g, 136, x + 28, y, 0);
		    DrawHai(g, m_NakiHai[ply][i][0], x + 7, y, 0);
		    DrawHai(g, m_NakiHai[ply][i][1], x + 21, y, 0);
		}
		else if (64 == m_NakiState[ply][i]) {
		    DrawHai(g, m_NakiHai[ply][i][2], x, y, 0);
		    DrawHai(g, m_NakiHai[ply][i][3], x + 28, y, 0);
		    DrawHai(g, m_NakiHai[ply][i][0], x + 7, y, 0);
		    DrawHai(g, m_NakiHai[ply][i][1], x + 21, y, 0);
		    g.setColor(0xBD, 0xC3, 0xAD);
		    g.drawLine(x + 7 - 1, y, x + 7 - 1, y + 27 - 1);
		}
		else {
		    int j = 2;
		    for (; 0 < j; j--) {
			DrawHai(g, m_NakiHai[ply][i][j], 
				x + j * 14, y, 0);
		    }
		    DrawLyingHai(g, m_NakiHai[ply][i][j], 
				 x + j * 14, y + 13, 0);
		}
	    }
	} else {
	    for (int i = 0; i < m_NakiNum[ply]; i++) {
		int x = 14 * (3 * i + 2);
		int y = 0 + off_y;

		if (128 == m_NakiState[ply][i]) {
		    DrawHai(g, 136, x, y, 1);
		    DrawHai(g, 136, x - 28, y, 1);
		    DrawHai(g, m_NakiHai[ply][i][0], x - 7, y, 1);
		    DrawHai(g, m_NakiHai[ply][i][1], x - 21, y, 1);
		}
		else if (64 == m_NakiState[ply][i]) {
		    DrawHai(g, m_NakiHai[ply][i][2], x, y, 1);
		    DrawHai(g, m_NakiHai[ply][i][3], x - 28, y, 1);
		    DrawHai(g, m_NakiHai[ply][i][0], x - 7, y, 1);
		    DrawHai(g, m_NakiHai[ply][i][1], x - 21, y, 1);
		    g.setColor(0xBD, 0xC3, 0xAD);
		    g.drawLine(x - 21 - 1, y, x - 21 - 1, y + 27 - 1);
		}
		else {
		    int j = 2;
		    for (; 0 < j; j--) {
			DrawHai(g, m_NakiHai[ply][i][j], 
				x - j * 14, y, 1);
		    }
		    DrawLyingHai(g, m_NakiHai[ply][i][j], 
				 x - j * 14 - 13, y, 1);
		}
	    }
	}
    }

    /**
     * Id 255 draws nothing and 136 a back. Direction 0 takes the face at column rank, row
     * category; direction 1 draws a blank frame, then the upside-down face from sheet 36 or 39,
     * whose cells are in reversed order.
     */
    private void DrawHai(Graphics g, int idx, int x, int y, int direction)
    {
	if (255 == idx) return;
	if (136 == idx) {
	    DrawImage(g, m_Img[20], x, y,
			 getNum(idx) * 14, getCategory(idx) * 27, 14, 27, Sprite.TRANS_NONE);
	    return;
	}
	int color;
	if (getHaiIsRed(idx)) color = 26;
	else color = 20;

	if (0 == direction) {
	     DrawImage(g, m_Img[color], x, y,
			 getNum(idx) * 14, getCategory(idx) * 27, 14, 27, Sprite.TRANS_NONE);
	}
	else {
	    DrawImage(g, m_Img[20], x, y, 
			 56, 81, 14, 27, Sprite.TRANS_NONE);
	    switch (color) {
	    case 20:
		DrawImage(g, m_Img[36],
			     x + 1, y + 1, 
			     (8 - getNum(idx)) * 14 + 1, (3 - getCategory(idx)) * 27 + 7, 12, 19, Sprite.TRANS_NONE);
		break;
	    case 26:
		DrawImage(g, m_Img[39],
			     x + 1, y + 1, 
			     (8 - getNum(idx)) * 14 + 1, (2 - getCategory(idx)) * 27 + 7, 12, 19, Sprite.TRANS_NONE);
		break;
	    }
	}
    }

    /**
     * Draws a sideways tile of 27 by 14; direction picks the sheet, and red tiles use their own
     * sheets.
     */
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
			getCategory(idx) * 27, (8 - getNum(idx)) * 14, 27, 14, Sprite.TRANS_NONE);
			break;
	    case 26:
		DrawImage(g, m_Img[40], x, y,
			     getCategory(idx) * 27, (8 - getNum(idx)) * 14, 27, 14, Sprite.TRANS_NONE);
		break;
	    }
	}
	else {
	    switch (color) {
	    case 20:
			DrawImage(g, m_Img[35], x, y, 
			(3 - getCategory(idx)) * 27, getNum(idx) * 14, 27, 14, Sprite.TRANS_NONE);
			break;
	    case 26:
			DrawImage(g, m_Img[38], x, y,
			(2 - getCategory(idx)) * 27, getNum(idx) * 14, 27, 14, Sprite.TRANS_NONE);
			break;
	    }
	}
    }

    /**
     * Plays hands until the game ends, then shows the end screen and updates the statistics;
     * returns -1 when a hand was left for the title.
     */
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

	    if (-1 == che) {
            return -1;
        }
	    // With m_Rule[3] at 0 a player below zero points ends the game.
	    if (0 == m_Rule[3]) {
	    	int playerMinus = 0;
	    	for (int i = 0; i < 2; i++) {
	    		if (m_Tokuten[i] < 0)
	    			playerMinus++;
	    	}
	    	if (0 != playerMinus) break;
	    }
	    // honba rises after every hand, up to 99, and is reset after a non-dealer win (che 2). che
	    // 1 or 2 passes the deal; che 0 keeps it.
	    m_HonBaStick = MyMin(99, m_HonBaStick + 1);
	    if (1 <= che)
	    {
	    	if (2 == che) m_HonBaStick = 0;
	    	m_Oya = getSimoCha(m_Oya);
	    	// The round wind advances when the deal returns to player 0, and reaching 2 ends the
	    	// game, after four hands when the deal never stays.
	    	if (0 == m_Oya) m_BaKaze++;
	    	if (2 == m_BaKaze) break;
	    }
	}
	gGameEnd();

	// The last score, game count, win count (more points than the CPU) and best final points are
	// recorded here; sTitleMain saves them later.
	m_Score = m_Tokuten[0];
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

    private int sKyoku()
	{
		// Runs one hand as a loop over m_ActMode; returns 0 when the dealer keeps the deal, 1 when
		// it passes after a draw, 2 after a non-dealer win and -1 when the player left for the
		// title.
		m_ActMode = 0;
		while(true)
		{
			if (0 == m_ActMode)		//配牌
			{
				//サブルーチンをコール
				sysHaiPai();

				//プレイヤーの風をセット
				//親から順に風を割り当てる
				m_ActPly = m_Oya;
				// Seat winds start at 0 for the dealer.
				int ply = m_ActPly;
				for (int i = 0; i < 2; i++)
				{
					m_Kaze[ply] = i;
					ply = getSimoCha(ply);
				}

				//モード更新
				m_ActMode = 1;
			}
			else if (1 == m_ActMode)		//通常ツモ
			{
				//サブルーチンをコール
				sysTumo();

				//モード更新
				m_ActMode = 3;
			}
			else if (2 == m_ActMode)	//カン後のツモ
			{
				//サブルーチンをコール
				sysRinsyanTumo();

				//モード更新
				m_ActMode = 3;
			}
			else if (3 == m_ActMode)	//通常ツモの次のアクション
			{
				trgKey=0;
				
				//次アクション状態を決定
				m_ActPlan = 0;	//アクションの目的セット
				// Option bits gathered after the draw: 0x2000 tsumo, 0x4000 riichi, 0x80 concealed
				// kan, 0x1000 added kan.
				int takeWait = 0;
				takeWait |= checkTumoAgari(m_ActPly);
				takeWait |= checkReach(m_ActPly);
				takeWait |= checkAnKan(m_ActPly);
				takeWait |= checkKaKan(m_ActPly);

				//策定された次アクションを行う
				int nAction = gDropHai(takeWait);
				// gDropHai returns -1 for the title, a hand index 0 to 31 to discard, or an option
				// bit.
				if (-1 == nAction){
					return -1;
				}else if (0 == (nAction &~ 31)){			//捨てる牌
					//サブルーチンをコール
					sysDrop(nAction);
					//モード更新
					m_ActMode = 5;
				}else if (0 != (nAction & 0x1080)){	//暗カン・加カン
					//サブルーチンをコール						(選択フェーズ)
					DrawActAnime(m_ActPly, nAction);	//アクションアニメーション
					int selectBit = gSelectHai(nAction, 0);	
					// An added kan (0x1000) first lets the opponent try to rob it in mode 4; a
					// concealed kan goes straight to the replacement draw.
					if (4096 == sysTumoNaki(selectBit, nAction)){	//槍槓
						//モード更新
						m_ActMode = 4;
					}else{
						//モード更新
						m_ActMode = 2;
					}
				}else if (0 != (nAction & 0x4000)){		//立直
					int Reach = 0;
					
					//サブルーチンをコール						(選択フェーズ)
					DrawActAnime(m_ActPly, nAction);		//アクションアニメーション
                    int selectBit = gSelectHai(nAction,sysReach());	
					// The lowest selected bit is the hand index of the riichi discard.
					for (Reach=0; Reach<14;Reach++) {if (0!=((1<<Reach)&selectBit))	break;}
					//サブルーチンをコール						(実行フェーズ)
					sysDrop(Reach);
					//モード更新
					m_ActMode = 5;
				}else{												//ツモ和了
					DrawActAnime(m_ActPly, nAction);	//アクションアニメーション

					//サブルーチンをコール
					gAgari(m_ActPly,0xff);
					gScore(m_ActPly,false);

                    return (m_ActPly == m_Oya)? 0:2;
				}
			}
			else if (4 == m_ActMode)		//槍槓
			{
				// 0x100000 means pass; the loop runs once because there is a single opponent.
				int takeWait = 0x100000;
				m_TargetPly = m_ActPly;
				
				for (int i=0; i<1; i++){
					m_ActPly = getSimoCha(m_ActPly);
					//m_ActPlyとm_TargetPlyの位置関係が逆転

					//アクション状態を進める
					takeWait = 0 | checkRonAgari(m_ActPly, m_ActHai);
					
					//サブルーチンをコール							(反応選択フェーズ)
					takeWait = gTakeWait(takeWait);

					if (32 == takeWait){
						//ループ脱出
						break;
					}else if (-1 == takeWait){
						return -1;
					}
				}

				// No ron: the kan player takes the replacement draw.
				if (0x100000 == takeWait)
				{
					m_ActPly = m_TargetPly;	//m_ActPlyをプレイヤ－に戻す
					//カン後のツモへ
					m_ActMode = 2;
				}
				else
				{

					//サブルーチンをコール
					DrawActAnime(m_ActPly,takeWait);	//アクションアニメーション
					gAgari(m_ActPly,m_ActHai);
					gScore(m_ActPly,false);
                    // Chankan ron returns 0 when the dealer wins and 2 otherwise, the same as tsumo.
                    return (m_ActPly == m_Oya)? 0:2;
				}
			}
			else if (5 == m_ActMode)		//捨てる牌（一般）
			{
				int takeWait = 0;
				int tumoActPly = -1;
                // The lowest reaction code is kept: ron 32, then the call bits, while a pass
                // (0x100000) leaves tumoActPly at -1.
                int minTumoResult = 0x0100000;
				m_TargetPly = m_ActPly;
				
				for (int i=0; i<1; i++){
					m_ActPly = getSimoCha(m_ActPly);
					//m_ActPlyとm_TargetPlyの位置関係が逆転
	
					//アクション状態を進める
					takeWait |= checkRonAgari(m_ActPly, m_ActHai);
					takeWait |= checkMinKan(m_ActPly, m_ActHai);
					takeWait |= checkPon(m_ActPly, m_ActHai);
					// Chi is offered only to the next seat, which with two players is the other
					// player.
					if (m_ActPly == getSimoCha(m_TargetPly)){
						takeWait |= checkChi(m_ActPly, m_ActHai);
					}

					//サブルーチンをコール							(反応選択フェーズ)
					//次のツモアクションを先に選択する
					int result = gTakeWait(takeWait);
					if(result < minTumoResult){
						tumoActPly = m_ActPly;
						minTumoResult = result;
					}

					if (-1 == result){
						return -1;
					}
				}

				//次のツモアクションが成立
				if (-1 != tumoActPly){
					m_ActPly = tumoActPly;
					int tumoResult = minTumoResult;
					//ロンアクション			成立
					if (32 == tumoResult)
					{
						// A ron returns before the riichi stick of this discard is charged below.
						DrawActAnime(m_ActPly,tumoResult);	//アクションアニメーション
						gAgari(m_ActPly,m_ActHai);
						gScore(m_ActPly,false);
            			return (m_ActPly == m_Oya)? 0:2;
					}else{
						// The chosen tile bits and action go straight to sysNaki; an open kan (64)
						// continues with a replacement draw, pon and chi with the discard phase.
						DrawActAnime(m_ActPly, tumoResult);
						//選択と実行を同時にする
						sysNaki(gSelectHai(tumoResult, 0), tumoResult);
						//モード更新　　「カンによってツモ」もしくは「ポンやチーの後」
						m_ActMode = (64 == tumoResult)? 2:3;
					}
				}else{
					//鳴きなし　山が残っていれば次のツモ、無ければ流局
					if (0 < m_YamaHaiNum)
					{
						m_ActPly = getSimoCha(m_TargetPly);
						//モード更新
						m_ActMode = 1;
					}else{
						// With no draws left, an uncalled discard ends the hand as a draw.
						m_ActMode = 6;
					}
				}
				
				//立直
				if (0 != (m_ActPlan & 1))
				{
					//立直牌の供託　→　点棒
					sysSetReachStick(m_TargetPly);
				}

				//フリテン
				if (0 != (m_ActPlan & 2)){
					//フリテン情報セット
					sysSetHuriten(m_TargetPly, m_ActHai);
				}

				//ドラをめくる
				if (2 != m_Rule[6]){
					// Indicators shown are one plus the replacement draws made: 4 - 3 + 1 = 2
					// after one; with m_Rule[6] at 2 the count is left alone.
					m_DoraNum = 4 - (m_RinsyanNum) + 1;
				}
			}
			else if (6 == m_ActMode)		//流局
			{
				//サブルーチンをコール
				gScore(m_ActPly,true);

				//流局時のルールに従って結果を返す
				if (0 == m_Rule[11]){
					// m_Rule[11] at 0 keeps the dealer after every draw, at 1 only when the dealer
					// is tenpai; other values pass the deal.
					return 0;
				}
				if (1 == m_Rule[11] && checkTenPai(m_Oya)){
					return 0;
				}
				return 1;
			}
		}
    }



    //==========================================================================================
    // キー操作
    //==========================================================================================
    private int gDropHai(int takeWait)
    {
		// Returns the action after a draw: a hand index to discard, an option bit from the menu,
		// or -1 for the title. The cursor starts on the last slot, where the drawn tile sits.
		int			dropHai;
		
		f_resume=true;
		dropHai = m_TeHaiNum[m_ActPly] -1;

    	// The table is rendered once into bg; later frames copy it with DrawAll and draw only the
    	// cursor tile over it.
    	RePaintBG(bg, false, false);
		if (1 == m_ActPly){

			//CPUの実行フェーズ
    		DrawAll();
			repaint(0, 0, getWidth(), getHeight());
			serviceRepaints();
	
			// A CPU in riichi with no options discards the drawn tile; otherwise CpuDropHai
			// decides.
			if ((-1 == m_Reach[m_ActPly]) || (0 != takeWait))
			{
				dropHai = CpuDropHai(takeWait);
			}
		}else{

            // A player in riichi discards the drawn tile automatically unless an option exists,
            // and then only gets the action menu.
            if (-1 != m_Reach[m_ActPly]){
            	//立直中はツモ切り、アクションがあればメニュー表示
            	if (0 == takeWait){
            		return dropHai;
            	}
            	int luResult = gPopMenu(takeWait);
            	if(m_Sound)
            		setCommandLabel(0, "\u266a\uff75\uff8c");
            	else
            		setCommandLabel(0, "\u266a\uff75\uff9d");
            	// Cancel in the menu (0x100000) still discards the drawn tile; the menu's title
            	// entry (0x200000) becomes -1.
            	if (0x100000 == luResult){
            		return dropHai;
            	}
            	if (0x200000 == luResult){
            		return -1;
            	}
            	return luResult;
            }

            // Labels on this screen: 1 title, 2 version, 3 exit; label 0 stays the sound toggle.
            setCommandLabel(1, "\uff80\uff72\uff84\uff99");
            setCommandLabel(2, "\uff8a\uff9e\uff70\uff7c\uff9e\uff6e\uff9d");
            setCommandLabel(3, "\u7d42\u4e86");
            	
       		// Short pauses let the draw be seen before input counts; keys pressed during them are
       		// cleared.
       		majyan.sleep(300L);
			trgKey=0;
				
    		DrawAll();
	    	DrawTeHai(g,0,dropHai,true,false,true);
		    repaint(0, 0, getWidth(), getHeight());
    		serviceRepaints();
    		    
			majyan.sleep(500L);

			trgKey=0;
				
			action_flg = true;
        	while(true){
	    		if(!CheckTime(100))	 continue;
		    	if(CheckResume())	 f_resume = true;
        		
        		SelMenu = getSelectCommand();
        	      	            		
        		if(SelMenu == 0){
        			trgKey = 0;
        			
	            	m_Sound = !m_Sound;
    	    		if(m_Sound)
    					setCommandLabel(0, "\u266a\uff75\uff8c");
        			else
        				setCommandLabel(0, "\u266a\uff75\uff9d");
					saveSound();
					
				} else if (SelMenu == 1) {
					trgKey = 0;
					
					inLoading = true;
					inChange = true;
					isSave = true;

			        DrawAll();
			        repaint(0, 0, 60, 18 * iCommandCnt);
			        serviceRepaints();
			        action_flg = false;
			        
					return -1;
				} else if(SelMenu == 2){
					trgKey = 0;
					showVer = true;
				} else if (SelMenu == 3){
					trgKey = 0;
					gameExit();
				} else if (65536 == trgKey){		//メニュー
        			trgKey = 0;
        			action_flg = false;
        			
        			int luResult = gPopMenu(takeWait);
    			    if(m_Sound)
    					setCommandLabel(0, "\u266a\uff75\uff8c");
        			else
        				setCommandLabel(0, "\u266a\uff75\uff9d");
                    setCommandLabel(1, "\uff80\uff72\uff84\uff99");
        			action_flg = true;
        			
		   			if (0x100000 == luResult){
						f_resume=true;
						continue;
           			}
           			
           			if (0x200000 == luResult){
        				luResult = -1;
           			}
        			action_flg = false;
        			
        			return luResult;
        		} else if((4096 == trgKey) || (8 == trgKey)){		//左
        			trgKey = 0;
					dropHai--;
					if(-1 == dropHai) dropHai =m_TeHaiNum[m_ActPly]-1;
				} else if((8192 == trgKey)||(32 == trgKey)){		//右
					trgKey = 0;
					dropHai = (dropHai+1)%m_TeHaiNum[m_ActPly];
				} else if((16384 == trgKey)||(16 == trgKey)){		//決定
        			trgKey = 0;
    	    		action_flg = false;
					return dropHai;
				}
				
				dispVer(g);

		    	//描画の更新
        		if(f_resume){
					// A full redraw resets the overlay list; otherwise the previous cursor tile is
					// erased by restoring its saved background.
					DrawAll();
					InitAfterImage();
		            f_resume = false;
				} else {
                    RemoveAfterImage();
        		}
				DrawTeHai(g,0, dropHai,true,false,true);
				repaint(0, 0, getWidth(), getHeight());
				serviceRepaints();
        		
        	}
		}
    	return dropHai;
    }
    

    //==========================================================================================
    // 反応キー操作（ツモアクションを含む）
    //==========================================================================================
    private int gTakeWait(int takeWait)
    {
    	// Returns the reaction to a discard or added kan: 0x100000 to pass, an option code from
    	// the menu or the CPU, or -1 for the title; with no options it passes at once.
    	int tick=0;
		f_resume=true;
		
		if (0 == takeWait) return 0x100000;
		
    	RePaintBG(bg, false, false);

		if (1 == m_ActPly){

			//CPUの実行フェーズ
    		DrawAll();
			repaint(0, 0, getWidth(), getHeight());
			serviceRepaints();

			takeWait = CpuTakeWait(takeWait);

		}else{

    		InitKey();
    	
			setCommandLabel(1, "\uff80\uff72\uff84\uff99");
			setCommandLabel(2, "\uff8a\uff9e\uff70\uff7c\uff9e\uff6e\uff9d");
			setCommandLabel(3, "\u7d42\u4e86");
   			
			action_flg=true;
	   		while(true){
	    		if(!CheckTime(100))	 continue;
		    	if(CheckResume())	 f_resume = true;
		    				
	    		SelMenu = getSelectCommand();
	    		 
				if(SelMenu == 0){
	            	trgKey = 0;
    		    	
	            	m_Sound = !m_Sound;
        	    	if(m_Sound)
        				setCommandLabel(0, "\u266a\uff75\uff8c");
	            	else
    	            	setCommandLabel(0, "\u266a\uff75\uff9d");
					saveSound();
	
				} else if (SelMenu == 1) {
					trgKey = 0;
					
					inLoading = true;
					inChange = true;
					isSave = true;

			        DrawAll();
			        repaint(0, 0, 60, 18 * iCommandCnt);
			        serviceRepaints();
			        action_flg = false;
			        
					return -1;
				} else if(SelMenu == 2){
					trgKey = 0;
					showVer = true;
				} else if(SelMenu == 3){
					trgKey = 0;
					gameExit();
				} else if (65536 == trgKey){		//メニュー
            		trgKey = 0;
            		action_flg = false;
            
					int luResult = gPopMenu(takeWait);
        			if(m_Sound)
        				setCommandLabel(0, "\u266a\uff75\uff8c");
            		else
            			setCommandLabel(0, "\u266a\uff75\uff9d");
                    setCommandLabel(1, "\uff80\uff72\uff84\uff99");
           			action_flg = true;
           			
					if (0x100000 == luResult){
						f_resume=true;
						continue;
					}
					if (0x200000 == luResult){
						luResult = -1;
					}
            	    action_flg = false;
                  		
            	    return luResult;
            	} else if((16384 == trgKey)||(16 == trgKey)){		//決定　アクションなし
            		// Fire means pass; actions are chosen only through the right soft-key menu.
            		trgKey = 0;
            		action_flg = false;
            	    return 0x100000;
            	}

				dispVer(g);

    		    //描画の更新
            	if(f_resume){
    				DrawAll();
    				InitAfterImage();
			        f_resume = false;
				} else {
                    RemoveAfterImage();
	        	}
	        	
   				// Every other frame the opponent's last discard is erased, so it blinks.
   				if (0 == tick % 2) DrawHideHouHai(g, 1, m_HouHaiNum[1] -1, true);	//下ろす牌
				repaint(0, 0, getWidth(), getHeight());
	    		serviceRepaints();
    			tick++;
    		}
		}
    	
	    return takeWait;
    }
    
    
    //==========================================================================================
    // キー操作	選択処理
    //==========================================================================================
    private int gSelectHai(int actId, int haiBuf/*捨てられる牌*/)
    {
    	// Builds candidate sets as bitmasks over hand indices for the chosen action and returns
    	// the mask picked: directly when there is one, through CpuSelectHai for the CPU, or by
    	// left, right and fire for player 0. It relies on the sorted hand keeping copies of a kind
    	// adjacent.
    	int btnBuf=0;
		int mx=0;
		int m_SelectHai[] = new int[48];		//選択候補の牌のビット（多くて48種類)	
    	f_resume=true;
    	
    	//牌を選択するものか
    	//--------------------------------------------------------------------------------
    	if (0 != (actId & 0x40)){							//明カン
   		
    		//パラメータ生成
    		mx = 1;
   		    int no = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai));
    		
            // An open kan uses the three adjacent copies starting at the first.
            m_SelectHai[0] = (1<<no)|(1<<(no+1))|(1<<(no+2));
        
    	}else if (0 != (actId & 0x100)){							//ポン
    	
    		//ポンの組み合わせを算出
    		if (2 == m_TeHaiList[m_ActPly][getKind(m_ActHai)]){
	    		mx = 1;
   				int no = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai));
	            m_SelectHai[0] = (1<<no)|(1<<(no+1));
    			
    		}else{
	    		// With three copies in hand the player picks which two join the pon, from the
	    		// three pairings of the adjacent slots.
	    		mx = 3;
   				int no = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai));
	            m_SelectHai[0] = (1<<no)|(1<<(no+1));
    			m_SelectHai[1] = (1<<no)|(1<<(no+2));
    			m_SelectHai[2] = (1<<(no+1))|(1<<(no+2));
            	
    		}

    	}else if (0 != (actId & 0xe00)){							//チー

    		//チーの組み合わせを算出（同種牌の枚数の積だけ組み合わせがある）
    		if (0 != (actId & 0x800)){					//左端チー

    			int x1= m_TeHaiList[m_ActPly][getKind(m_ActHai)-2];
    			int x2= m_TeHaiList[m_ActPly][getKind(m_ActHai)-1];
			    int no  = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai)-2);
			    int no2 = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai)-1);

    			// Chi candidates enumerate copies of both needed kinds: two of one and one of the
    			// other give 2 * 1 = 2 sets, with n / x2 and n % x2 choosing the copies.
    			for (int n=0; n<x1*x2; n++){
    				m_SelectHai[mx+n] = (1<<(no+n/x2))|(1<<(no2+n%x2));
    			}
    			mx += x1*x2;
    		}

    		if (0 != (actId & 0x400)){					//中央チー

    			int x1= m_TeHaiList[m_ActPly][getKind(m_ActHai)-1];
    			int x2= m_TeHaiList[m_ActPly][getKind(m_ActHai)+1];
			    int no  = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai)-1);
			    int no2 = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai)+1);

    			for (int n=0; n<x1*x2; n++){
    				m_SelectHai[mx+n] = (1<<(no+n/x2))|(1<<(no2+n%x2));
    			}
    			mx += x1*x2;
    		}

    		if (0 != (actId & 0x200)){				//右端チー

    			int x1= m_TeHaiList[m_ActPly][getKind(m_ActHai)+1];
    			int x2= m_TeHaiList[m_ActPly][getKind(m_ActHai)+2];
			    int no  = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai)+1);
			    int no2 = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai)+2);

    			for (int n=0; n<x1*x2; n++){
    				m_SelectHai[mx+n] = (1<<(no+n/x2))|(1<<(no2+n%x2));
    			}
    			mx += x1*x2;
    		}

    	}
    
    	// Riichi offers each hand index set in haiBuf, the mask from checkReachDrop.
    	if (0 != (actId & 0x4000)){							//立直
 			for(int i=0; i<m_TeHaiNum[m_ActPly]; i++){
 				if (0 != (haiBuf & (1<<i))){
					m_SelectHai[mx] = 1<<i;
					mx++;
				}
 			}
    	}

		if (0 != (actId & 0x80)){							//暗カン
	 		int kind = 0;

			// selectFlag keeps a four-copy kind from being listed once per copy.
			int selectFlag = 0;
	    	for(int i=0; i<m_TeHaiNum[m_ActPly]; i++){
	    		if (0 == (selectFlag & (1<<i))){
	    			kind = getKind(m_TeHai[m_ActPly][i]);
	    			if (4 == m_TeHaiList[m_ActPly][kind]){
				        m_SelectHai[mx] = 0;
				        for(int n=0; n<m_TeHaiNum[m_ActPly]; n++){
				        	if (getKind(m_TeHai[m_ActPly][n]) == kind){
				        		m_SelectHai[mx] |= 1<<n;
				        	}
				        }
				        //選択フラグ更新
						selectFlag |= m_SelectHai[mx];
						mx++;
					}
	    		}
	    	}//for
    	}

		if (0 != (actId & 0x1000)){							//加カン
	    	// A pon made this turn is not offered for an added kan.
	    	int kanLmt = m_NakiNum[m_ActPly];

            //プレイヤー状態0x40のときは最後のポンを対象外にする
	    	if ((0 != (m_PlySta[m_ActPly] & 0x40)) && (256 == m_NakiState[m_ActPly][kanLmt-1])){
	    		kanLmt--;
	    	}
	    	
	    	//加カン可能牌を検索
	    	for(int k=0; k<kanLmt; k++){
	    		if (256 == m_NakiState[m_ActPly][k]){
	                
	                int no = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_NakiHai[m_ActPly][k][0]));
	                if (-1 != no){
	                	m_SelectHai[mx] = 1<<no;
	                	mx++; 
					}
	    		}
	    	}

    	}
    	
    	//--------------------------------------------------------------------------------
    	// ここから描画処理

        RePaintBG(bg, false, false);
    	DrawAll();
		repaint(0, 0, getWidth(), getHeight());
		serviceRepaints();
		
		// A single candidate needs no input, and its mask is returned directly.
		if (1 == mx){
			//一種類しか無い場合
			btnBuf=m_SelectHai[0];
			
		}else if (1 == m_ActPly){
			//CPUの実行プロセス
			btnBuf = CpuSelectHai(actId, m_SelectHai, mx);
			
		}else{
    		InitKey();
	    	setCommandLabel(1, "\uff8a\uff9e\uff70\uff7c\uff9e\uff6e\uff9d");
        	setCommandLabel(2, "\u7d42\u4e86");
        	setCommandLabel(3, "");
			
			int ticker=0;
			while(true){
		    	if(!CheckTime(100))	 continue;
	    		SelMenu = getSelectCommand();
	    		 
				if(SelMenu == 0){
            		trgKey = 0;
		    	
            		m_Sound = !m_Sound;
        	    	if(m_Sound)
        				setCommandLabel(0, "\u266a\uff75\uff8c");
            		else
            			setCommandLabel(0, "\u266a\uff75\uff9d");
					saveSound();

    			} else if(SelMenu == 1){
    				trgKey = 0;
    				showVer = true;
				} else if(SelMenu == 2){
            		trgKey = 0;
    				gameExit();
    			}

		    	if(CheckResume())    f_resume = true;
				
				// Fire returns the highlighted mask.
				if ((16384 == trgKey)||(16 == trgKey)){		//決定
            		trgKey = 0;
				    return m_SelectHai[btnBuf];

				}else if((4096 == trgKey) || (8 == trgKey)){		//左
    				trgKey = 0;
    	    		if(-1 == --btnBuf) btnBuf=mx-1;

				}else if((8192 == trgKey)||(32 == trgKey)){		//右
    				trgKey = 0;
    				if(++btnBuf == mx) btnBuf = 0;
				}
				if(-1 == btnBuf){
    		    	btnBuf = mx -1;
    		    }
    		    if(mx == btnBuf){
    		    	btnBuf = 0;
            	}

        	    dispVer(g);

    		    //描画の更新
            	if(f_resume){
    				DrawAll();
    				InitAfterImage();
			        f_resume = false;
				} else {
                    RemoveAfterImage();
	        	}
	        	
				// Highlighted tiles blink by alternating the background patch and the raised tile
				// each frame.
				if (0 == ticker%2){
					//選択中の牌を点滅
					for(int bit=0; bit<14; bit++){
						if (0 != (m_SelectHai[btnBuf] & (1<<bit)))
				  			DrawHideTeHai(g,m_ActPly,bit,true);
	        		}
				}else{
					for(int bit=0; bit<14; bit++){
						if (0 != (m_SelectHai[btnBuf] & (1<<bit)))
				  			DrawTeHai(g,m_ActPly,bit,true,false,true);
	        		}
				}
    			
    			ticker++;
	    		
    			repaint(0, 0, getWidth(), getHeight());
	    		serviceRepaints();


	    	} //while
		} //if
				
    	//選択した牌の情報を返す
    	return  btnBuf;
    }

	
	private int gPopMenu(int options){
		// Shows the action menu built from options and returns the chosen row's code: 32 ron, 8192
		// tsumo, 16384 riichi, the offered kan bits, 256 pon, the offered chi bits, or 1048576 for
		// cancel. Its soft-key menu returns 1048576 for back and 2097152 for the title.
		f_resume = true;
		InitKey();
		// index into cmd of the highlighted entry
		int sel = -1;
		int count = 0;
		int[] cmd = new int[7];
		// cmd holds sprite rows of m_Img[25]; with ron or tsumo the cursor starts on the first
		// row, otherwise the first wrap puts it on the last row, the cancel entry that is always
		// present.
		if (0 != (0x20 & options)) {
			cmd[count++] = 0;
			sel = 0;
		}
		if (0 != (0x2000 & options)) {
			cmd[count++] = 1;
			sel = 0;
		}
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
			// Outside the draw-action phase the discard being reacted to blinks.
			if (3!=m_ActMode && 0==temp%2) DrawHideHouHai(g, 1, m_HouHaiNum[1]-1, true);

			for(int i=0;i<count;i++){
				// Rows are 37 pixels high and centred in 240: three rows start at y (240 - 111) /
				// 2 = 64. The left or right half of the sprite marks the highlighted row.
				DrawImage(g, m_Img[25], 35, (240-37*count)/2+i*37, m_Img[25].getWidth()/2*((i==sel)?1:0) , 37*cmd[i], m_Img[25].getWidth()/2,37, Sprite.TRANS_NONE);
			}
			repaint(0,0,getWidth(),getHeight());
			serviceRepaints();
			temp++;
		}
	}
	
	private void gAgari(int m,int Idx)
	{
		// Shows player m's win and records it. Idx 0xff means the winning tile is already in the
		// hand (tsumo); otherwise it is added first.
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
		
		// The CPU hand is shown face up only when the CPU won, and hidden indicators only for a
		// closed hand.
		boolean EnTurn = (1==m);

		if( checkMenzen(m) ) RePaintBG(bg, EnTurn, true);
		else                 RePaintBG(bg, EnTurn, false);
		
		// Resetting the result fields lets finCheckYaku store its first split.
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
		
		// Ori orders the yaku bits for display; each set bit adds its number and han, with value
		// honors and dora showing their counts and other bits their table han.
		for(int i=0; i<42; i++) {
			if( (m_AgariYaku&(1L<<Ori[i])) != 0 ){  
				List[TmpCnt] = Ori[i];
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
		// Win class by score: 0 ordinary, 1 to 5 the limit tiers, 6 a fixed yakuman (han 0).
		// Example: a non-dealer 12000 is class 2.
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
		// Class 5 and up request sound 2, lower classes sound 1.
		if(m_Sound) {
			if(tokuten>=5){
				m_PlaySnd[2]=true;
			}else{
				m_PlaySnd[1]=true;
			}
			PlaySounds();
		}
		// Only player 0's wins update the best class and the yaku history.
		if (0 == m) {
			if (m_Log[2] < tokuten) {
				m_Log[2] = tokuten;
			}
			for(int i=0; i<TmpCnt; i++) {
				m_YakuRireki[List[i]]++;
			}
		}
		
		while (true) {
			if(!CheckTime(100)) continue;
			if (CheckResume()) f_resume = true;
			SelMenu = getSelectCommand();
			if (SelMenu == 0) {
				trgKey=0;
				m_Sound=!m_Sound;
				
				if (m_Sound) {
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
				DispCnt = MyMax(0,DispCnt-1);
			} else if (trgKey == 1024 || trgKey == 128) {
				trgKey=0;
				f_resume = true;
				// Four rows show at a time; down stops when the last row is visible, so 6 yaku
				// allow DispCnt up to 2.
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
    						DrawImage(g, m_Img[30], 157, 48+24*(i-DispCnt) +5, 0, 120, 24, 24, Sprite.TRANS_NONE);
                        }
					}					
					if (0<DispCnt) {
						DrawImage(g, m_Img[31], 181, 53, 0, 0, 20, 12, Sprite.TRANS_NONE);
					}
					if (DispCnt<TmpCnt-4) {
						DrawImage(g, m_Img[31], 181, 137, 0, 12, 20, 12, Sprite.TRANS_NONE);
					}
			
	                // Class 0 shows fu and han; limit wins show the tier image instead.
	                if( 0 == tokuten ) {
	                	int NumW = m_Img[29].getWidth()/11;
						DrawNumbers(g, 29, m_AgariFu, 7 + NumW*3, 158);
                		DrawImage(g, m_Img[30], 7 + NumW*3, 158, 0, 144, 24, 24, Sprite.TRANS_NONE);
						DrawNumbers(g, 29, m_AgariHan, 8 + 7 + NumW*3*2, 158);
						DrawImage(g, m_Img[30], 8 + 7 + NumW*3*2, 158, 0, 120, 24, 24, Sprite.TRANS_NONE);
                	} else {
                		DrawImage(g, m_Img[19], 7, 158, 0   , 24*tokuten, 92, 24, Sprite.TRANS_NONE);
                	} 
                	DrawNumbers(g, 29, m_AgariTokuten, 177, 158);
            		DrawImage(g, m_Img[30], 177, 158, 0, 96, 24, 24, Sprite.TRANS_NONE);
			    }

				InitAfterImage();
				f_resume = false;
			} else {
				RemoveAfterImage();
			}
			repaint(0,0,getWidth(),getHeight());
			serviceRepaints();
		}
	}

	
	private void gScore(int m, boolean SubMode)
	{
		// Settles points for a win (SubMode false) or an exhaustive draw (true), then shows both
		// totals until fire.
		int phase = 0;
		boolean stop = false;

		System.gc();
		InitKey();
		setCommandLabel(1, "見卓");
		setCommandLabel(2, "ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3, "終了");

		System.out.println("gScore");
	
	if(SubMode){
		// Tenpai of both players is judged on their 13-tile hands at the draw.
		TenPai[0]=checkTenPai(0); TenPai[1]=checkTenPai(1);
	
		if( 0 == phase ) {
		    RePaintBG(bg,false,false);
			int temp = 0;
			// temp counts accepted frames, so the banner shows for 15 * 100 ms; fire is tested
			// before the time gate.
			while( temp < 15 ) {
				if (trgKey==16384 || trgKey==16) {
					trgKey=0;
					stop = true;
					break;
				}
				if(!CheckTime(100)) continue;
				DrawAll();
		    	DrawImage(g, m_Img[6],     13, 70, 0, 0, 181, 99, Sprite.TRANS_NONE);
				repaint(0,0,getWidth(),getHeight());
				serviceRepaints();
				temp++;
		    }
		  	// Fire during the banner skips the tenpai display and goes straight to settlement
		  	// (phase 2).
		  	if( stop )	phase = 2;
		    else  		phase = 1;
		  }
			
		if( 1 == phase ) {
			
			InitKey();
			RePaintBG(bg, TenPai[1], false);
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
						if(TenPai[1]) DrawImage(g, m_Img[18], 122, 81 ,   66, 24, 66, 24, Sprite.TRANS_NONE);
						else     		DrawImage(g, m_Img[18], 122, 81 ,   66, 0 , 66, 24, Sprite.TRANS_NONE);					
						if(TenPai[0]) DrawImage(g, m_Img[18], 122, 133,   66, 24, 66, 24, Sprite.TRANS_NONE);
						else     		DrawImage(g, m_Img[18], 122, 133,   66, 0 , 66, 24, Sprite.TRANS_NONE);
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
			// Only a one-sided tenpai moves points, 1500 each way; both or neither tenpai changes
			// nothing.
			if(       TenPai[0]  && !TenPai[1] ){
				m_Tokuten[0]+=1500;
				m_Tokuten[1]-=1500;
			} else if(!TenPai[0] &&  TenPai[1] ){
				m_Tokuten[0]-=1500;
				m_Tokuten[1]+=1500;
			}
		}
	} else {
		// The loser pays the win score plus 300 per honba, and the winner also collects 1000 per
		// riichi stick on the table.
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
					DrawImage(g, m_Img[30], 164, 81, 0, 96, 24, 24, Sprite.TRANS_NONE);
					DrawImage(g, m_Img[30], 164, 133, 0, 96, 24, 24, Sprite.TRANS_NONE);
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
		RePaintBG(bg, TenPai[1], false);
		System.gc();
	}
	
	private void gGameEnd()
	{
		// Shows the end banner for 15 frames, adds the placement bonus, shows the final points
		// until fire and sets the flags that make the title save the records.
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
	    	DrawImage(g, m_Img[6], 13, 70, 0, 99, 181, 99, Sprite.TRANS_NONE);

			repaint(0,0,getWidth(),getHeight());
			serviceRepaints();
			temp++;
		}
		InitKey();

		// With 25000 starting points (m_Rule[4] at 0) the leader gets 10000, and a tie gives 5000
		// each.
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
				
				dispVer(g);

				if (f_resume) {
					DrawAll();
					if ( 0 != DispFlg ) {
				    	DrawImage(g, m_Img[5], 0, 62);
						DrawImage(g, m_Img[30], 164, 81, 0, 96, 24, 24, Sprite.TRANS_NONE);
	                	DrawImage(g, m_Img[30], 164, 133, 0, 96, 24, 24, Sprite.TRANS_NONE);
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
	 * Returns true once per resume and clears the flag.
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
	 * Accepts a frame when SubMode milliseconds have passed since the last accepted one; otherwise
	 * it yields and returns false, so loops that continue on false spin until the next frame.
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
	 * Starts only the first requested sound with index 0 or 1, then clears all requests.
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

	/**
	 * Plays track src only while sound is on and the player is prefetched; errors are logged.
	 */
	private void playSound(int src, int dst, int repeats) {
		if ( !m_Sound )	return;
	    if( track[src] == null ) {
	        return;
	    }
	    try {
	        int playerState =track[src].getState();
	        // A player that is already started or not yet prefetched is left as is.
	        if (playerState == Player.PREFETCHED) {
	            track[src].start();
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

	private void initSound() {
		track = new Player[2];
		sound_num = new int[2];
	
		for( int i=0; i<2; i++) {
	        sound_num[i]= -1;
		}
	}

	// MIDIリソースからプレイヤーを生成する
	private Player getPlayerFromResource(String resourceName){
		// Creates a MIDI player from a resource and prefetches it, reopening the stream and
		// retrying after each failure; an error on the stream itself returns null.
		byte[] buf = null;
		Player  player = null;
		InputStream  effect_stream = null;
		try{
			effect_stream = this.getClass().getResourceAsStream("/" + resourceName);
			// 生成に成功するまで繰り返す
			for(int i = 0; i < 1; i++){
				try {
					player = Manager.createPlayer(effect_stream, "audio/midi");
					player.deallocate();
					player.realize();
					player.prefetch();
				}
				catch(Exception ex){
					System.out.println("getPlayer :" + ex);
					if(player != null){
						player.close();
						player = null;
					}
					// A failed try has read from the stream, so the next one opens it again. If the
					// resource cannot be opened, the stream is null, closing it throws to the outer
					// catch, and null is returned.
					effect_stream.close();
					effect_stream = this.getClass().getResourceAsStream("/" + resourceName);
					i = -1;
					continue;
				}
			}
			effect_stream.close();
		}
		catch(Exception ex){
			System.out.println("getStream :" + ex);
		}
		return player;
	}

    //Math関数無しで動作させる。
    private static int MyAbs(int p)
    {
        if(p<0) return -p;
        return p;
    }
    /**
     * Integer from a to b inclusive using the shared Random; a greater than b gives 0. Example:
     * MyRand(0, 3) returns 0 to 3.
     */
    private static int MyRand(int a,int b)
    {
        if(a>b) return 0;
        return(MyAbs(rand.nextInt())%(b-a+1))+a;
    }
    private static int MyMax(int a,int b)
    {
        if(a<b) return b;
        return a;
    }
    private static int MyMin(int a,int b)
    {
        if(a<b) return a;
        return b;
    }
    /**
     * Integer square root by Newton steps, stopping when the estimate stops falling: x 10 gives
     * estimates 10, 5, 3, then returns 3.
     */
    private static int MySqrt(int x)
    {
        if(x==0) return 0;
        int a, b;
        a = x;
        do
        {
            b = a;
            a = ( b + (x / b) ) >> 1;
        } while( a < b );
        return b;
    }

	/**
	 * gif.o holds one count byte, a two-byte length per image, then the images back to back; each
	 * is decoded into m_Img in order, retrying a failed decode until it succeeds, and the progress
	 * bar fills 138 * loaded / 41 pixels.
	 */
	void SystemLoading(){
		int i , resnum ;
		int gifCount = 0 ;
		int img_sy = 0;
		int max = 10 + 31 ;
		//起動時にImage読み出し
   			DataInputStream dist = null ;
    				try{
    					System.gc();
    					dist = new DataInputStream(this.getClass().getResourceAsStream("gif.o"));
						resnum = dist.read();
    					int img_len[] = new int[resnum];
        				for( i = 0 ; i < resnum ; i++ ){ img_len[i] = dist.readChar(); }

						i = 0;
						while( i < resnum ){
	    					byte[] wk = new byte[img_len[i]];
							dist.readFully(wk);
							// 生成に成功するまで繰り返す
							while( true ){
	    						try{
		        					m_Img[i] = Image.createImage( wk, 0 , img_len[i] );
	        						wk = null;
									gifCount++;
									// ロゴ表示
	    							g.setColor( 255 , 255 , 255 );
	    							g.fillRect( 0 , 0 , 208 , 276 );
	    							DrawImage( g , m_LogoImg , 16 , 25 + img_sy );
	    							g.setColor( 0 , 0 , 0 );
	    							MyDrawStringCenterTop( g , "Now Loading ..." , 201 + img_sy );
	    							MyDrawStringCenterTop( g , "Wait [" + gifCount + "/" + max + "]" , 216 + img_sy );

									// Loading表示
									g.drawRect(34, 231, 138, 10);
									g.fillRect(34, 231, (138 * gifCount)/max, 10);
									MyDrawStringCenterTop( g , "左ｿﾌﾄｷｰ：ﾒﾆｭｰ表示" , 250 );
	    							repaint();
									serviceRepaints();
		        					System.gc();
									i++;
									break;
								}
	        					catch(Exception ex2){
	        						System.out.println(" " +ex2);
	        						System.gc();
	        					}
							}
        	    		}
            			dist.close();
            		}
            		catch(Exception e){ System.out.println( "Load res_img error:" + e ); }
				System.gc();
		}
    /**
     * Centres the string horizontally in the 208-pixel area.
     */
    static void MyDrawStringCenterTop( Graphics g , String sc , int y )
    {
        g.drawString( sc , ( 208 - MyFont.stringWidth( sc ) ) / 2 , y , Graphics.TOP|Graphics.LEFT );
    }

	/**
	 * Reads a resource header into resourcePos with running offsets: lengths 100, 200 and 50 give
	 * offsets 0, 100 and 300 and headSize 7, so entry 2 starts at byte 307.
	 */
	private void initResource(String resourceName){
		int i;
		DataInputStream dist = null;
		try{
			resourcePos = null;
			System.gc();
			dist = new DataInputStream(this.getClass().getResourceAsStream(resourceName));
			resourceNumber = dist.read();
			resourcePos = new int[resourceNumber][2];
			headSize = 1;		//header
			int _tmp = 0;
			for( i = 0 ; i < resourceNumber ; i++ ){
				resourcePos[i][0] = _tmp;
				resourcePos[i][1] = dist.readChar();
				_tmp += resourcePos[i][1];
				headSize += 2;
			}
		}
		catch(Exception e){}
		finally{
			if(dist != null){
				try{ dist.close(); }
				catch(Exception ex){}
			}
		}
		System.gc();
	}

	/**
	 * Moves past entry res when entries are read in sequence.
	 */
	private static DataInputStream SkipInputStream(int res, DataInputStream dist){
		try{
			dist.skip(resourcePos[res][1]);
		}
		catch(Exception e){}
		return dist;
	}

	// GIF用リソースファイルの読み込みルーチン
	private void LoadScrGif(int res, DataInputStream dist){
		byte[] wk = null;
		// Reads entry res from the current stream position and decodes it into m_Img[res],
		// retrying until it decodes.
		if(0 <= res && res < resourceNumber){			//リソースの数を超えないように
			try{
				wk = new byte[resourcePos[res][1]];
				dist.readFully(wk);
			}
			catch(Exception e){}
			// 生成に成功するまで繰り返す
			while( true ){
				try{
					m_Img[res] = Image.createImage(wk, 0, wk.length);
					break;
				}
				catch(Exception ex){}
			}
		}
		wk = null;
		System.gc();
	}

	/**
	 * Opens a new stream positioned at the start of entry res.
	 */
	private DataInputStream openStream(DataInputStream dist, int res, String resourceName){
		try{
			dist = new DataInputStream(this.getClass().getResourceAsStream(resourceName));
			dist.skip(resourcePos[res][0]+headSize);
		}
		catch(Exception e){}
		return dist;
	}

	private static void closeStream(DataInputStream dist){
		try{
			dist.close();
		}
		catch(Exception e){}
		dist = null;
		System.gc();
	}

	// 影付き文字列描画
	private static void MyDrawString(Graphics g, String Str, int x, int y, boolean line, boolean shadow){
		// With shadow, a grey copy goes one pixel right and down and line then draws the white
		// text on top; without shadow the text uses the current colour.
		if( shadow ){
			g.setColor(128,128,128);
			DrawString( g , Str , x+1 , y+1 );
			if( line ){
				g.setColor(255,255,255);
				DrawString( g , Str , x , y );
			}
		}
		else{ DrawString( g , Str ,x , y ); }
	}

	private static void MyDrawStringCenter(Graphics g, String Str, int y, boolean line, boolean shadow){
		if( shadow ){
			g.setColor(128,128,128);
			DrawString( g , Str , (208-MyFont.stringWidth(Str))/2+1 , y+1 );
			if( line ){
				g.setColor(255,255,255);
				DrawString( g , Str , (208-MyFont.stringWidth(Str))/2 , y );
			}
		}
		else{ DrawString( g, Str, (208-MyFont.stringWidth(Str))/2, y ); }
	}

	private static void MyDrawStringRight(Graphics g, String Str, int x, int y, boolean line, boolean shadow){
		if( shadow ){
			g.setColor(128,128,128);
			DrawString( g , Str , x-MyFont.stringWidth(Str)+1 , y+1 );
			if( line ){
				g.setColor(255,255,255);
				DrawString( g , Str , x-MyFont.stringWidth(Str) , y );
			}
		}
		else{ DrawString( g, Str, x-MyFont.stringWidth(Str), y ); }
	}

	// 消去用領域の記録を初期化する
	private static void InitAfterImage()
	{
		afterNum = 0;
	}

	/**
	 * Records a background patch to redraw later, clipped to the source image: bx 200 with w 14 on
	 * a 208-wide image keeps w 8. At most five patches fit between InitAfterImage or
	 * RemoveAfterImage calls.
	 */
	private static void SaveAfterImage( int ox , int oy , Image img , int bx , int by , int w , int h )
	{
		// 画像範囲外のカット
		int imgw = img.getWidth();
		if( imgw <= bx ){ return; }
		int imgh = img.getHeight();
		if( imgh <= by ){ return; }
		int pw = ( bx + w ) - imgw;
		int ph = ( by + h ) - imgh;
		//
		if( 0 < pw ){ w -= pw; }
		if( 0 < ph ){ h -= ph; }
		//
		if( bx < 0 ){
			w += bx;
			ox -= bx;
			bx = 0;
		}
		if( by < 0 ){
			h += by;
			oy -= by;
			by = 0;
		}
		if( w < 0 || h < 0 ){ return; }
		//
		afterImage[afterNum] 	= img ;
		afterInfo[afterNum][0] 	= ox  ;
		afterInfo[afterNum][1] 	= oy  ;
		afterInfo[afterNum][2] 	= bx  ;
		afterInfo[afterNum][3] 	= by  ;
		afterInfo[afterNum][4] 	= w   ;
		afterInfo[afterNum][5] 	= h   ;
		afterNum++;
	}

	// 移動後消去
	private static void RemoveAfterImage()
	{
		// Redraws each saved patch at its screen position, erasing whatever overlay was drawn
		// there, then empties the list.
		for( int i = 0 ; i < afterNum ; i++ )
		{
			DrawImage( g , afterImage[i],
                   afterInfo[i][0] ,
				   afterInfo[i][1] ,
                   afterInfo[i][2] ,
                   afterInfo[i][3] ,
                   afterInfo[i][4] ,
                   afterInfo[i][5] ,
                   Sprite.TRANS_NONE );
		}
		afterNum = 0;
	}

	/**
	 * Lists help topics; up and down move, fire returns the topic index and the menu's title entry
	 * returns -1.
	 */
	private int HelpIndex(int mode){
		setCommandLabel(1, "ﾀｲﾄﾙ");
		setCommandLabel(2, "ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(3, "終了");
		while( true ){
		    SelMenu = getSelectCommand();

		    if( SelMenu == 0 ){
			 trgKey = 0;
		     m_Sound = !m_Sound ;
             if( m_Sound ) setCommandLabel(0, "♪ｵﾌ");
             else setCommandLabel(0, "♪ｵﾝ");
             saveSound();
		    }
			else if( SelMenu == 1 ){
			    trgKey = 0;
				inLoading = true;
				inChange   = true;
				return -1 ;
			}
			else if(SelMenu == 2){
			    trgKey = 0;
			    showVer= true;
			}
			else if(SelMenu ==3){
			    trgKey = 0;
			    gameExit();
			}
			else{
				if( trgKey==16384 ) //  トリガー (キーを押した時だけ)
	    	    {
	    	        trgKey = 0;
	    	         return mode  ;
	    	    }
	    	    else if( trgKey==2048 ) //  トリガー (キーを押した時だけ)
	    	    {
	    	        trgKey = 0;
	    	        mode = MyMax(0, mode-1);
				}
	    	    else if( trgKey==1024 ) //  トリガー (キーを押した時だけ)
	    	    {
	    	        trgKey = 0 ;
	    	        mode = MyMin(m_HelpNum-1, mode+1);
				}
			}
			dispVer(g);
			g.setColor( 0 , 0 , 0 );
			g.fillRect(0, 0, screenW, screenH);
			for(int i=0; i<m_HelpNum; i++){
			    if(i==mode){
			        g.setColor( 255 , 255 , 255 );
			    }
				else g.setColor( 128 , 128 , 128 );
				// Topic rows are spaced by the font height plus 3, starting at the third row.
				MyDrawStringCenter(g, m_HelpStr[i][0], (m_FontHeight+3)*(i+3), true, false);
			}
			repaint(0, 0, getWidth(), getHeight());
			serviceRepaints();
			inLoading = false;
			inChange = false;
		}
	}

	/**
	 * Shows one topic; left and right page through topics, back returns the current topic to
	 * HelpIndex and title returns -1. Labels 1 to 4 are cleared on leaving so the next screen
	 * starts without them.
	 */
	private int HelpMain(int mode)
	{
		setCommandLabel(1, "戻る");
		setCommandLabel(2, "ﾀｲﾄﾙ");
		setCommandLabel(3, "ﾊﾞｰｼﾞｮﾝ");
		setCommandLabel(4, "終了");

		while( true )
	    {
		    SelMenu = getSelectCommand();
	        if( SelMenu == 0 )
	        {
	            trgKey = 0;
	            m_Sound = !m_Sound ;
	            if( m_Sound ) setCommandLabel(0, "♪ｵﾌ");
	            else setCommandLabel(0, "♪ｵﾝ");
	            saveSound();
	        }
	        else if( SelMenu == 1 )
	        {
	            trgKey = 0;
	            inLoading = true;
				inChange = true;
				setCommandLabel(1, "");
				setCommandLabel(2, "");
				setCommandLabel(3, "");
				setCommandLabel(4, "");
	            return mode  ;
	        }
	        else if( SelMenu == 2 )
	        {
	            trgKey = 0;
	            inLoading = true;
				inChange = true;
				setCommandLabel(1, "");
				setCommandLabel(2, "");
				setCommandLabel(3, "");
				setCommandLabel(4, "");
	            return -1;
	        }
			else if(SelMenu == 3)
			{
			    showVer = true;
			    trgKey = 0;
			}
			else if(SelMenu == 4)
			{
			    trgKey = 0;
			    gameExit();
			}
			else if( trgKey==4096 ) //  トリガー (キーを押した時だけ)
		    {
		        trgKey = 0;
		        mode = MyMax(0, mode-1);
			}
		    else if( trgKey==8192 ) //  トリガー (キーを押した時だけ)
		    {
		        trgKey = 0;
		        mode = MyMin(m_HelpNum-1, mode+1);
			}
			dispVer(g);
			g.setColor( 0 , 0 , 0 );
			g.fillRect(0, 0, screenW, screenH);
			MyDrawStringCenter(g, m_HelpStr[mode][0], (m_FontLineH*3), true, true);
			for(int i=1; i<8; i++){
			    g.setColor( 255 , 255 , 255 );
			    g.drawString(m_HelpStr[mode][i], 40, (m_FontLineH)*(i+4), Graphics.TOP|Graphics.LEFT );
			}
			if(0<mode) MyDrawString(g, "<<", 0, (m_FontLineH*3), true, true);
			if(mode<(m_HelpNum-1)) MyDrawStringRight(g, ">>", 206, (m_FontLineH*3), true, true);
			repaint(0, 0, getWidth(), getHeight());
			serviceRepaints();
			inLoading = false;
			inChange = false;
		}

	}

	private void gameExit()
		{
            parent.destroyApp(true);
            // 終了処理
            parent.notifyDestroyed();
		}

	//****************************************************************
	// ゲームループ
	//****************************************************************
	private void GameLoop()
	{
			// Each title choice runs its screen and comes back here; choice 0 goes through rule
			// selection, and -1 from it skips the game.
			while( true )
			{
										// タイトル処理
				switch( sTitleMain() )
				{
				case 0 :
								first = false;
								if( -1 == sSelectRule() ) // ルール選択処理
								{
		                            isSave = false;
									break ;
								}
								if( -1 == sGameMain() ) ;	// メイン処理
								break;

		        case 1 : first = false;
                                sShowYakuList();
		                        isSave = false;
                                break;

                case 2 : first = false;
                                sShowHistory();
		                        isSave = false;
                                break;

                case 3 :
								first = false;
								int ret = 0 ;
								int sel ;
								// HelpMain gives back the topic it showed, so HelpIndex reopens
								// with it highlighted; -1 from either leaves help.
								while( -1 != (sel=HelpIndex( ret ) ) ) // ＊基礎知識のインデックス
								{
									ret = HelpMain( sel ) ; // ＊メッセージ（各解説）
									if( ret == -1 ){ break ; } // ＊メッセージ（各解説）を終了すると戻る
								}
								isSave = false;
								break;

				}
			}
	}

	//****************************************************************
	// ゲーム設定保存処理
	//****************************************************************
	private static void SaveScr()
	{
		// Each value goes to its own record store named by key and index, as 7-digit zero-padded
		// text: 42 is stored as 0000042.
		for( int i = 0 ; i < 14 ; i++ )
		{
			setDataToRecord( "m_Rule_" + i , iToS( m_Rule[i] ,7 ).getBytes(), 0, 7);
		}

		for( int i = 0 ; i < 42 ; i++ )
		{
			setDataToRecord( "m_YakuRireki_" + i , iToS( m_YakuRireki[i] ,7 ).getBytes(), 0, 7);
		}

		for( int i = 0 ; i < 4 ; i++ )
		{
			setDataToRecord( "m_Log_" + i , iToS( m_Log[i] ,7 ).getBytes(), 0, 7);
		}
		System.gc() ;
	}

	private static void saveSound()
	{
		if( m_Sound ) saveSoundFlg = 1 ;
		else saveSoundFlg = 0 ;
		setDataToRecord( "sound_flg" , iToS( saveSoundFlg ,7 ).getBytes(), 0, 7);
	}

	//****************************************************************
	// ゲーム設定読み込み処理
	//****************************************************************
	private static void LoadScr()
	{
		// A missing m_Rule_0 store means nothing was saved, so all values start at 0; otherwise
		// every key is read and parsed. A missing sound record is written from the current
		// m_Sound.
		byte[] rec = null ;
		rec = getDataFromRecord( "m_Rule_0" );
		if( rec == null )
		{
			for( int i = 0 ; i < 14 ; i++ )
			{
				m_Rule[i] = 0 ;
			}

			for( int i = 0 ; i < 42 ; i++ )
			{
				m_YakuRireki[i] = 0 ;
			}

			for( int i = 0 ; i < 4 ; i++ )
			{
				m_Log[i] = 0 ;
			}
		}
		else
		{
			for( int i = 0 ; i < 14 ; i++ )
			{
				rec = getDataFromRecord( "m_Rule_" + i );
				String sRec = new String( rec ) ;
				m_Rule[i] = Integer.parseInt( sRec ); }

			for( int i = 0 ; i < 42 ; i++ )
			{
				rec = getDataFromRecord( "m_YakuRireki_" + i );
				String sRec = new String( rec ) ;
				m_YakuRireki[i] = Integer.parseInt( sRec ); }

			for( int i = 0 ; i < 4 ; i++ )
			{
				rec = getDataFromRecord( "m_Log_" + i );
				String sRec = new String( rec ) ;
				m_Log[i] = Integer.parseInt( sRec ); }

		}

		rec = getDataFromRecord( "sound_flg" );

		if( rec == null ) saveSound();
		else{
			String sRec = new String( rec ) ;
			saveSoundFlg = Integer.parseInt( sRec );
			if( saveSoundFlg == 0 ) m_Sound = false ;
			else m_Sound = true ;
		}

		System.gc();
	}

	private static String iToS( int num, int l )
	{
		// Prefixes seven zeros and keeps the last l characters: 5 with l 7 gives 0000005.
		String  temp =  "0000000" + num;
		return temp.substring( temp.length() - l, temp.length() );
	}

	//****************************************************************
	// データをレコードストアに格納する処理
	//****************************************************************
	private static boolean setDataToRecord( String rName, byte[] rec, int offset, int numBytes )
	{
		// Opens or creates the store, then adds record 1 when it is empty or overwrites record 1;
		// returns false when any step fails.
		boolean r = true;
		RecordStore rs = null;

		try
		{
			rs = RecordStore.openRecordStore( rName, true );
			if( rs.getNumRecords() == 0 )
			{
				// 何にもレコードがない場合は追加する。
				rs.addRecord( rec, offset, numBytes );
			}
			else
			{
				// レコードがある場合は上書きする。
				rs.setRecord( 1, rec, offset, numBytes );
			}
		}
		catch( Exception e )
		{
			r = false;
		}
		finally
		{
			try { if( rs != null )rs.closeRecordStore(); } catch( Exception e ) { r = false; } finally { rec = null; }
		}
		rec = null;
		System.gc();
		return r;
	}

	//****************************************************************
	// データをレコードストアから取得する処理
	//****************************************************************
	private static byte[] getDataFromRecord( String rName )
	{
		// Opening with create true makes an empty store when none exists, so getRecord(1) fails
		// there and null is returned.
		byte[] r = null;
		RecordStore rs = null;

		try
		{
			rs = RecordStore.openRecordStore( rName, true );
			r = rs.getRecord(1);
		}
		catch( Exception e )
		{
			r = null;
		}
		finally
		{
			try { if( rs != null )rs.closeRecordStore(); } catch( Exception e ) {; }
		}
		System.gc();
		return r;
	}

	//****************************************************************
	// 共通イメージメソッド
	//****************************************************************
	private static void DrawImage( Graphics g, Image img, int x, int y )
	{
		// The four-argument form logs and ignores drawing errors such as a null image; the region
		// form below lets them propagate.
		try
		{
		    g.drawImage( img, x, y, Graphics.TOP|Graphics.LEFT);
		}
		catch( Exception e)
		{
		    System.out.println( "DrawImage_4 error :" + e );
		}
	}

	private static void DrawImage( Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int transform )
	{
		g.drawRegion( img, sx, sy, w, h, transform, x, y, Graphics.TOP|Graphics.LEFT );
	}

	private static void DrawRect( Graphics g, int x, int y, int w, int h )
	{
		g.drawRect( x , y , w , h );
	}

	private static void DrawString( Graphics g, String str, int x, int y )
	{
		g.drawString( str, x, y, Graphics.TOP|Graphics.LEFT );
	}

	/**
	 * When a version display was requested it blocks, redrawing the box, until fire is pressed,
	 * then clears the request and sets f_resume so the calling screen redraws its whole frame.
	 */
	private void dispVer(Graphics g){
	    if(showVer){
    	    inLoading = true;
            while( (trgKey != 16384) && (trgKey != 16)) //  トリガー (キーを押した時だけ)
    	    {
    	    	g.setColor( 255,255,255 );
				g.fillRect( 0, 80, 208, 110 );
                g.setColor( 0,0,0 );
				g.drawString( "ﾊﾞｰｼﾞｮﾝ情報", 104, 82+0*m_FontLineH, Graphics.TOP | Graphics.HCENTER );
               	g.drawString( "ｱﾌﾟﾘ名：THE 麻雀", 104, 82+1*m_FontLineH, Graphics.TOP | Graphics.HCENTER );
       			g.drawString( "ﾊﾞｰｼﾞｮﾝ：1.00", 104, 82+2*m_FontLineH, Graphics.TOP | Graphics.HCENTER );
       			g.drawString( "©SAMPLE　SOFT", 104, 82+3*m_FontLineH, Graphics.TOP | Graphics.HCENTER );
           	 	// Only the box area is repainted, shifted by the centring offsets into screen
           	 	// coordinates.
           	 	repaint( 0+offsetX, 80+offsetY, 208, 88 );
       			serviceRepaints();  // フレームバッファ吐き出し
       		}
       		inLoading = false;
       		showVer = false;
       		f_resume = true; //＊メニューへ
       		trgKey = 0;
	    }
	}
}
