import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * A GameCanvas that runs one two-player round. Player index 0 takes key input and index 1 is
 * played by the Cpu* routines, so every per-player array has length 2.
 */
class myCanvas extends GameCanvas implements Runnable {
	private static boolean inLoading = false;
	private static boolean inChange = false;
    private static boolean f_resume=false, isSave = false, showVer = false;
	private static boolean action_flg = false;
	private static int[] kind=new int[10];
    private static int trgKey;
    private static majyan parent;
    static Graphics    g=null;
    static boolean     m_Sound = false;  
	private static int SelMenu = -1;
	private static int iCommandCnt = 0;
    //-------------------------------------------------------------------------
    private static Graphics         bg;							//BackGround

	private static int[]			m_TeHaiNum = new int[2];		//手牌の数
	private static int[][]			m_TeHai = new int[2][14];		//手牌
	private static int[][]			m_TeHaiList = new int[2][34];	//手牌を数で表現したもの
	private static int[]			m_NakiNum = new int[2];			//ポン、チー、カン数
	private static int[][][]		m_NakiHai = new int[2][4][4];	//「ポン」「チー」「カン」にした牌の牌番号
	private static int[][]			m_NakiState = new int[2][4];	//「ポン」「チー」「カン」にした牌の状態
	private static int[]			m_HouHaiNum = new int[2];		//捨て牌の数
	private static int[]			m_PlySta = new int[2];			//プレイヤーの状態
	private static int[]			m_Reach = new int[2];			//立直牌
	private static int[]			m_Kaze = new int[2];			//プレイヤーの風
	private static int				m_DoraNum;						//ドラの数
	private static int				m_RinsyanNum;					//カン後のツモ回数
	private static int				m_YamaHaiNum;					//ツモ山牌数
	private static int				m_Oya;							//親
	private static int				m_ActPly;						//現在アクションを行っているプレイヤー
	private static int				m_TargetPly;					//現在アクションの対象プレイヤ－
	private static int				m_ActHai;						//現在アクションの対象牌
	private static int				m_ActPlan;						//アクションの目的
	private static int				m_ActMode;						//現在のアクション
	private static int[]			m_Rule = new int[14];			//ルール設定

    /**
     * Round state machine. It returns -1 when the player chooses the save or menu exit, otherwise
     * a result code from a win or a drawn round.
     */
    private int sKyoku()
	{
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
				int ply = m_ActPly;
				for (int i = 0; i < 2; i++)
				{
					// The dealer gets wind 0 and the other player gets wind 1.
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
				int takeWait = 0;
				// Each check ORs in its own action bit, and the combined mask drives the choice
				// screen.
				takeWait |= checkTumoAgari(m_ActPly);
				takeWait |= checkReach(m_ActPly);
				takeWait |= checkAnKan(m_ActPly);
				takeWait |= checkKaKan(m_ActPly);

				//策定された次アクションを行う
				int nAction = gDropHai(takeWait);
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
					int selideTe = gSelectHai(nAction, 0);	
					// A return of 4096 sends play to mode 4 so the opponent may rob the kan before
					// the replacement draw.
					if (4096 == sysTumoNaki(selideTe, nAction)){	//槍槓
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
					// Takes the lowest set bit of the returned mask as the discard index; for
					// example, 0x20 gives 5. An empty mask leaves Reach at 14.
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

                    // Tsumo win returns 0 when the dealer wins and 2 otherwise; the caller acts on
                    // these codes.
                    return (m_ActPly == m_Oya)? 0:2;
				}
			}
			else if (4 == m_ActMode)		//槍槓
			{
				int takeWait = 0x100000;
				m_TargetPly = m_ActPly;
				
				// Runs once, because with two players there is only one possible reactor.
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

				// The value is still the pass code, so nobody robbed the kan and the turn goes
				// back to the kan player.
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
                    // Chankan ron returns 1 when the dealer wins and 0 otherwise, a different
                    // mapping from the tsumo and ron paths.
                    return (m_ActPly == m_Oya)? 1:0;
				}
			}
			else if (5 == m_ActMode)		//捨てる牌（一般）
			{
				int takeWait = 0;
				int tumoActPly = -1;
                // Starts at the pass code 0x100000, so a pass never records a reactor and any
                // smaller code, such as ron 32, wins.
                int minTumoResult = 0x0100000;
				m_TargetPly = m_ActPly;
				
				for (int i=0; i<1; i++){
					m_ActPly = getSimoCha(m_ActPly);
					//m_ActPlyとm_TargetPlyの位置関係が逆転
	
					//アクション状態を進める
					takeWait |= checkRonAgari(m_ActPly, m_ActHai);
					takeWait |= checkMinKan(m_ActPly, m_ActHai);
					takeWait |= checkPon(m_ActPly, m_ActHai);
					// Chi is offered only to the player after the discarder.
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
						DrawActAnime(m_ActPly,tumoResult);	//アクションアニメーション
						gAgari(m_ActPly,m_ActHai);
						gScore(m_ActPly,false);
            			// Ron returns 0 when the dealer wins and 2 otherwise, the same as tsumo.
            			return (m_ActPly == m_Oya)? 0:2;
					}else{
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
					// Only when m_Rule[6] is not 2. For example, m_RinsyanNum 4 gives 1 dora and
					// m_RinsyanNum 3 gives 2.
					m_DoraNum = 4 - (m_RinsyanNum) + 1;
				}
			}
			else if (6 == m_ActMode)		//流局
			{
				//サブルーチンをコール
				gScore(m_ActPly,true);

				//流局時のルールに従って結果を返す
				if (0 == m_Rule[11]){
					// m_Rule[11] 0 always returns 0, 1 returns 0 only if the dealer is tenpai, and
					// any other value returns 1.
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
		int			dropHai;
		
		f_resume=true;
		// The default choice is the last hand index. In reach it is returned without input.
		dropHai = m_TeHaiNum[m_ActPly] -1;

    	RePaintBG(bg, false, false);
		if (1 == m_ActPly){

			//CPUの実行フェーズ
    		DrawAll();
			repaint(0, 0, getWidth(), getHeight());
			serviceRepaints();
	
			// m_Reach of -1 marks a player not in reach. In reach with no action, the CPU keeps
			// the default last-index discard.
			if ((-1 == m_Reach[m_ActPly]) || (0 != takeWait))
			{
				dropHai = CpuDropHai(takeWait);
			}
		}else{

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
            	// 0x100000 means the popup was cancelled, so a reach player still discards the
            	// default tile.
            	if (0x100000 == luResult){
            		return dropHai;
            	}
            	// 0x200000 becomes -1, which makes sKyoku return -1.
            	if (0x200000 == luResult){
            		return -1;
            	}
            	return luResult;
            }

            setCommandLabel(1, "\uff80\uff72\uff84\uff99");
            setCommandLabel(2, "\uff8a\uff9e\uff70\uff7c\uff9e\uff6e\uff9d");
            setCommandLabel(3, "\u7d42\u4e86");
            	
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
	    		// The loop body runs only when CheckTime(100) passes, so keys and drawing are
	    		// handled at most once per check.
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
			        // Repaints only the command strip, 60 wide and 18 pixels per command; for
			        // example, 4 commands give 72 pixels.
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
						// A cancelled popup keeps the player choosing and forces a full redraw.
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
					// Wraps forward; for example, with 14 tiles, index 13 moves to 0.
					dropHai = (dropHai+1)%m_TeHaiNum[m_ActPly];
				} else if((16384 == trgKey)||(16 == trgKey)){		//決定
        			trgKey = 0;
    	    		action_flg = false;
					return dropHai;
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
    	int tick=0;
		f_resume=true;
		
		// With no possible reaction, it passes at once without showing a prompt.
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
            		trgKey = 0;
            		action_flg = false;
            	    // Confirming without opening the menu counts as a pass.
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
	        	
   				// Hides the opponent's latest discard on even ticks, so it blinks while the player
   				// decides.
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
    	int btnBuf=0;
		int mx=0;
		// Each slot holds a bitmask of hand indexes; bit i selects hand tile i.
		int m_SelectHai[] = new int[48];		//選択候補の牌のビット（多くて48種類)	
    	f_resume=true;
    	
    	//牌を選択するものか
    	//--------------------------------------------------------------------------------
    	if (0 != (actId & 0x40)){							//明カン
   		
    		//パラメータ生成
    		mx = 1;
   		    int no = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai));
    		
            // Assumes tiles of one kind sit at consecutive hand indexes from the first match; for
            // example, no=4 gives the mask 0x70.
            m_SelectHai[0] = (1<<no)|(1<<(no+1))|(1<<(no+2));
        
    	}else if (0 != (actId & 0x100)){							//ポン
    	
    		//ポンの組み合わせを算出
    		if (2 == m_TeHaiList[m_ActPly][getKind(m_ActHai)]){
	    		mx = 1;
   				int no = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_ActHai));
    			int selectFlag = (1<<no)|(1<<(no+1));
	            m_SelectHai[0] = selectFlag;
    			
    		}else{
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

    			for (int n=0; n<x1*x2; n++){
    				// n/x2 steps through the copies of the first kind and n%x2 through the second,
    				// giving x1*x2 pairs. For example, x1=2 and x2=1 gives {no,no2} and
    				// {no+1,no2}.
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
    
    	if (0 != (actId & 0x4000)){							//立直
 			for(int i=0; i<m_TeHaiNum[m_ActPly]; i++){
 				// Each set bit in haiBuf that lies within the hand size becomes a single-tile
 				// candidate.
 				if (0 != (haiBuf & (1<<i))){
					m_SelectHai[mx] = 1<<i;
					mx++;
				}
 			}
    	}

		if (0 != (actId & 0x80)){							//暗カン
	 		int kind = 0;

			int selectFlag = 0;
	    	for(int i=0; i<m_TeHaiNum[m_ActPly]; i++){
	    		// Once a quad is added, all four of its indexes are marked so the other copies do
	    		// not add the same kan again.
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
	    	int kanLmt = m_NakiNum[m_ActPly];

            //プレイヤー状態0x40のときは最後のポンを対象外にする
	    	if ((0 != (m_PlySta[m_ActPly] & 0x40)) && (256 == m_NakiState[m_ActPly][kanLmt-1])){
	    		kanLmt--;
	    	}
	    	
	    	//加カン可能牌を検索
	    	for(int k=0; k<kanLmt; k++){
	    		if (256 == m_NakiState[m_ActPly][k]){
	                
	                int no = getSameKindHaiIndex(m_TeHai[m_ActPly], m_TeHaiNum[m_ActPly], getKind(m_NakiHai[m_ActPly][k][0]));
	                // -1 means the fourth tile for that pon is not in the hand, so there is no
	                // candidate.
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
		
		// With only one candidate there is no prompt. btnBuf holds the mask itself, which is
		// returned.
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
	    		 
				// This screen sets only two labels, so SelMenu 1 and 2 mean different commands
				// here than in gDropHai and gTakeWait.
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
				
				if ((16384 == trgKey)||(16 == trgKey)){		//決定
            		trgKey = 0;
				    // The player path returns the chosen candidate's mask, not its position.
				    return m_SelectHai[btnBuf];

				}else if((4096 == trgKey) || (8 == trgKey)){		//左
    				trgKey = 0;
    	    		if(-1 == --btnBuf) btnBuf=mx-1;

				}else if((8192 == trgKey)||(32 == trgKey)){		//右
    				trgKey = 0;
    				if(++btnBuf == mx) btnBuf = 0;
				}
				// Keeps btnBuf within 0..mx-1 before it indexes m_SelectHai.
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
	        	
				// Even ticks draw the chosen tiles hidden and odd ticks draw them face up, so the
				// selection blinks.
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
}
