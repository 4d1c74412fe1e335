import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;

//ゲームメインクラス
//無限ループでゲームを駆動
class myCanvas extends GameCanvas implements Runnable {

    /**
     * All game state is static, so any second myCanvas instance would share it with the first.
     */
    private static int saveSoundFlg;
    private static boolean isSave = false;
    private static boolean showVer = false;
    private static int off_y = 24;
    private static DataInputStream in = null;
    private static long t;

    //--- 手牌解析用ワーク ---//
    private static boolean[] HaiPai_flg = new boolean[136];
    private static int[] NumList = new int[9];
    private static int[] cMentu = new int[5];
    private static int[] cMentuSta = new int[5];
    private static int[] cUseHaiList = new int[34];
    private static int[] cTeHaiList = new int[34];
    private static int[] tTeHaiList = new int[34];
    private static int[][] cTeHai = new int[4][9];
    private static int[] pTmpTeHai = new int[14];
    private static int[] List = new int[42];
    private static int[] ListHan = new int[42];
    private static int[] kind = new int[10];
    private static boolean[] TenPai = new boolean[2];

    private static majyan parent;

    static int m_ArrowKeyTim = 0;

    //--- ランキング・スコア ---//
    static String[] rankName = new String[10];
    static int[] rankScore = new int[10];
    static int rankBestAll;
    static int scoreBestAll;
    static int rankBestDairy;
    static int scoreBestDairy;
    static int currentScore = 0;

    //--- ヘルプ ---//
    static int m_HelpNum = 6;
    /**
     * Each page holds nine strings, the first being the title; m_HelpNum must equal the number of
     * pages.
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
    private static int[][] resourcePos;
    private static int headSize = 0;

    //--- 対局状態 ---//
    private static int[] m_CpuPlanTeHai = new int[34];
    private static int[] m_TeHaiNum = new int[2];
    private static int[][] m_TeHai = new int[2][14];
    private static int[][] m_TeHaiList = new int[2][34];
    private static long[] m_TeHaiFlg = new long[2];
    private static int[] m_TeHaiToituNum = new int[2];
    private static int[][] m_CategoryNum = new int[2][4];
    private static int[][] m_CategoryState = new int[2][4];
    private static int[] m_NakiNum = new int[2];
    private static int[][][] m_NakiHai = new int[2][4][4];
    private static int[][] m_NakiState = new int[2][4];
    private static int[][] m_NakiHaiList = new int[2][34];
    private static long[] m_NakiHaiFlg = new long[2];
    private static int[] m_TumoHaiIndex = new int[2];
    private static int[][] m_TumoHai = new int[2][36];
    private static int[] m_HouHaiNum = new int[2];
    private static int[][] m_HouHai = new int[2][26];
    private static long[] m_HuritenHai = new long[2];
    private static long[] m_AtariHai = new long[2];
    private static int[] m_PlySta = new int[2];
    private static int[] m_Reach = new int[2];
    private static int[] m_Kaze = new int[2];
    private static int[] m_Tokuten = new int[2];
    private static int[] m_DoraHai = new int[10];
    private static int m_DoraNum;
    private static int m_RinsyanNum;
    private static int m_YamaHaiNum;
    private static int m_BaKaze;
    private static int m_ReachStick;
    private static int m_HonBaStick;
    private static int m_Oya;
    private static int m_ActPly;
    private static int m_TargetPly;
    private static int m_ActHai;
    private static int m_ActPlan;
    private static int m_ActMode;
    private static int[] m_Rule = new int[14];
    private static int m_AgariTokuten;
    private static int m_AgariFu;
    private static int m_AgariHan;
    private static long m_AgariYaku;
    private static int m_AgariFanPai;
    private static int m_AgariDora;

    //コンストラクタ
    public myCanvas(majyan parent){
        //キーイベントを抑制しない
        super(false); 
        this.parent=parent;
        redraw=true;
        setFullScreenMode(true);
    }

    //---変数---//
    static boolean redraw=false;
    static Image imgBack=null;
    static Graphics g=null;//バックバッファのグラフィックス,
    static int offsetX ;
    static int offsetY ;
    static int screenW ;
    static int screenH ; //プラットフォームによって異なる
 
    static boolean m_Sound = false;

    //動的ロード状況の固定
    private static boolean loading_flg=false;

    //Midiプレイヤー
    public static Player track[]=null;
    public static int sound_num[]=null;
    private static boolean isSleep=false;

   static boolean m_PlaySnd[] = new boolean[3];

    static long m_Time=0L;

    private static int SelMenu=-1;

    //-------------
    // イニシャライズ
    //
    //-------------
    private void SystemInit(){
       
    	InitKey();//キー入力システムの初期化
    	rand = new Random();

        try {
            m_LogoImg = Image.createImage("/logo.gif");
        }
        catch (Exception e) {
            System.out.println("load logo.gif error !");
        }

        //--- ロゴ用変数初期化 ----
        m_LogoShowStartTime = System.currentTimeMillis();

        //--- フォント関連初期化 ----
        m_FontHeight = MyFont.getHeight();
        // Two pixels of spacing are added between text lines.
        m_FontLineH = m_FontHeight + 2;

        screenW  = getWidth();
        screenH  = getHeight();
        // Centers the fixed 208x276 back buffer; MyMax clamps to 0 when the screen is smaller. For
        // example, a 240x320 screen gives offsetX 16 and offsetY 22.
        offsetX = MyMax(0, (screenW - 208) / 2);
        offsetY = MyMax(0, (screenH - 276) / 2);

        InitSounds();

        System.gc();
    }

    public void run(){
    	// While this is true, pause and resume leave the players alone, because they are still
    	// being created here.
    	loading_flg=true;
       	initSound();

        	for (int i = 0; i < 2; i++) {
          		track[i] = getPlayerFromResource(SoundSrc[i]);
       		}
        

        // The buffers are created before SystemInit so that drawing during loading has a target.
        imgBack = Image.createImage(208, 276);
        g = imgBack.getGraphics(); //描画をイメージに対して行う
        g.setFont(MyFont);
        m_BgImg = Image.createImage(208, 276);
        bg = m_BgImg.getGraphics(); //描画をイメージに対して行う

        show_logo=true;
        SystemInit();
        
        SystemLoading();
        // These images are released once loading ends; code that runs later must not expect m_Img
        // 0 to 3, 14 or 16 to be present.
        for(int i=0;i<4;i++) m_Img[i]=null;
        m_Img[14]=null;
        m_Img[16]=null;
        System.gc();
        LoadScr();
		show_logo=false;

        	m_Score = m_Log[3];
        
        loading_flg=false;
        // Never returns: the game runs for as long as the thread lives.
        for(;;){
            GameLoop();
        }
    }
  
    
    private static void drawInit(Graphics g, int percentage, String mes){
    	g.setColor(0xffffff);
        g.fillRect(0, 0, 208, 276);
        
        // If logo.gif failed to load, m_LogoImg is null and getWidth throws; it is caught so the
        // loading screen still draws.
        try {
			DrawImage(g, m_LogoImg,(208-m_LogoImg.getWidth())/2, 25);
			
		} catch (Exception e) {
		}
    
    g.setColor(0x000000);
    DrawRect(g, 34,231,138,10);
    g.setColor(0x000000);
    // percentage is in tenths of a percent: 1000 fills the 137-pixel interior of the 138-pixel
    // outline, and 500 fills 68 pixels.
    g.fillRect(35, 232, percentage*137/1000, 9);

    g.setColor(0x000000);
    DrawString(g, "Now Loading ...", (208-MyFont.stringWidth("Now Loading ..."))/2, 201);
    DrawString(g, mes, (208-MyFont.stringWidth(mes))/2, 216);
    DrawString(g, "左ｿﾌﾄｷｰ：　ﾒﾆｭｰ表示", (208-MyFont.stringWidth("左ｿﾌﾄｷｰ：　ﾒﾆｭｰ表示"))/2, 250);

        
    }
    

    private static boolean first = true;

   public void paint(Graphics g){
        // The first paint after resume draws nothing and only clears the flag.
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
                // Outside the 208x276 game area the screen is black, with the soft-key labels
                // drawn in the corners.
                g.fillRect(0, 0, screenW, screenH);
                g.setColor(255, 255, 255);
                g.drawString("ﾒﾆｭｰ", 0, 0, Graphics.LEFT|Graphics.TOP );
                if (action_flg) {
                    g.drawString("ｾﾚｸﾄ", screenW, 0, Graphics.RIGHT|Graphics.TOP);
                }
            }

            //---- ゲーム表示 ----
            if (imgBack == null ) {
            	// Until run creates the back buffer, only the background and labels are drawn.
            	return;
            }
            g.drawImage(imgBack, offsetX, offsetY, Graphics.LEFT | Graphics.TOP);
            //ｺﾏﾝﾄﾞ表示
            if (bOpenCommand) {
                drawCommand(g);
            }

        }
    }

    private static boolean bOpenCommand = false; //ｺﾏﾝﾄﾞﾒﾆｭｰの状態（開閉）
    private static boolean bClrEnterEvent = false;
    private static int iCommandCur; //現在の選択位置
    private static int iCommandCnt = 0; //項目数

    //   コマンドメニューの生成
    private static String strCommand[] = new String[5]; //項目

    //コマンドメニューの描画
    private static void drawCommand(Graphics aG) {
        // Visible labels are stacked in 18-pixel rows with no gaps for null slots, so a row's
        // position is its rank among set labels, not its slot index. The selected row is drawn
        // inverted.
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

    private void CommandMain(){
    	
    	// While loading, the menu may still be closed but not opened; during a screen change it
    	// ignores the key entirely.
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
                        // Opening always puts the cursor on the first non-null slot.
                        iCommandCur = i;
                        break;
                    }
                }
            }
        }
        // The repaint area matches drawCommand: 60 pixels wide, 18 pixels per visible label.
        repaint(0, 0, 60, 18 * iCommandCnt);
        serviceRepaints();
    }


    //
    //現在選択しているコマンドメニューの選択肢を調べる処理
    //
    private int getSelectCommand() {

        int result = -1;

        // Busy-waits on trgKey, which only the key event callbacks change; it returns -1 if the
        // menu gets closed by another left soft key press, or the slot index when FIRE is pressed.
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
                        trgKey = 0;
                        // Null slots are skipped, so this needs at least one label set or it never
                        // ends. The wrap bound is iCommandCnt, so only slots below the label count
                        // are visited.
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
                    trgKey = 0x00;
                    //ﾒﾆｭｰを閉じる
                    bOpenCommand = false;
                    // Set so the caller can tell that this FIRE press picked a menu item rather
                    // than acting on the game screen.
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
        
        // An empty string hides the slot by storing null; cmd itself must not be null, or equals
        // throws NullPointerException. The count is then rebuilt over all five slots.
        if (cmd.equals(""))cmd = null;

        strCommand[ind] = cmd;
        iCommandCnt = 0;
        for (int i = 0; i < 5; i++) {
            if (strCommand[i]!=null) {
                iCommandCnt++;
            }
        }
    }

    //設定されているコマンドラベルの取得
    private static String getCommandLabel(int ind) {
        // Mirrors setCommandLabel: a hidden slot reads back as "".
        String rs;
        if (strCommand[ind]==null) {
            rs = "";
        }else{
            rs = strCommand[ind];
        }
        return rs;
    }


    public void keyPressed(int keyCode){
        processEvent(0, keyCode);
    }

    public void keyReleased(int keyCode){
        processEvent(1, keyCode);
    }

    //キーイベントの処理
    private void processEvent(int type, int keyCode){
        // trgKey holds the single most recent press and is cleared by whoever consumes it; cntKey
        // keeps one bit per held key: UP 0x800, DOWN 0x400, LEFT 0x1000, RIGHT 0x2000, FIRE
        // 0x4000, left soft 0x8000, right soft 0x10000.
        switch(type) {
	case 0: //KEY_PRESSED:
	    if (keyCode == -10) { //左ソフトキー
		trgKey = 0x8000;
		cntKey |= 0x8000;
		CommandMain();
		// The soft-key press is consumed by CommandMain here and trgKey is reset, so game loops
		// never see 0x8000 as a pending press.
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
		// Releasing a key clears its own bit and every lower bit, so releasing RIGHT (mask
		// ~0x3fff) also drops held LEFT, UP and DOWN. Releasing the left soft key clears
		// everything below 0x10000, and the right soft key clears every key bit.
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

    public void pause() {
        if(!loading_flg){
            for (int i = 0; i < 2; i++) {
                    // Exceptions are swallowed so that one null or failing player does not stop
                    // the other from closing.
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
    public void resume(){
    	
        fResumeRedraw = true;
        System.out.println("resume");
        if(!loading_flg){
                // Closed players cannot be restarted, so resume builds new ones from the
                // resources.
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
        f_resume = true;
        int cur = 0;
        String ss[] = {"\u5bfe\u5c40", "\u65e2\u548c\u4e86\u5f79\u4e00\u89a7", "\u5bfe\u5c40\u6226\u6b74\u8a18\u9332",
                "HELP", "RANKING", "(c)ACME 2003"};
        if(!first && isSave){
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenW, screenH);
            g.setColor(255, 255, 255);
            MyDrawStringCenter(g, "NOW LOADING", 110, true, false);
            // The repaint band is shifted by the raw vertical centering offset (screenH-276)/2,
            // not the clamped offsetY.
            repaint(8, 105 + (screenH - 276) / 2, getWidth() - 16, 26);
            serviceRepaints();
        }
        // The high score only ever rises; the last game's m_Score is merged in and then reset.
        if(m_Score > currentScore) currentScore = m_Score;
        m_Score = 0;
        if(!first && isSave) SaveScr();

        // On the title screen slot 0 toggles sound, slot 1 shows the version, slot 2 exits and
        // slot 3 is hidden.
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
            if(!CheckTime(100)) continue;
            if(CheckResume()) f_resume = true;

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
                        // The cursor is clamped to 0..3, matching the four entries drawn below;
                        // ss[4] and ss[5] are never shown.
                        cur = MyMin(3, cur + 1);
                        trgKey = 0;
                    }
                }
            }else if(!bOpenCommand){
                //決定
                trgKey = 0;
                inChange = true;
                inLoading = false;
                System.gc();
                return cur;
            }

            dispVer(g);
            g.setColor(0, 56, 92);
            g.fillRect(0, 0, screenW, screenH);
            g.setColor(0, 113, 184);
            g.fillRect(0, 0, 208, 276);
            for(int i = 0; i < 8; i++){
                DrawImage(g, m_Img[21], i * 42, 362);
            }
            DrawImage(g, m_Img[21], 336, 362, 0, 0, 30, 27, 0);
            DrawImage(g, m_Img[7], 0, 0);
            g.setColor(255, 255, 255);
            MyDrawString(g, "HISCORE :", 0, 248, true, false);
            MyDrawStringRight(g, Integer.toString(currentScore), 206, 248, true, false);
            // Rows are placed at tenths of the 276-pixel height: index 0 at y 82, 1 at 110, 2 at
            // 138, 3 at 165.
            g.drawString("\u226b", 12, 276 * (3 + cur) / 10, Graphics.LEFT | Graphics.TOP);
            for(int i = 0; i < 4; i++){
                String s = "" + ss[i];
                g.drawString(s, 28, 276 * (3 + i) / 10, Graphics.LEFT | Graphics.TOP);
            }
            repaint(0, 0, getWidth(), getHeight());
            serviceRepaints();
            inLoading = false;
            inChange = false;
            frame++;
        }
    }

    private static int trgKey;
    private static int cntKey;

    static private Image m_LogoImg;

    static private Graphics bg;
    static private Image m_BgImg;

    private static boolean show_logo;

    static boolean m_Resume = false;

    static Font MyFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    
    static int m_FontHeight;
    static int m_FontLineH;

	static int [] m_YakuRireki = new int[42];

	static int[] m_Log = new int[4];
    static int m_RankingMode = 1; 

    static int m_Score = 0;

    private static long m_CpuPon;

    private static boolean inLoading=false;
    private static boolean inChange=false;  
    private static boolean f_resume;

    //image information
    static Image m_Img[] = new Image[41];

    private static boolean action_flg = false;

    private static String menuStr[] = {"ロン","ツモ","リーチ","カン","ポン","チー","キャンセル"};

	private static String[] SoundSrc = {
		       "pon.MID",
		       "fun.MID",
	      };

    private static int InitProgress = 0;

    private static String InitMes = "";

    //----- デフォルトルール -----------
    static final int[] MenzenHanList = {1,1,1,1, 1,1,0,1, 1,1,1,0, 2,2,2,2, 2,2,2,2, 2,2,2,2, 3,3,3,6, -1,-1,-1,-1, -1,-1,-1,-1, -1,-1,-1,-1, -1,-1};
    static final int[] NakiHanList = {0,0,0,1, 1,1,0,1, 0,0,1,0, 0,2,1,0, 2,1,2,2, 2,2,1,2, 0,2,2,5, -1,-1,-1,-1, -1,-1,-1,-1, -1,-1,-1,-1, -1,-1};

    private static int m_CpuAtama;

    private static int afterNum = 0;
    private static Image  afterImage[] = new Image[5];
    private static int afterInfo[][] = new int[5][6];

    static long m_LogoShowStartTime;

}
