import javax.microedition.lcdui.game.GameCanvas;

class myCanvas extends GameCanvas implements Runnable {
    /**
     * Scratch counts: rows 0 to 2 are suits by rank, and row 3 holds the seven honors in columns 0
     * to 6.
     */
    static private int[][] cTeHai = new int[4][9];

    // Han per yaku bit (index = bit number), closed hand / open hand; -1 marks yakuman bits
    static final int[] MenzenHanList = {1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 0,
            2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 6, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * A 0 in the open list means that yaku gives no han once the hand is open.
     */
    static final int[] NakiHanList = {0, 0, 0, 1, 1, 1, 0, 1, 0, 0, 1, 0,
            0, 2, 1, 0, 2, 1, 2, 2, 2, 2, 1, 2, 0, 2, 2, 5, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Returns a yaku bitmask. Kui gives each block's type (index 4 is the pair), myHai each
     * block's lowest kind, and HaiIe the count of each of the 34 kinds. Kinds are suit * 9 + rank,
     * with honors at 27 to 33. Closed-hand yaku are checked only when yakuFlag bit 0x1 is set.
     */
    long finCheckYakuSecond(int[] HaiIe, int[] myHai, int[] Kui, int Way, int yakuFlag, int RenKa) {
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
                    && myHai[4] != 27 + m_BaKaze && myHai[4] != 27 + RenKa) {
                m_Yakuflag |= 0x100L;
            }

            // Count pairs of identical runs (iipeikou / ryanpeikou)
            int Pair = 0;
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
            m_Yakuflag |= 0x80000L;
        }

        // All triplets
        if ((4 == Koucount)) {
            m_Yakuflag |= 0x10000L;
        }

        // All three dragons as triplets
        if ((3 <= HaiIe[31]) && (3 <= HaiIe[31 + 1]) && (3 <= HaiIe[31 + 2])) {
            m_Yakuflag |= 0x200000000L;
        }

        // Winds
        if ((3 <= HaiIe[27]) && (3 <= HaiIe[27 + 1]) && (3 <= HaiIe[27 + 2]) && (3 <= HaiIe[27 + 3])) {
            m_Yakuflag |= 0x40000000L;
        } else if ((2 <= HaiIe[27]) && (2 <= HaiIe[27 + 1]) && (2 <= HaiIe[27 + 2]) && (2 <= HaiIe[27 + 3])) {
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
        for (i = 0; i < 5; i++) {
            if (0 == Kui[i]) {
                // A closed run holds a terminal only when it starts at rank 0 or rank 6, i.e. it
                // is 1-2-3 or 7-8-9.
                if ((0 == (myHai[i] % 9)) || (6 == (myHai[i] % 9)))
                    YaoCount++;

            } else {
                // Triplets and the pair go by tile kind: kinds in the first mask add to YaoCount,
                // kinds in the second add to JiCount. Five YaoCount alone sets a stronger bit than
                // the five-block total.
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
            if (0 != Kui[i]) {
                int tmpKou = 0;
                int koutsu = myHai[i] % 9;
                for (j = 0; j < 4; j++) {
                    if (0 != Kui[j]) {
                        if (koutsu == (myHai[j] % 9)) {
                            // Bit per suit index (kind / 9); 7 means suits 0, 1 and 2 all hold
                            // this rank.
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
            if (3 <= HaiIe[(i * 9)]) {
                if (3 <= HaiIe[(i * 9) + 8]) {
                    if (1 <= HaiIe[(i * 9) + 1]) {
                        if (1 <= HaiIe[(i * 9) + 2]) {
                            if (1 <= HaiIe[(i * 9) + 3]) {
                                if (1 <= HaiIe[(i * 9) + 4]) {
                                    if (1 <= HaiIe[(i * 9) + 5]) {
                                        if (1 <= HaiIe[(i * 9) + 6]) {
                                            if (1 <= HaiIe[(i * 9) + 7]) {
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
     * True if the winning kind sits at either end of a closed run from block num onward. Each end
     * counts only while card_M stays inside the range tested.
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
     * True for a middle wait (run lowest + 1), or an edge wait: the 7 of a 7-8-9 run, or the 3 of
     * a 1-2-3 run.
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

        // A pair wait counts only when no closed run starts at, or ends on, the winning kind,
        // since such a run gives the tile a two-sided reading instead.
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
     * Returning 0 whenever a yakuman bit is set is what finGetTokuten reads as its top limit, so
     * dora never add to a yakuman. Only bits 0 to 27 are summed; higher bits have no entry in
     * either han list.
     */
    int finGetHan(long Yakuflag, int Mnzn, int dorsu, int RedDor) {
        int Ret_Val = 0;

        // Any yakuman bit: no han count
        if (0L != (0x3fff0000000L & Yakuflag)) {
            return 0;
        } else {
            if ((Mnzn & 0x1) != 0) {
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

        Ret_Val += dorsu + RedDor;
        return Ret_Val;
    }

    /**
     * Fu start at 20, or at 30 when yakuFlag_Std bit 0x1 is set. Bit 0x2 starts at 22, and
     * rounding turns that into at least 30. Pinfu skips every block and pair addition.
     */
    int finGetFu(long yakuFlag, int[] MenteSu, int[] KuiKa, int AgariMe, int yakuFlag_Std, int RenKa) {

        int minute = 0;

        // Pinfu has a fixed fu value
        if (0L != (yakuFlag & 0x100L)) {
            if (0 != (yakuFlag_Std & 0x2)) {
                minute = 20;
            } else {
                minute = 30;
            }
        } else {

            if (0 != (yakuFlag_Std & 0x2)) {
                minute = 22;
            } else if (0 != (yakuFlag_Std & 0x1)) {
                minute = 30;
            } else {
                minute = 20;
            }

            if (0 != (yakuFlag_Std & 0x400)) {
                minute += 2;
            }


            // KuiKa uses the block codes of finCheckYakuSecond plus 5 for the pair. Kinds in the
            // mask score double; a concealed kan of such a kind gives 32.
            for (int i = 0; i < 5; i++) {
                switch (KuiKa[i]) {

                    case 1:
                        if (0L != (0x3fc060301L & ((long) 0x1 << MenteSu[i]))) {
                            minute += 8;
                        } else {
                            minute += 4;
                        }
                        break;

                    case 2:
                        if (0L != (0x3fc060301L & ((long) 0x1 << MenteSu[i]))) {
                            minute += 4;
                        } else {
                            minute += 2;
                        }
                        break;

                    case 3:
                        if (0L != (0x3fc060301L & ((long) 0x1 << MenteSu[i]))) {
                            minute += 32;
                        } else {
                            minute += 16;
                        }
                        break;

                    case 4:
                        if (0L != (0x3fc060301L & ((long) 0x1 << MenteSu[i]))) {
                            minute += 16;
                        } else {
                            minute += 8;
                        }
                        break;

                    case 5:
                        // Pair of dragons or value winds
                        if (0L != (((long) 0x1 << MenteSu[i]) & (0x380000000L |
                                (1L << (27 + m_BaKaze)) |
                                (1L << (27 + RenKa))))) {
                            minute += 2;
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        // Rounds up to the next ten, e.g. 22 + 4 + 2 = 28 becomes 30; 40 stays 40. 25 fu is never
        // produced here.
        if (0 != minute % 10) {
            minute = (minute / 10 + 1) * 10;
        }

        return minute;
    }

    /**
     * han 1 to 4 index a table column as han - 1, and the row is minutes / 10 - 2, so 20 fu is row
     * 0 and 110 fu is row 9. minutes must be 25 or a multiple of 10 from 20 to 110, or the index
     * leaves the table. Example: 30 fu, 3 han gives koNTokuTen[1][2] = 3900.
     */
    private static int finGetTokuten(int han, int minutes, boolean oyaFuriKa) {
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

        // The limit checks run before han -= 1, so han 0 (a yakuman from finGetHan) and han 5 or
        // more never reach the table lookup.
        if (true != oyaFuriKa) {
            if (0 == han) {
                return 32000;
            }

            // 4 han at 40 fu or more is capped here; 3 han at 70 fu already reads the limit value
            // from the table itself.
            if ((5 == han) || ((4 == han) && (40 <= minutes))) {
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
            if (25 == minutes) {
                return koTen25[han];
            } else {
                return koNTokuTen[(minutes / 10) - 2][han];
            }
        } else {
            if (0 == han) {
                return 48000;
            }

            if ((5 == han) || ((4 == han) && (40 <= minutes))) {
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
            if (25 == minutes) {
                return oyaTen25[han];
            } else {
                return oyaNTokuTen[(minutes / 10) - 2][han];
            }
        }
    }

    private static int finGetFanPai(int[] Hai, int Plym) {
        int count = 0;

        if (m_BaKaze != Plym) {
            if (3 <= Hai[27 + m_BaKaze]) {
                count++;
            }
            if (3 <= Hai[27 + Plym]) {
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

    private static int finGetDora(int myPly, long Yk) {
        int res = 0;
        // Either bit of 0x1001 in Yk passes true to checkDora for every tile.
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
     * Order matters. The yakuman mask clears everything else first, then each rule drops the
     * weaker of two overlapping yaku.
     */
    private static long finReCheckYaku(long YK) {
        // A yakuman drops all ordinary yaku
        if (0L != (0x3fff0000000L & YK)) {
            YK &= 0x3fff0000000L;
        }

        // Under m_Rule[1] == 1, bit 4 drops pinfu.
        if (1 == m_Rule[1] && 0L != (4L & YK)) {
            YK &= ~0x100L;
        }

        // Ryanpeikou replaces iipeikou
        if (0L != (0x1000000L & YK)) {
            YK &= ~0x200L;
        }

        // The stronger terminal yaku replaces the one that also allows honors.
        if (0L != (0x2000000L & YK)) {
            YK &= ~0x400000L;
        }

        if (0L != (0x800000L & YK)) {
            YK &= ~0x400000L;
        }

        if (0L != (0x8000000L & YK)) {
            YK &= ~0x4000000L;
        }

        // Four wind triplets replace the three-triplets-plus-pair wind yaku.
        if (0L != (0x40000000L & YK)) {
            YK &= ~0x20000000L;
        }

        return YK;
    }

    /**
     * Deals two tiles of kind m_CpuAtama into slots 0 and 1 of player 1. CpuSerchJunkHaiIndex
     * later subtracts this kind as the pair.
     */
    private void CpuReady(boolean[] Reste) {
        m_CpuAtama = 0;
        m_CpuAtama = MyRand(0, 26);
        m_TeHai[1][0] = sysSetHai(m_CpuAtama, Reste);
        m_TeHai[1][1] = sysSetHai(m_CpuAtama, Reste);
    }

    /**
     * Removes the pair, runs and triplets from a copy of player 1's counts, then returns the hand
     * slot of the leftover kind with the lowest weight. With no leftover tile it returns the last
     * slot.
     */
    private int CpuSerchJunkHaiIndex() {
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
                // The greedy run removal goes left to right and skips a start tile whose count is
                // a multiple of 3, so exact triplets survive for the pass below. Runs can only
                // start below rank 7.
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

        int weight = 10000000;
        int retHaiIndex = -1;

        final int _DoraWeight = 10;
        final int _ken2DrgjnfrjWeight = 50;
        final int _ArShyoliJunkWeight = 20;
        final int _2nd_ArShyoliJunkWeight = 200;

        // Honors are scored first, and later tiles replace the choice only on a strictly lower
        // weight, so an honor wins ties. A lone non-value honor weighs 1, a lone value honor 20,
        // and a value pair 220.
        for (int i = 3, j = 0; j < 7; j++) {
            if (0 != cTeHai[i][j]) {
                int tmpIndex;
                int tmpWeight;
                tmpWeight = 0;

                tmpIndex = 27 + j;

                // Dragons and value winds are kept longer
                if (0L != ((1L << tmpIndex) & (0x380000000L | (1L << m_BaKaze + 27) | (1L << m_Kaze[1] + 27)))) {
                    tmpWeight += _ArShyoliJunkWeight;
                    if (2 == cTeHai[i][j]) {
                        tmpWeight += _2nd_ArShyoliJunkWeight;
                    }
                } else {
                    tmpWeight++;
                    if (2 == cTeHai[i][j]) {
                        tmpWeight += _ken2DrgjnfrjWeight;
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

        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                if (0 != cTeHai[i][j]) {
                    int tmpIndex;
                    int tmpWeight;

                    tmpWeight = 0;
                    tmpIndex = i * 9 + j;
                    // Terminals start at 30, ranks 2 and 8 at 40, middle ranks at 50. Neighbours
                    // left over add 50; neighbours anywhere in the full hand add 10.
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
                        // m_Rule[12] == 2 doubles the weight of adjacent neighbours and adds
                        // full-hand neighbour bonuses for middle ranks.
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

        // All 14 slots are sorted. Among slots of the chosen kind, the one with the largest tile
        // value is returned.
        sortHai(m_TeHai[1], 14);
        int maxKabu = -1;
        int Sarch = m_TeHaiNum[1] - 1;
        int tarHai = retHaiIndex;

        for (int i = 0; i < m_TeHaiNum[1]; i++) {
            if ((tarHai == getKind(m_TeHai[1][i])) &&
                    (maxKabu < m_TeHai[1][i]))
            {
                maxKabu = m_TeHai[1][i];
                Sarch = i;
            }
        }
        return Sarch;
    }

    /**
     * Returns the flag bit itself as an action code for 0x2000, then 0x80, then 0x4000, in that
     * priority. Otherwise it returns a hand slot, and slots below 14 never equal these codes.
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
     * Always returns the first entry, whatever flag is.
     */
    private static int CpuSelectHai(int flag, int[] selList, int selNum) {
        int sel = 0;
        if (16384 != flag) {
            return selList[sel];
        }
        return selList[sel];
    }

    private static int m_CpuAtama;
    private static int[] m_TeHaiNum = new int[2];
    private static int[][] m_TeHai = new int[2][14];
    /**
     * Count of each of the 34 kinds per player, kept alongside m_TeHai.
     */
    private static int[][] m_TeHaiList = new int[2][34];
    private static int[] m_NakiNum = new int[2];
    private static int[][][] m_NakiHai = new int[2][4][4];
    private static int[][] m_NakiState = new int[2][4];
    private static int[] m_Kaze = new int[2];
    private static int m_BaKaze;
    private static int m_ActPly;
    private static int m_ActHai;
    private static int[] m_Rule = new int[14];
}
