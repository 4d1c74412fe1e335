import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

///////////////////////////////////////////
//
// THE 麻雀
// （クラスファイル）
//
///////////////////////////////////////////

//****************************************************************
// 画面クラス
//****************************************************************
class myCanvas extends GameCanvas implements Runnable {
	/* ★大域変数 */
    static Graphics	g = null; // ●グラフィクス

	// 画面の各種サイズなど
	static int		offsetX;	//無効画面サイズ(横)
	static int		offsetY;	//無効画面サイズ(縦)
	static int		screenW;	//有効画面サイズ(横)
	static int		screenH;	//有効画面サイズ(縦)

	// フォント
	static int		m_FontHeight;
	static int		m_FontLineH;
	static Font		MyFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);

	// 記録データ
	static int		m_YakuRireki[] = new int[42];
	static int		m_Log[] = new int[4];
	private static int	m_Rule[] = new int[14];

	// ヘルプの項目数
	static int		m_HelpNum = 6;

	static Random	rand;

	// フラグ
	private static boolean	inLoading = false;
	private	static	boolean	inChange  = false;  // 初回の表示だけ行うためにフラグを使う
	private static boolean f_resume;  // 再開フラグ
	private static boolean isSave = false;
    private static boolean showVer = false; // バージョン情報表示
    private static boolean first = true;

	static	boolean	m_Sound   = false;	// サウンドON/OFF

	// Ｓｏｕｎｄ関係
	private static int saveSoundFlg ;

	// キー関係
    private	static	int trgKey;   // キートリガー（単押し用）

	// MIDlet本体
	private static majyan parent;

	// メニュー選択
	private static int SelMenu = -1 ;

	// リソース関係
	private static int resourceNumber;
	private static int resourcePos[][];
	private static int headSize = 0;

	// イメージ
	private static Image m_LogoImg;
	static Image m_Img[] = new Image[41];

	// 消去用領域の記録
	private static int afterNum;
	private static Image afterImage[] = new Image[5];
	private static int afterInfo[][] = new int[5][6];

	// MIDIリソースからプレイヤーを生成する
	private Player getPlayerFromResource(String resourceName){
		byte[] buf = null;
		Player  player = null;
		InputStream  effect_stream = null;
		try{
			effect_stream = this.getClass().getResourceAsStream("/" + resourceName);
			// 生成に成功するまで繰り返す
			for(int i = 0; i < 1; i++){
				try {
					player = Manager.createPlayer(effect_stream, "audio/midi");
					// If the stream cannot be opened, the outer catch leaves player null, and null
					// is returned.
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
     * Returns a value from a to b inclusive, or 0 when a > b. For MyRand(1, 6), the modulus gives
     * 0 to 5, and adding 1 gives 1 to 6.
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
     * Integer square root by Newton's method, rounded down, for x >= 0. For x = 10, a goes 10, 5,
     * 3, 3, and 3 is returned.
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

	void SystemLoading(){
		int i , resnum ;
		int gifCount = 0 ;
		int img_sy = 0;
		// The bar's total is 41, the length of m_Img. With 20 images loaded, the bar is (138 * 20)
		// / 41 = 67 pixels wide.
		int max = 10 + 31 ;
		//起動時にImage読み出し
   			DataInputStream dist = null ;
    				try{
    					// Each image is decoded only once its bytes are in memory, so the heap is
    					// cleared first to give the largest image room.
    					System.gc();
    					dist = new DataInputStream(this.getClass().getResourceAsStream("gif.o"));
						// Layout of gif.o: one byte with the image count, then one unsigned 16-bit
						// big-endian length per image, then the image bytes in the same order.
						resnum = dist.read();
    					int img_len[] = new int[resnum];
        				for( i = 0 ; i < resnum ; i++ ){ img_len[i] = dist.readChar(); }

						i = 0;
						while( i < resnum ){
	    					byte[] wk = new byte[img_len[i]];
							dist.read(wk);
							// 生成に成功するまで繰り返す
							while( true ){
	    						try{
		        					m_Img[i] = Image.createImage( wk, 0 , img_len[i] );
	        						wk = null;
									gifCount++;
									// ロゴ表示
	    							g.setColor( 255 , 255 , 255 );
	    							g.fillRect( 0 , 0 , 208 , 276 );
	    							g.drawImage( m_LogoImg , 16 , 25 + img_sy , Graphics.TOP|Graphics.LEFT );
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
    static void MyDrawStringCenterTop( Graphics g , String sc , int y )
    {
        // Centring assumes a screen 208 pixels wide.
        g.drawString( sc , ( 208 - MyFont.stringWidth( sc ) ) / 2 , y , Graphics.TOP|Graphics.LEFT );
    }

	private void initResource(String resourceName){
		int i;
		DataInputStream dist = null;
		try{
			resourcePos = null;
			System.gc();
			dist = new DataInputStream(this.getClass().getResourceAsStream(resourceName));
			// Resource file layout: one count byte, then a 16-bit length per entry, then the
			// entries back to back. Column 0 holds each entry's offset in the data area and column
			// 1 its length.
			resourceNumber = dist.read();
			resourcePos = new int[resourceNumber][2];
			// headSize ends as 1 + 2 * count. For lengths 100, 200 and 50, the offsets are 0, 100
			// and 300, and headSize is 7.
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

	private static DataInputStream SkipInputStream(int res, DataInputStream dist){
		try{
			// This skips exactly one entry's length, so the stream must already be at the start of
			// entry res.
			dist.skip(resourcePos[res][1]);
		}
		catch(Exception e){}
		return dist;
	}

	// GIF用リソースファイルの読み込みルーチン
	private void LoadScrGif(int res, DataInputStream dist){
		byte[] wk = null;
		if(0 <= res && res < resourceNumber){			//リソースの数を超えないように
			try{
				wk = new byte[resourcePos[res][1]];
				dist.read(wk);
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

	private DataInputStream openStream(DataInputStream dist, int res, String resourceName){
		try{
			dist = new DataInputStream(this.getClass().getResourceAsStream(resourceName));
			// Adding headSize moves the stream past the header, so it lands on the first byte of
			// entry res.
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
		// The gray copy is drawn one pixel down and right. Only when line is also set is white
		// text drawn on top. Without shadow, the current color is used.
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
		// Each saved region is redrawn untransformed at its recorded screen position. Afterwards
		// the list is emptied.
		for( int i = 0 ; i < afterNum ; i++ )
		{
			DrawImage( g , afterImage[i],
                   afterInfo[i][0] ,
				   afterInfo[i][1] ,
                   afterInfo[i][2] ,
                   afterInfo[i][3] ,
                   afterInfo[i][4] ,
                   afterInfo[i][5] ,
                   0 );
		}
		afterNum = 0;
	}

	/**
	 * Returns the highlighted topic when key 16384 is pressed, or -1 for the title command. Keys
	 * 2048 and 1024 move the highlight, clamped to 0 through m_HelpNum - 1.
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
			// The version box is shown first and waits for a key, so the menu is redrawn over it
			// afterwards.
			dispVer(g);
			g.setColor( 0 , 0 , 0 );
			g.fillRect(0, 0, screenW, screenH);
			for(int i=0; i<m_HelpNum; i++){
			    if(i==mode){
			        g.setColor( 255 , 255 , 255 );
			    }
				else g.setColor( 128 , 128 , 128 );
				MyDrawStringCenter(g, m_HelpStr[i][0], (m_FontHeight+3)*(i+3), true, false);
			}
			repaint(0, 0, getWidth(), getHeight());
			serviceRepaints();
			inLoading = false;
			inChange = false;
		}
	}

	/**
	 * Keys 4096 and 8192 page through topics. The back command returns the current topic so the
	 * index highlights it, and the title command returns -1.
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
			// Reads lines 1 to 7 of the topic, so every m_HelpStr entry needs at least eight
			// strings.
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
            // destroyApp runs before notifyDestroyed, so the MIDlet's own cleanup happens before
            // the platform is told it has ended.
            parent.destroyApp(true);
            // 終了処理
            parent.notifyDestroyed();
		}

	//****************************************************************
	// ゲームループ
	//****************************************************************
	private void GameLoop()
	{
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
								// The index and the topic pages alternate until either one returns
								// -1. ret carries the last topic back so the index opens with it
								// highlighted.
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
		// The loop bounds 14, 42 and 4 match the lengths of m_Rule, m_YakuRireki and m_Log.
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
		byte[] rec = null ;
		// Only m_Rule_0 decides whether saved data exists. If it does, every other key is expected
		// to be present and to parse as an integer.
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

		// If no sound flag is stored yet, the current m_Sound is written so that later loads find
		// one.
		if( rec == null ) saveSound();
		else{
			String sRec = new String( rec ) ;
			saveSoundFlg = Integer.parseInt( sRec );
			if( saveSoundFlg == 0 ) m_Sound = false ;
			else m_Sound = true ;
		}

		System.gc();
	}

	/**
	 * Pads num to l digits and keeps the last l characters, so iToS(42, 7) gives "0000042". Only
	 * values from 0 to 9999999 are read back unchanged by LoadScr.
	 */
	private static String iToS( int num, int l )
	{
		String  temp =  "0000000" + num;
		return temp.substring( temp.length() - l, temp.length() );
	}

	//****************************************************************
	// データをレコードストアに格納する処理
	//****************************************************************
	private static boolean setDataToRecord( String rName, byte[] rec, int offset, int numBytes )
	{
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
		byte[] rec = null;
		byte[] r = null;
		RecordStore rs = null;

		try
		{
			// Opening with create set to true makes an empty store for an unknown name.
			// getRecord(1) then throws, so a missing value comes back as null.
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
		rec = null;
		System.gc();
		return r;
	}

	//****************************************************************
	// 共通イメージメソッド
	//****************************************************************
	private static void DrawImage( Graphics g, Image img, int x, int y )
	{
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
	 * Only acts when showVer is set. It then blocks, redrawing, until trgKey becomes 16384 or 16.
	 * It clears the flag and the key and sets f_resume.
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
           	 	// The repaint rectangle is shifted by the screen offsets, while the drawing itself
           	 	// uses unshifted coordinates.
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
