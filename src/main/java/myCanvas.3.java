import javax.microedition.lcdui.game.GameCanvas;

/**
 * All game state lives in static arrays indexed by player 0 or 1, so every instance shares it.
 */
class myCanvas extends GameCanvas implements Runnable {
    private static int NumList[]=new int[9];
    private static int kind[]=new int[10];
    private static int m_TeHaiNum[]=new int[2];
    /**
     * Tile ids sorted ascending, with 0xFF in empty slots; 14 is the capacity.
     */
    private static int m_TeHai[][]=new int[2][14];
    /**
     * Per-kind counts for the 34 kinds; the matching flag long keeps one bit per kind.
     */
    private static int m_TeHaiList[][]=new int[2][34];
    private static long m_TeHaiFlg[]=new long[2];
    private static int m_TeHaiToituNum[]=new int[2];
    private static int m_CategoryNum[][]=new int[2][4];
    private static int m_CategoryState[][]=new int[2][4];
    private static int m_NakiNum[]=new int[2];
    /**
     * Up to four called groups of up to four tiles. m_NakiState holds each group's call value:
     * 0x100 as returned by checkPon, 0x80 for a closed kan, 0x40 after an added kan.
     */
    private static int m_NakiHai[][][]=new int[2][4][4];
    private static int m_NakiState[][]=new int[2][4];
    private static int m_NakiHaiList[][]=new int[2][34];
    private static long m_NakiHaiFlg[]=new long[2];
    private static int m_HouHaiNum[]=new int[2];
    private static int m_HouHai[][]=new int[2][26];
    private static long m_HuritenHai[]=new long[2];
    private static int m_PlySta[]=new int[2];
    private static int m_Reach[]=new int[2];
    private static int m_Tokuten[]=new int[2];
    private static int m_DoraNum;
    private static int m_RinsyanNum;
    private static int m_YamaHaiNum;
    private static int m_ReachStick;
    private static int m_ActPly;
    private static int m_TargetPly;
    private static int m_ActHai;
    private static int m_ActPlan;
    private static int m_Rule[]=new int[14];

    private static void sysDrop(int id) {
        // The tile is read before sysDeductHai removes it from the hand.
        m_ActHai=m_TeHai[m_ActPly][id];

        int hai = sysDeductHai(m_ActPly,id);
        m_HouHai[m_ActPly][m_HouHaiNum[m_ActPly]] = hai;
        m_HouHaiNum[m_ActPly]++;

        // Re-sorting keeps the hand ordered and pushes the freed slot to the end.
        sortHai(m_TeHai[m_ActPly],14);

        // Only the discarded tile's category changed, so only its state is recomputed.
        int category = getCategory(m_ActHai);
        m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);

        //手番終了
        m_PlySta[m_ActPly] &= ~(0x70);
        // 0x01 marks a completed discard; sysReach picks 0x04 only while it is still clear.
        // Clearing 0x70 also drops 0x40, the after-call flag.
        m_PlySta[m_ActPly] |= 0x01;

        //自摸見逃
        if(0 == (m_ActPlan & 0x01))
            m_PlySta[m_ActPly] &= ~(0x08);

        //行動予約
        m_ActPlan |= 0x02;
    }
    private static void sysNaki(int afe,int naki) {
        //鳴き
        m_NakiState[m_ActPly][m_NakiNum[m_ActPly]] = naki;
        // The called tile is always the target player's latest discard. Its slot is reset to 0xFF
        // and the count shrunk, so it leaves the discard row.
        int hai = m_HouHai[m_TargetPly][m_HouHaiNum[m_TargetPly] - 1];
        m_HouHai[m_TargetPly][m_HouHaiNum[m_TargetPly] - 1] = 0xFF;
        m_HouHaiNum[m_TargetPly]--;

        // Slot 0 of a group is the taken tile. Later slots take the hand tiles picked by afe's
        // bits, in ascending index order.
        m_NakiHai[m_ActPly][m_NakiNum[m_ActPly]][0] = hai;
        m_NakiHaiList[m_ActPly][getKind(hai)]++;
        m_NakiHaiFlg[m_ActPly] |= 0x1l<<getKind(hai);

        for(int i = 0, j = 1; i < 14; i++) {
            if(0 != (0x1l<<i & afe)) {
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

        // hai is now the last hand tile moved into the group; if afe has no bits it is still the
        // called tile.
        int category = getCategory(hai);
        m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);

        // Any call sets 0x01 and clears 0x08 for both players.
        for (int i = 0; i < 2; i++) {
            m_PlySta[i] |= 0x01;
            m_PlySta[i] &= ~(0x08);
        }
        // 0x40 on the caller makes checkTumoAgari ignore a win and makes checkKaKan skip the pon
        // just made.
        m_PlySta[m_ActPly] |= 0x40;
    }
    /**
     * afe with exactly one bit adds a tile to an existing group and returns 0x1000. Any other
     * count moves the picked hand tiles into a new group with state 0x80 and returns 0x80.
     */
    private static int sysTumoNaki(int afe,int naki) {
        for (int i = 0; i < 2; i++) {
            m_PlySta[i] |= 0x01;
            m_PlySta[i] &= ~(0x08);
        }

        int num=0;
        for (int i = 0; i < 14; i++) {
            if(0 != (0x1l<<i & afe)) {
                num++;
            }
        }
        if(1== num) {
            int id;
            for (id = 0; id < 14; id++) {
                if(0 != (0x1l<<id & afe)) {
                    break;
                }
            }

            int hai = m_TeHai[m_ActPly][id];
            int kind = getKind(hai);
            m_NakiHaiList[m_ActPly][kind]++;
            m_NakiHaiFlg[m_ActPly] |= 0x1l<<kind;

            //加槓対象の鳴き位置を探す
            int nakiId;
            // Precondition: some group holds this kind in slot 0, as checkKaKan requires before
            // reporting 0x1000.
            for(nakiId = 0; nakiId < 4; nakiId++) {
                if(kind == getKind(m_NakiHai[m_ActPly][nakiId][0])) {
                    break;
                }
            }
            // The fourth tile goes into slot 3; the group keeps its index, so m_NakiNum does not
            // change.
            m_NakiHai[m_ActPly][nakiId][3] = hai;

            sysDeductHai(m_ActPly,id);
            sortHai(m_TeHai[m_ActPly],14);

            //加槓ステータス遷移
            m_NakiState[m_ActPly][nakiId] = 0x40;

            int category = getCategory(hai);
            m_CategoryState[m_ActPly][category] = getCategoryState(m_ActPly,category);

            return 0x1000;
        }
        else {
            int id=0;
            int hai=0;
            for (int i = 0; i < 14; i++) {
                if(0 != (0x1l<<i & afe)) {
                    hai = sysDeductHai(m_ActPly,i);
                    m_NakiHai[m_ActPly][m_NakiNum[m_ActPly]][id] = hai;
                    m_NakiHaiList[m_ActPly][getKind(hai)]++;
                    m_NakiHaiFlg[m_ActPly] |= 0x1l<<getKind(hai);
                    id++;
                }
            }

            sortHai(m_TeHai[m_ActPly],14);
            m_NakiState[m_ActPly][m_NakiNum[m_ActPly]] = 0x80;
            m_NakiNum[m_ActPly]++;

            //ドラ加算
            if(2 != m_Rule[6]) {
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
            // The discarder always gets this kind's bit; the other player gets it only while in
            // reach. One bit per kind fits the 34 kinds in a long.
            if(ply == i)
                m_HuritenHai[i] |= 0x1l<<getKind(hai);
            else {
                // m_Reach is -1 while a player is not in reach; sysReach stores the discard count
                // at declaration.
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
        // Two players only: 0 maps to 1 and 1 back to 0.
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

        // Reached when the copy index id%4 is not below m_Rule[8 + category]. Example: with
        // m_Rule[7] = 4 and m_Rule[8] = 1, id 16 is red and ids 17 to 19 are not.
        return false;
    }

    //牌種別取得
    private static int getKind(int hai) {
        // Four copies per kind, so kinds run 0 to 33.
        return (int)(hai/4);
    }

    /* カテゴリ取得 */
    private static int getCategory(int hai) {
        // Category 3 holds the 7 honor kinds; getCategoryState and checkChi treat it separately.
        return (int)(hai/36);
    }

    /* 牌種（種類IDは除外）取得 */
    private static int getNum(int hai) {
        // Number within the category, 0 to 8. Example: id 77 gives kind 19, category 2, number 1.
        return (hai%36)/4;
    }

    //有効牌カウント
    private static int getHaiNum(int[] hai,int max) {
        int i=0;
        // Counts slots up to the first 0xFF, which marks an empty slot; an array with no 0xFF
        // gives max.
        for(i = 0; (i < max) && (0xFF != hai[i]); i++);

        return i;
    }

    //牌ソート
    private static void sortHai(int[] hai,int max) {
        // Ascending sort. Ids stop at 135 (34 kinds of 4), so empty 0xFF slots collect at the end
        // and getHaiNum stays valid after a removal.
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
        for(int i = 0; i < max; i++) {
            if(getKind(hai[i]) == kind) {
                return i;
            }
        }
        return -1;
    }

    //手牌の個カテゴリ有効牌の状態チェック(0:完成済み 1:未完成)
    private static int getCategoryState(int ply,int category) {
        // Returns 0 when one category's tiles in the hand split fully into melds, plus exactly one
        // pair when the count leaves 2 over, and 1 otherwise. An empty category counts as
        // complete, and a count leaving 1 over is always incomplete. It overwrites the shared
        // NumList scratch, so no other user of NumList may run in between.
        if(0 == m_CategoryNum[ply][category])
            return 0;

        //オフセット合わせ
        int offset = category*9;

        //完成済みチェック
        if(0 == m_CategoryNum[ply][category]%3) {
            //字牌特殊チェック
            if(3 == category) {
                // Honor kinds form no runs, so each of the 7 honor kinds must hold 0 or 3 tiles.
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
                NumList[k]=m_TeHaiList[ply][k+offset];
            }

            //分解
            int block=0;
            // Stops at 7 so that k+2 never passes NumList index 8.
            int c_num = 7;
            // Greedy run removal. While a count is not a multiple of 3 and the next two numbers
            // are present, take one run and retry the same k (k--). Example: counts 1,1,1,3 on
            // numbers 0 to 3 lose one run and leave 0,0,0,3. The triplet brings block to 2, and
            // 6/3 = 2, so the category is complete.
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
                // Only a count of exactly 3 left after run removal is a triplet; any other
                // leftover makes block fall short.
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
                // With honors and 2 left over, no single may remain and exactly one kind may hold
                // 2.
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

            int max = 9;
            // Each kind with at least 2 tiles is tried as the pair, and the rest is split as
            // above. The first split that uses every remaining tile returns 0.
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
     * Counts categories whose state equals state; state 1 gives the number of incomplete
     * categories.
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
            return (0x2000);
        }

        return 0;
    }

    //ロン和了チェック
    private int checkRonAgari(int ply,int hai) {
        /* フリテンチェック */
        if(0 != ((long)0x1l<<getKind(hai) & m_HuritenHai[ply]))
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
            // The tile is added only temporarily, with m_CategoryState saved and restored around
            // the shape test. The yaku test below repeats this, so each pass must leave hand and
            // states as they were.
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
            // Any kind held four times allows a closed kan; only the status is returned, not the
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
        // Needs m_NakiNum of at least 1 whenever 0x40 is set; sysNaki increments it before setting
        // 0x40.
        int iNum=m_NakiNum[ply];
        //鳴き直後で最後の鳴きがポンだった場合は、そのポンは確認しない
        if((0 != (0x40 & m_PlySta[ply])) &&
                (0x100 == m_NakiState[ply][iNum-1])) {
            iNum--;
        }
        for(int i = iKan ; i < iNum; i++) {
            // A pon can be upgraded only if the hand still holds one tile of its kind.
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
            // Three copies in hand plus the offered tile give an open kan.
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

        int naki=0x00;
        // The num guards keep kind-2 to kind+2 in the same suit. 0x800 uses the two lower numbers,
        // 0x400 one on each side, 0x200 the two higher. Several bits can be set; num 0 allows only
        // 0x200.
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
            // Reach needs no earlier reach, a closed hand, at least 2 wall tiles and 1000 points,
            // which sysSetReachStick deducts.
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
        // A hand already complete is ready after any discard.
        if(true == checkAgariKei(ply)) {
            //聴牌はしている
            return 0x4000;
        }

        // The special shapes are checked only at 14 tiles, that is, with no called groups.
        if(14 == m_TeHaiNum[ply]) {
            /* 七対子 */
            if(6 == m_TeHaiToituNum[ply]) {
                // With six pairs, discarding the lone single leaves a ready hand.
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
            // Needs at least 12 distinct kinds inside the mask holding 13 or more tiles. If any
            // tile lies outside the mask, the hand is ready only when all such tiles share one
            // kind.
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
        // Runs only with one or two incomplete categories. Each distinct kind is discarded once,
        // tracked in bitKind, and checkTenPai decides.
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
                // The state is saved before the trial discard and restored after the tile returns,
                // so the search leaves m_CategoryState unchanged.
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

        // Result bits index m_TeHai slots. A complete hand above allowed every slot, e.g.
        // (1<<14)-1 = 0x3FFF for 14 tiles.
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

                // Kinds already marked by the special shapes are skipped, so each kind is tried at
                // most once.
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
                    // A ready result marks every slot holding that kind, not just slot i.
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
}
