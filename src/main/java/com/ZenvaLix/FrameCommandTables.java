/*
 * Holds fixed integer sequences and one list of frame labels as public static fields, with no
 * methods, so the class only supplies data to code that reads its fields. Most fields are flat int
 * arrays; the two-dimensional tables group rows of similar shape so that a row is picked by index.
 * Many long sequences are joined from shorter ones that also exist here as fields of their own,
 * but each is written out separately, so editing a shared run in one field leaves the other copies
 * unchanged. The fields are static and not final, so every reader shares the same array objects
 * and sees any change made at run time.
 */
package com.ZenvaLix;

// Tabelas estáticas de sequências de códigos inteiros e nomes de molduras.
public class FrameCommandTables {
/**
 * Thirty-one rows, indexed 0 to 30. Row 0 has length zero: a loop over it runs no times, and
 * reading its first element throws ArrayIndexOutOfBoundsException. Rows cluster as variants. Rows
 * 4, 18 and 19 share the tail 2,1,13,30,22,97 and move the 100 among two 70s. Rows 7, 8 and 9 move
 * one 120 among two 100s. Rows 5 and 6 differ only in the last entry. Row 17 is row 16 with each
 * entry after 26 lowered by 4 (120 to 116, 100 to 96, 80 to 76). Rows 10/11, 26/27 and 28/29
 * differ only by ending in 14 or 10.
 */
public static int[][] shapeTemplates = new int[][]{
        new int[]{},
        new int[]{38},
        new int[]{41},
        new int[]{1, 19, 10},
        new int[]{25, 100, 70, 70, 2, 1, 13, 30, 22, 97},
        new int[]{24, 30, 27, 69, 22, 5, 2, 1, 13, 24, 30, 27, 69},
        new int[]{24, 30, 27, 69, 22, 5, 2, 1, 13, 24, 30, 27, 110},
        new int[]{1, 13, 25, 120, 100, 100, 10, 1, 13, 10},
        new int[]{1, 13, 25, 100, 120, 100, 10, 1, 13, 10},
        new int[]{1, 13, 25, 100, 100, 120, 10, 1, 13, 10},
        new int[]{1, 6, 14},
        new int[]{1, 6, 10},
        new int[]{36, 34, 10, 37, 42, 116, 10},
        new int[]{36, 34, 5,  35, 5, 37, 42, 116, 10,  2, 0, 13},
        new int[]{22, 3, 2, 2, 13, 32, 10, 30, 44, 54, 1, 13, 25, 120, 100, 100, 10},
        new int[]{32, 5, 30, 40, 60},
        new int[]{26, 120, 100, 80},
        new int[]{26, 116, 96, 76},
        new int[]{25, 70, 70, 100, 2, 1, 13, 30, 22, 97},
        new int[]{25, 70, 100, 70, 2, 1, 13, 30, 22, 97},
        new int[]{1, 12, 10, 1, 11, 10},
        new int[]{21, 1, 1, 10},
        new int[]{20},
        new int[]{24},

        new int[]{21, 22, 1, 2, 1, 13, 20, 30, 35, 50},
        new int[]{21, 22, 2, 2, 1, 13, 20, 30, 22, 130},
        new int[]{1, 0, 14},
        new int[]{1, 0, 10},
        new int[]{1, 1, 14},
        new int[]{1, 1, 10},
        new int[]{1, 2, 10},
};

    /**
     * Seventeen labels, so valid indexes run from 0 to 16, and the label at index i reads
     * "moldura" followed by i + 1: index 0 gives "moldura 1", index 16 gives "moldura 17". The
     * three outline tables below also hold seventeen rows each, so one index range covers all
     * four. Adding a label without adding a row to each table makes the counts differ.
     */
    public static String[] frameNames = new String[]{
            "moldura 1",
            "moldura 2",
            "moldura 3",
            "moldura 4",
            "moldura 5",
            "moldura 6",
            "moldura 7",
            "moldura 8",
            "moldura 9",
            "moldura 10",
            "moldura 11",
            "moldura 12",
            "moldura 13",
            "moldura 14",
            "moldura 15",
            "moldura 16",
            "moldura 17"
    };

    /**
     * Rows 0 to 11 come in pairs: the odd row repeats the even one with a 56 inserted before the
     * closing 13. For example, row 0 is 1,22,43,45,13 and row 1 is 1,22,43,45,56,13. Every row
     * starts with 1, and rows 8 to 13 carry a 2 in the third slot. Row 14 is the short form 1,0,14
     * and is the only row that does not end in 13. Row 16 places twelve copies of 255 between
     * 1,0,43,65 and the closing 13, for a length of 17.
     */
    public static int[][] outlineSeqA = new int[][]{
            new int[]{1, 22, 43, 45, 13},
            new int[]{1, 22, 43, 45, 56, 13},
            new int[]{1, 23, 43, 45, 13},
            new int[]{1, 23, 43, 45, 56, 13},
            new int[]{1, 24, 43, 45, 13},
            new int[]{1, 24, 43, 45, 56, 13},
            new int[]{1, 28, 43, 45, 13},
            new int[]{1, 28, 43, 45, 56, 13},
            new int[]{1, 29, 2, 30, 45, 13},
            new int[]{1, 29, 2, 30, 45, 56, 13},
            new int[]{1, 33, 2, 34, 45, 13},
            new int[]{1, 33, 2, 34, 45, 56, 13},
            new int[]{1, 27, 2, 22, 45, 13},
            new int[]{1, 25, 2, 26, 45, 13},
            new int[]{1, 0, 14},
            new int[]{1, 21, 43, 45, 13},
            new int[]{1, 0, 43, 65, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 13}
    };

    /**
     * Same seventeen rows as outlineSeqA with two substitutions. The leading 1 becomes 119 in
     * every row, and the 2 in the third slot of rows 8 to 13 becomes 120. Both swaps add the same
     * offset of 118 (1 + 118 = 119, 2 + 118 = 120). Every other entry, including the 255 run in
     * row 16, matches outlineSeqA position by position.
     */
    public static int[][] outlineSeqB = new int[][]{
            new int[]{119, 22, 43, 45, 13},
            new int[]{119, 22, 43, 45, 56, 13},
            new int[]{119, 23, 43, 45, 13},
            new int[]{119, 23, 43, 45, 56, 13},
            new int[]{119, 24, 43, 45, 13},
            new int[]{119, 24, 43, 45, 56, 13},
            new int[]{119, 28, 43, 45, 13},
            new int[]{119, 28, 43, 45, 56, 13},
            new int[]{119, 29, 120, 30, 45, 13},
            new int[]{119, 29, 120, 30, 45, 56, 13},
            new int[]{119, 33, 120, 34, 45, 13},
            new int[]{119, 33, 120, 34, 45, 56, 13},
            new int[]{119, 27, 120, 22, 45, 13},
            new int[]{119, 25, 120, 26, 45, 13},
            new int[]{119, 0, 14},
            new int[]{119, 21, 43, 45, 13},
            new int[]{119, 0, 43, 65, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 13}
    };

    /**
     * Holds the same values as outlineSeqA, row for row. Each row is a separate array made by its
     * own initializer, so changing an entry here leaves outlineSeqA as it was, and the two tables
     * must be edited together to stay equal.
     */
    public static int[][] outlineSeqC = new int[][]{
            new int[]{1, 22, 43, 45, 13},
            new int[]{1, 22, 43, 45, 56, 13},
            new int[]{1, 23, 43, 45, 13},
            new int[]{1, 23, 43, 45, 56, 13},
            new int[]{1, 24, 43, 45, 13},
            new int[]{1, 24, 43, 45, 56, 13},
            new int[]{1, 28, 43, 45, 13},
            new int[]{1, 28, 43, 45, 56, 13},
            new int[]{1, 29, 2, 30, 45, 13},
            new int[]{1, 29, 2, 30, 45, 56, 13},
            new int[]{1, 33, 2, 34, 45, 13},
            new int[]{1, 33, 2, 34, 45, 56, 13},
            new int[]{1, 27, 2, 22, 45, 13},
            new int[]{1, 25, 2, 26, 45, 13},
            new int[]{1, 0, 14},
            new int[]{1, 21, 43, 45, 13},
            new int[]{1, 0, 43, 65, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 13}
    };

    /**
     * Row k is 36,34,10,2,k followed by 13 for k = 0 to 2, and by 45,13 for k = 3 to 5. Rows 0 to
     * 2 therefore have six entries and rows 3 to 5 have seven; row 4, for example, is
     * 36,34,10,2,4,45,13.
     */
    public static int[][] pathHeaders = new int[][]{
            new int[]{36, 34, 10, 2, 0, 13},
            new int[]{36, 34, 10, 2, 1, 13},
            new int[]{36, 34, 10, 2, 2, 13},
            new int[]{36, 34, 10, 2, 3, 45, 13},
            new int[]{36, 34, 10, 2, 4, 45, 13},
            new int[]{36, 34, 10, 2, 5, 45, 13}
    };

    /**
     * pathHeader0 to pathHeader5 repeat the rows of pathHeaders with equal values but as distinct
     * array objects. Writing into pathHeader3 does not alter pathHeaders[3], so both must change
     * together when a value changes.
     */
    public static int[] pathHeader0 = new int[]{36, 34, 10, 2, 0, 13};
    public static int[] pathHeader1 = new int[]{36, 34, 10, 2, 1, 13};
    public static int[] pathHeader2 = new int[]{36, 34, 10, 2, 2, 13};
    /**
     * From k = 3 on, the extra 45 before 13 makes these headers one entry longer. The same extra
     * 45 is why drawStep3 to drawStep5 are one entry longer than drawStep0 to drawStep2.
     */
    public static int[] pathHeader3 = new int[]{36, 34, 10, 2, 3, 45, 13};
    public static int[] pathHeader4 = new int[]{36, 34, 10, 2, 4, 45, 13};
    public static int[] pathHeader5 = new int[]{36, 34, 10, 2, 5, 45, 13};

    /**
     * Row k is 54, then the tail of pathHeaders row k after its leading 36,34,10 (that is, 2,k,13
     * or 2,k,45,13), then 1, 38 + k, 43,45,13. Worked for k = 4: 54 followed by 2,4,45,13 followed
     * by 1,42,43,45,13 gives the ten-entry row. Rows 0 to 2 have nine entries and rows 3 to 5 have
     * ten.
     */
    public static int[][] drawSteps = new int[][]{
            new int[]{54, 2, 0, 13, 1, 38, 43, 45, 13},
            new int[]{54, 2, 1, 13, 1, 39, 43, 45, 13},
            new int[]{54, 2, 2, 13, 1, 40, 43, 45, 13},
            new int[]{54, 2, 3, 45, 13, 1, 41, 43, 45, 13},
            new int[]{54, 2, 4, 45, 13, 1, 42, 43, 45, 13},
            new int[]{54, 2, 5, 45, 13, 1, 43, 43, 45, 13}
    };

    /**
     * drawStep0 to drawStep5 carry the same values as the drawSteps rows but are separate arrays,
     * so an edit to one copy must be repeated in the other to keep them equal.
     */
    public static int[] drawStep0 = new int[]{54, 2, 0, 13, 1, 38, 43, 45, 13};
    public static int[] drawStep1 = new int[]{54, 2, 1, 13, 1, 39, 43, 45, 13};
    public static int[] drawStep2 = new int[]{54, 2, 2, 13, 1, 40, 43, 45, 13};
    /**
     * The entry after the second 1 is 41 here, which is 38 + 3, following the same offset rule as
     * the other rows.
     */
    public static int[] drawStep3 = new int[]{54, 2, 3, 45, 13, 1, 41, 43, 45, 13};
    public static int[] drawStep4 = new int[]{54, 2, 4, 45, 13, 1, 42, 43, 45, 13};
    public static int[] drawStep5 = new int[]{54, 2, 5, 45, 13, 1, 43, 43, 45, 13};

    /**
     * tailSeqA and tailSeqB share the head 86 and differ only in their last two entries: 2,4 here
     * against 3,5 in tailSeqB, each one higher.
     */
    public static int[] tailSeqA = new int[]{86, 2, 4};
    public static int[] tailSeqB = new int[]{86, 3, 5};
    /**
     * A single entry, 78. The same value appears inside commandSeqdl just before its closing
     * 76,58,75.
     */
    public static int[] capSeq = new int[]{78};

    /**
     * Laid out as a two-entry head, 50 and a count n, followed by three runs of n pairs each. Here
     * n = 10, so each run has 20 entries and the array holds 2 + 3 × 20 = 62. Within each run, the
     * second number of each pair climbs from 0 to 255 (0,16,32,66,... in the first run). To keep
     * this layout, n and the length of all three runs must change together.
     */
    public static int[] gradientStopsA = new int[]{
            50, 10,
            43, 0, 67, 16, 93, 32, 149, 66, 191, 92, 218, 128, 226, 140, 236, 164, 245, 192, 255, 255,
            36, 0, 37, 18, 45, 32, 79, 64, 110, 92, 146, 128, 157, 140, 170, 164, 184, 192, 255, 255,
            69, 0, 69, 16, 69, 32, 70, 64, 82, 92, 96, 128, 104, 140, 109, 164, 117, 192, 255, 255
    };

    /**
     * Same layout with n = 4: three runs of four pairs, giving 2 + 3 × 8 = 26 entries. The first
     * run ends with the pair 249,255, so a closing pair always has 255 as its second number, but
     * not necessarily as its first.
     */
    public static int[] gradientStopsB = new int[]{
            50, 4,
            59, 0, 69, 49, 178, 139, 249, 255,
            7, 0, 25, 104, 240, 193, 255, 255,
            56, 0, 76, 74, 171, 159, 255, 255
    };

    /**
     * Same layout with n = 8, giving 2 + 3 × 16 = 50 entries. Here the three runs are identical,
     * and each steps its second numbers through 0,22,102,109,115,122,182,255.
     */
    public static int[] gradientStopsC = new int[]{
            50, 8,
            143, 0, 17, 22, 71, 102, 137, 109, 204, 115, 229, 122, 247, 182, 255, 255,
            143, 0, 17, 22, 71, 102, 137, 109, 204, 115, 229, 122, 247, 182, 255, 255,
            143, 0, 17, 22, 71, 102, 137, 109, 204, 115, 229, 122, 247, 182, 255, 255
    };

    /**
     * Same layout with n = 12, giving 2 + 3 × 24 = 74 entries. These exact 74 values are also
     * written out inside commandSeqac, so an edit here is not reflected there.
     */
    public static int[] gradientStopsD = new int[]{
            50, 12,
            56, 0, 56, 29, 93, 64, 152, 92, 202, 128, 214, 140, 232, 165, 245, 192, 253, 224, 255, 240, 255, 245, 255, 255,
            38, 0, 49, 16, 68, 31, 111, 64, 148, 92, 178, 128, 188, 140, 202, 165, 212, 192, 219, 224, 221, 240, 255, 255,
            97, 0, 106, 16, 117, 31, 132, 64, 144, 92, 158, 128, 159, 140, 165, 165, 167, 192, 173, 224, 175, 240, 255, 255
    };

    /**
     * commandSeqA to commandSeqC share the opening 60,4,90,0,2,81,211,139,255,255 and then
     * diverge. After the 60, each is a chain of four runs in which a count n comes before n pairs:
     * 4 then 8 values, then runs of 3 with 6 values or 2 with 4.
     */
    public static int[] commandSeqA = new int[]{60,4,90,0,2,81,211,139,255,255,3,57,0,154,125,151,255,2,0,0,255,255,2,0,0,255,255};
    public static int[] commandSeqB = new int[]{60,4,90,0,2,81,211,139,255,255,2,0,0,169,255,2,69,0,255,255,2,0,13,164,255};
    public static int[] commandSeqC = new int[]{60,4,90,0,2,81,211,139,255,255,3,57,0,110,145,210,255,3,0,1,147,107,255,255,2,126,0,255,255};
    public static int[] commandSeqD = new int[]{58};
    /**
     * The first 26 entries equal commandSeqai: 50,4 and three runs of four pairs, the layout of
     * the gradient tables. After them come 76,50,75, then 83-led triples, each closed by 75.
     */
    public static int[] commandSeqE = new int[]{50,4,0,0,86,58,204,158,197,255,0,0,36,71,146,183,255,255,0,0,18,77,51,158,125,255,76,50,75,83,1,9,75,83,2,-45,75};
    /**
     * Seven 83-led triples (21 entries) closed by 101,18,13, for 24 entries in all. commandSeqW
     * starts with these same 24 entries.
     */
    public static int[] commandSeqF = new int[]{83,3,20,83,2,-39,83,1,22,83,3,-32,83,2,-50,83,2,50,83,3,35,101,18,13};
    /**
     * commandSeqI is this sequence followed by 83,2,-50.
     */
    public static int[] commandSeqG = new int[]{83,1,13,83,2,-34,83,2,-50,83,1,50,104,12,77,0,100};
    public static int[] commandSeqH = new int[]{95,250,76,31,83,2,-37,83,3,50,83,2,-50,30,50,50,32,17,83,1,34,101,13,10};
    public static int[] commandSeqI = new int[]{83,1,13,83,2,-34,83,2,-50,83,1,50,104,12,77,0,100,83,2,-50};
    public static int[] commandSeqJ = new int[]{83,3,-38,104,15,83,0,100,83,2,-33};
    /**
     * commandSeqK, L, M and O open with the fourteen entries of fillSeqB: 65, four copies of
     * 51,181,229, then 10. commandSeqU carries the same block after its leading 108,1.
     */
    public static int[] commandSeqK = new int[]{65,51,181,229,51,181,229,51,181,229,51,181,229,10,75,83,2,-50};
    public static int[] commandSeqL = new int[]{65,51,181,229,51,181,229,51,181,229,51,181,229,10,76,57,75,83,2,-33,75,104,10,87,0,100};
    /**
     * Equals commandSeqL followed by 30,50,50,32,20,83,3,-35.
     */
    public static int[] commandSeqM = new int[]{65,51,181,229,51,181,229,51,181,229,51,181,229,10,76,57,75,83,2,-33,75,104,10,87,0,100,30,50,50,32,20,83,3,-35};
    public static int[] commandSeqN = new int[]{83,2,-50,83,3,50,83,2,-28,83,3,-50,101,18,16};
    public static int[] commandSeqO = new int[]{65,51,181,229,51,181,229,51,181,229,51,181,229,10,83,3,-28,104,23,90,0,100,83,1,-30};
    public static int[] commandSeqP = new int[]{83,1,21,30,50,50,32,20,83,2,-50,83,3,-50,83,2,-50,104,15,77,0,100,83,2,-50,95,250,75,76,24};
    /**
     * commandSeqQ, R and S are built from 83-led triples, each closed by 75. commandSeqS is
     * commandSeqQ followed by 83,1,-8,75 and 83,3,-50,75.
     */
    public static int[] commandSeqQ = new int[]{83,1,-21,75,83,1,12,75};
    public static int[] commandSeqR = new int[]{83,3,-50,75,83,1,12,75,83,3,-50,75};
    public static int[] commandSeqS = new int[]{83,1,-21,75,83,1,12,75,83,1,-8,75,83,3,-50,75};
    public static int[] commandSeqT = new int[]{83,1,-18,75,83,3,17,75,83,3,-39,75,104,13,88,0,100,75};
    public static int[] commandSeqU = new int[]{108,1,65,51,181,229,51,181,229,51,181,229,51,181,229,10,75,83,2,-50,997,1,76,80,75,104,19,81,0,100,75,83,3,34,75};
    public static int[] commandSeqV = new int[]{83,3,50,75,83,2,-50,75,104,18,83,0,100,75};
    /**
     * Equals commandSeqF followed by 83,1,-31,104,18,83,0,100,75.
     */
    public static int[] commandSeqW = new int[]{83,3,20,83,2,-39,83,1,22,83,3,-32,83,2,-50,83,2,50,83,3,35,101,18,13,83,1,-31,104,18,83,0,100,75};
    public static int[] commandSeqX = new int[]{83,2,50,83,3,-50,104,12,80,0,100,75};
    public static int[] commandSeqY = new int[]{83,3,50,83,1,-33,104,13,81,0,100,75};
    /**
     * Equals commandSeqY without its closing 75, then 83,3,23,83,1,13,83,2,-50,75.
     */
    public static int[] commandSeqZ = new int[]{83,3,50,83,1,-33,104,13,81,0,100,83,3,23,83,1,13,83,2,-50,75};
    /**
     * Opens like commandSeqE, but the value after 83,2 is -37 here where commandSeqE has -45.
     * After the next 75 come 30,40,50 and the full content of commandSeqcQ, then 76,20.
     */
    public static int[] commandSeqaa = new int[]{50,4,0,0,86,58,204,158,197,255,0,0,36,71,146,183,255,255,0,0,18,77,51,158,125,255,76,50,75,83,1,9,75,83,2,-37,75,30,40,50,60,4,0,0,5,18,219,192,255,255,4,0,0,20,35,122,125,220,255,2,0,0,255,255,3,94,0,91,94,255,255,76,20};
    /**
     * Begins with the full content of commandSeqcP, then 75,76,20,75, then the entries of
     * commandSeqbf, then 76,30,75,83,2,-20,75.
     */
    public static int[] commandSeqab = new int[]{30,40,50,60,4,0,0,5,18,219,192,255,255,2,0,0,255,255,2,0,0,255,255,2,46,81,255,255,75,76,20,75,36,47,37,-50,100,35,0,43,45,36,34,10,35,0,13,76,30,75,83,2,-20,75};
    /**
     * Equals commandSeqcB, then 75, then all 74 entries of gradientStopsD, then 76,30.
     */
    public static int[] commandSeqac = new int[]{30,40,50,60,4,0,0,12,35,187,138,255,255,3,0,0,62,58,231,255,3,0,0,60,53,223,255,3,1,5,91,90,230,255,75,50,12,56,0,56,29,93,64,152,92,202,128,214,140,232,165,245,192,253,224,255,240,255,245,255,255,38,0,49,16,68,31,111,64,148,92,178,128,188,140,202,165,212,192,219,224,221,240,255,255,97,0,106,16,117,31,132,64,144,92,158,128,159,140,165,165,167,192,173,224,175,240,255,255,76,30};
    public static int[] commandSeqad = new int[]{36,58,76,50};
    /**
     * After 32,0 comes 53, then four runs in which a count n comes before n pairs: one run of 3
     * pairs, then three runs of 11 pairs. commandSeqaf differs only in its second entry, 5 instead
     * of 0.
     */
    public static int[] commandSeqae = new int[]{32,0,53,3,0,0,150,124,255,255,11,0,0,3,16,25,64,40,92,66,128,83,140,116,164,165,192,214,224,234,240,255,255,11,0,0,2,16,19,64,37,92,72,128,87,140,119,164,165,192,212,224,233,240,255,255,11,0,0,0,16,23,64,48,92,88,128,99,140,124,164,151,192,197,224,228,240,255,255};
    public static int[] commandSeqaf = new int[]{32,5,53,3,0,0,150,124,255,255,11,0,0,3,16,25,64,40,92,66,128,83,140,116,164,165,192,214,224,234,240,255,255,11,0,0,2,16,19,64,37,92,72,128,87,140,119,164,165,192,212,224,233,240,255,255,11,0,0,0,16,23,64,48,92,88,128,99,140,124,164,151,192,197,224,228,240,255,255};
    /**
     * Same head as the gradient tables with n = 11: three runs of 22 entries, 68 entries in all.
     * commandSeqda is commandSeqcZ followed by exactly these entries, and the same block recurs
     * inside each of commandSeqdi to commandSeqdr.
     */
    public static int[] commandSeqag = new int[]{50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255};
    /**
     * Same 50,n layout with n = 4: three runs of four pairs, 26 entries.
     */
    public static int[] commandSeqah = new int[]{50,4,112,0,5,87,191,135,255,255,44,0,57,107,111,115,255,255,3,0,65,81,255,227,209,255};
    /**
     * Equals the first 26 entries of commandSeqE. commandSeqdp also carries these entries, right
     * after 76,35.
     */
    public static int[] commandSeqai = new int[]{50,4,0,0,86,58,204,158,197,255,0,0,36,71,146,183,255,255,0,0,18,77,51,158,125,255};
    /**
     * commandSeqak is this sequence followed by all 62 entries of gradientStopsA. commandSeqcg
     * starts the same way but has 5 instead of 0 as its seventh entry.
     */
    public static int[] commandSeqaj = new int[]{39,10,30,0,80,32,0};
    public static int[] commandSeqak = new int[]{39,10,30,0,80,32,0,50,10,43,0,67,16,93,32,149,66,191,92,218,128,226,140,236,164,245,192,255,255,36,0,37,18,45,32,79,64,110,92,146,128,157,140,170,164,184,192,255,255,69,0,69,16,69,32,70,64,82,92,96,128,104,140,109,164,117,192,255,255};
    /**
     * commandSeqal and commandSeqam both have seven entries, are led by 110 and have 0 in the
     * sixth slot.
     */
    public static int[] commandSeqal = new int[]{110,0,49,180,47,0,64};
    public static int[] commandSeqam = new int[]{110,3,15,190,85,0,80};
    public static int[] commandSeqan = new int[]{39,10,30,0,100,39,10,32,0,55,50,32,30};
    /**
     * Same 50,n layout with n = 5: three runs of ten entries, 32 in all. commandSeqdm and
     * commandSeqdp embed these entries.
     */
    public static int[] commandSeqao = new int[]{50,5,0,0,33,73,125,128,204,172,255,255,0,0,49,73,128,129,213,189,255,255,27,0,61,63,189,155,231,231,234,255};
    /**
     * The n = 4 layout again. commandSeqdh embeds these 26 entries after its 76,50,75.
     */
    public static int[] commandSeqap = new int[]{50,4,0,0,56,77,177,157,255,255,0,0,45,90,176,174,255,255,0,0,14,28,108,150,255,255};
    /**
     * The n = 4 layout. commandSeqdj and commandSeqdk embed these 26 entries just before 76,82,75.
     */
    public static int[] commandSeqaq = new int[]{50,4,0,0,40,63,200,184,255,236,0,0,35,29,133,116,255,255,49,0,120,68,191,208,215,255};
    /**
     * After 53 come four count-led runs of 3, 3, 3 and 2 pairs. Then come the six entries of
     * pathHeader2, and finally 1,20,10, which equals commandSeqaX.
     */
    public static int[] commandSeqar = new int[]{53,3,0,0,199,138,255,255,3,0,0,181,135,255,255,3,0,0,109,133,255,255,2,43,76,100,184,36,34,10,2,2,13,1,20,10};
    /**
     * Opens with the six entries of pathHeader2, then 53 and four count-led runs of 3, 2, 2 and 2
     * pairs, then 1,37,10,32,5.
     */
    public static int[] commandSeqas = new int[]{36,34,10,2,2,13,53,3,0,0,90,53,255,255,2,0,0,255,255,2,0,1,255,255,2,58,59,133,238,1,37,10,32,5};
    public static int[] commandSeqat = new int[]{36,38,53,3,0,0,148,85,255,255,2,0,0,255,255,2,0,0,255,255,2,18,0,168,255,10};
    /**
     * Equals commandSeqat followed by 55,50.
     */
    public static int[] commandSeqau = new int[]{36,38,53,3,0,0,148,85,255,255,2,0,0,255,255,2,0,0,255,255,2,18,0,168,255,10,55,50};
    public static int[] commandSeqav = new int[]{36,38,55,30,53,3,0,0,148,85,255,255,2,0,0,255,255,2,0,0,255,255,2,18,0,168,255,55,50,31,34,20,35,0,37,80,80,56,10};
    /**
     * commandSeqaw is commandSeqav plus 32,25, and commandSeqax adds 30,37,55 to that.
     */
    public static int[] commandSeqaw = new int[]{36,38,55,30,53,3,0,0,148,85,255,255,2,0,0,255,255,2,0,0,255,255,2,18,0,168,255,55,50,31,34,20,35,0,37,80,80,56,10,32,25};
    public static int[] commandSeqax = new int[]{36,38,55,30,53,3,0,0,148,85,255,255,2,0,0,255,255,2,0,0,255,255,2,18,0,168,255,55,50,31,34,20,35,0,37,80,80,56,10,32,25,30,37,55};
    /**
     * commandSeqaz starts with these seventeen entries. It then adds a 66 block and 43,65 followed
     * by twelve zeros and 13.
     */
    public static int[] commandSeqay = new int[]{36,46,34,5,61,34,3,35,0,37,100,30,56,38,10,32,15};
    public static int[] commandSeqaz = new int[]{36,46,34,5,61,34,3,35,0,37,100,30,56,38,10,32,15,66,50,50,200,200,255,255,255,0,0,0,43,65,0,0,0,0,0,0,0,0,0,0,0,0,13};
    /**
     * Matches commandSeqaz except that the entry after 32 is 0 here instead of 15. It also ends
     * with the extra block 66,50,50,200,100,180,120,80,0,0,0,10.
     */
    public static int[] commandSeqaA = new int[]{36,46,34,5,61,34,3,35,0,37,100,30,56,38,10,32,0,66,50,50,200,200,255,255,255,0,0,0,43,65,0,0,0,0,0,0,0,0,0,0,0,0,13,66,50,50,200,100,180,120,80,0,0,0,10};
    /**
     * commandSeqaB and commandSeqaC hold the same single values as shapeTemplates rows 1 and 2.
     */
    public static int[] commandSeqaB = new int[]{38};
    public static int[] commandSeqaC = new int[]{41};
    public static int[] commandSeqaD = new int[]{23,3};
    public static int[] commandSeqaE = new int[]{48};
    public static int[] commandSeqaF = new int[]{31,34,20,35,0,37,80,80,10,1,6,10,35,36,37,38,73};
    /**
     * shapeTemplates row 3 equals the first three entries here, and commandSeqaW contains all six.
     */
    public static int[] commandSeqaG = new int[]{1,19,10,1,37,10};
    /**
     * commandSeqaH to aM share the shape 36,26,a,b,c,10, with one 120 among a, b and c. The 120 is
     * first in aH and aI, second in aJ and aK, and third in aL and aM.
     */
    public static int[] commandSeqaH = new int[]{36,26,120,50,40,10};
    public static int[] commandSeqaI = new int[]{36,26,120,70,50,10};
    public static int[] commandSeqaJ = new int[]{36,26,50,120,40,10};
    public static int[] commandSeqaK = new int[]{36,26,70,120,0,10};
    public static int[] commandSeqaL = new int[]{36,26,40,50,120,10};
    public static int[] commandSeqaM = new int[]{36,26,70,50,120,10};
    /**
     * commandSeqaN to aQ follow the form 1,k,10 with k = 6, 7, 8 and 9. aN equals shapeTemplates
     * row 11.
     */
    public static int[] commandSeqaN = new int[]{1,6,10};
    public static int[] commandSeqaO = new int[]{1,7,10};
    public static int[] commandSeqaP = new int[]{1,8,10};
    public static int[] commandSeqaQ = new int[]{1,9,10};
    public static int[] commandSeqaR = new int[]{21};
    /**
     * Equals shapeTemplates row 24. commandSeqaU appends 1,6,10 to it, aV appends 1,19,10 to aU,
     * and aW appends 1,37,10,32,5 to aV, so each is a prefix of the next.
     */
    public static int[] commandSeqaS = new int[]{21,22,1,2,1,13,20,30,35,50};
    public static int[] commandSeqaT = new int[]{32,0,30,22,97};
    public static int[] commandSeqaU = new int[]{21,22,1,2,1,13,20,30,35,50,1,6,10};
    public static int[] commandSeqaV = new int[]{21,22,1,2,1,13,20,30,35,50,1,6,10,1,19,10};
    public static int[] commandSeqaW = new int[]{21,22,1,2,1,13,20,30,35,50,1,6,10,1,19,10,1,37,10,32,5};
    /**
     * commandSeqaX and commandSeqaY differ only in the closing 10 or 14, the same split seen in
     * several pairs of shapeTemplates rows.
     */
    public static int[] commandSeqaX = new int[]{1,20,10};
    public static int[] commandSeqaY = new int[]{1,20,14};
    /**
     * The 65 here is followed by exactly twelve entries and a 10, the same shape as the 65 blocks
     * in fillSeqB and in commandSeqbs to bw. The sequence ends with 1,6,10, equal to commandSeqaN.
     */
    public static int[] commandSeqaZ = new int[]{30,40,50,1,37,10,55,75,60,3,0,0,160,145,255,255,2,0,0,255,255,2,0,0,255,255,2,0,0,255,255,21,65,0,0,0,255,255,255,255,255,255,0,0,0,10,1,6,10};
    /**
     * Equals shapeTemplates row 14 except for the first entry, which is 79 here and 22 there.
     */
    public static int[] commandSeqba = new int[]{79,3,2,2,13,32,10,30,44,54,1,13,25,120,100,100,10};
    /**
     * commandSeqbb to be share the head 36,35,0,37,0,90,43,45,36,34,25 and all end in 13. Before
     * that 13, bc, bd and be repeat 34,25 once, twice and three times, while bb adds 35,0.
     */
    public static int[] commandSeqbb = new int[]{36,35,0,37,0,90,43,45,36,34,25,35,0,13};
    public static int[] commandSeqbc = new int[]{36,35,0,37,0,90,43,45,36,34,25,13};
    public static int[] commandSeqbd = new int[]{36,35,0,37,0,90,43,45,36,34,25,34,25,13};
    public static int[] commandSeqbe = new int[]{36,35,0,37,0,90,43,45,36,34,25,34,25,34,25,13};
    public static int[] commandSeqbf = new int[]{36,47,37,-50,100,35,0,43,45,36,34,10,35,0,13};
    public static int[] commandSeqbg = new int[]{36,35,0,37,0,100,43,45,36,34,10,35,0,13};
    /**
     * commandSeqbh is commandSeqbb followed by 1,13,25,120,100,100,10, and commandSeqbi is
     * commandSeqbc followed by the same seven entries.
     */
    public static int[] commandSeqbh = new int[]{36,35,0,37,0,90,43,45,36,34,25,35,0,13,1,13,25,120,100,100,10};
    public static int[] commandSeqbi = new int[]{36,35,0,37,0,90,43,45,36,34,25,13,1,13,25,120,100,100,10};
    /**
     * commandSeqbj to bo start like commandSeqbb, except that bl, bm and bn have 15 instead of 25
     * after 34. Each then adds a 66 block, 25,120,100,100, a 10 or 14, and a closing 55 pair.
     */
    public static int[] commandSeqbj = new int[]{36,35,0,37,0,90,43,45,36,34,25,35,0,13,66,50,50,100,100,255,145,117,0,0,0,25,120,100,100,10,55,40};
    public static int[] commandSeqbk = new int[]{36,35,0,37,0,90,43,45,36,34,25,35,0,13,66,50,50,100,100,173,235,255,0,0,0,25,120,100,100,10,55,40};
    public static int[] commandSeqbl = new int[]{36,35,0,37,0,90,43,45,36,34,15,35,0,13,66,50,50,100,100,232,255,255,232,255,255,25,120,100,100,14,55,30};
    public static int[] commandSeqbm = new int[]{36,35,0,37,0,90,43,45,36,34,15,35,0,13,66,50,50,100,100,255,145,117,255,145,117,25,120,100,100,14,55,30};
    public static int[] commandSeqbn = new int[]{36,35,0,37,0,90,43,45,36,34,15,35,0,13,66,50,50,100,100,255,194,133,255,194,133,25,120,100,100,14,55,50};
    public static int[] commandSeqbo = new int[]{36,35,0,37,0,90,43,45,36,34,25,35,0,13,66,50,50,100,100,255,194,133,255,194,133,25,120,100,100,14,55,50};
    /**
     * commandSeqbp, bq and br are 51 followed by 2, 3 and 4.
     */
    public static int[] commandSeqbp = new int[]{51,2};
    public static int[] commandSeqbq = new int[]{51,3};
    public static int[] commandSeqbr = new int[]{51,4};
    /**
     * commandSeqbs to bv open with 50,3 and three runs of three pairs, the gradient layout with n
     * = 3. Then come 65, twelve entries and 10. bv uses 70 where the other three use 90.
     */
    public static int[] commandSeqbs = new int[]{50,3,0,0,90,128,255,255,0,0,90,128,255,255,0,0,90,128,255,255,65,255,0,0,255,0,255,0,0,255,0,255,255,10};
    public static int[] commandSeqbt = new int[]{50,3,0,0,90,128,255,255,0,0,90,128,255,255,0,0,90,128,255,255,65,255,255,0,255,200,128,0,128,255,0,255,255,10};
    public static int[] commandSeqbu = new int[]{50,3,0,0,90,128,255,255,0,0,90,128,255,255,0,0,90,128,255,255,65,255,0,0,255,250,128,255,128,255,255,255,200,10};
    public static int[] commandSeqbv = new int[]{50,3,0,0,70,128,255,255,0,0,70,128,255,255,0,0,70,128,255,255,65,255,255,0,255,255,0,255,255,255,255,255,255,10};
    /**
     * Just the 65 block: 65, twelve entries and 10, with no head before it.
     */
    public static int[] commandSeqbw = new int[]{65,0,0,255,0,0,255,255,255,255,255,255,255,10};
    public static int[] commandSeqbx = new int[]{36,31,35,0,56,10,55,20};
    public static int[] commandSeqby = new int[]{36,39,9,31,35,0,56,10,32,15,39,11,55,30};
    public static int[] commandSeqbz = new int[]{36,31,39,9,35,0,56,10};
    /**
     * commandSeqbB is commandSeqbA with 48 inserted after the opening 42,30,80,100.
     */
    public static int[] commandSeqbA = new int[]{42,30,80,100,36,10,30,20,50,55,30,39,11,10,32,8,55,45};
    public static int[] commandSeqbB = new int[]{42,30,80,100,48,36,10,30,20,50,55,30,39,11,10,32,8,55,45};
    /**
     * commandSeqbC to bF share the head 39,10,30,0,55,32,0,62. They then carry the same 65 block
     * as commandSeqbs, bt, bu and bv respectively.
     */
    public static int[] commandSeqbC = new int[]{39,10,30,0,55,32,0,62,65,255,0,0,255,0,255,0,0,255,0,255,255,10};
    public static int[] commandSeqbD = new int[]{39,10,30,0,55,32,0,62,65,255,255,0,255,200,128,0,128,255,0,255,255,10};
    public static int[] commandSeqbE = new int[]{39,10,30,0,55,32,0,62,65,255,0,0,255,250,128,255,128,255,255,255,200,10};
    public static int[] commandSeqbF = new int[]{39,10,30,0,55,32,0,62,65,255,255,0,255,255,0,255,255,255,255,255,255,10};
    /**
     * Equals commandSeqbA with 23,25 inserted after 36,10.
     */
    public static int[] commandSeqbG = new int[]{42,30,80,100,36,10,23,25,30,20,50,55,30,39,11,10,32,8,55,45};
    public static int[] commandSeqbH = new int[]{42,30,80,100,36,10,23,10,30,20,50,55,60,39,11,10,32,18,55,45};
    public static int[] commandSeqbI = new int[]{42,30,90,100,23,10,55,20,39,9,36,10,55,5,10,32,11};
    /**
     * commandSeqbJ and bK differ only near the end: 32,15,64,9 in bJ against 32,25,64,8 in bK.
     */
    public static int[] commandSeqbJ = new int[]{36,35,0,81,3,61,56,38,80,5,64,9,39,9,10,30,10,80,32,15,64,9,10};
    public static int[] commandSeqbK = new int[]{36,35,0,81,3,61,56,38,80,5,64,9,39,9,10,30,10,80,32,25,64,8,10};
    public static int[] commandSeqbL = new int[]{36,35,0,81,3,61,38,80,5,64,9,39,9,10,30,40,120,32,10,10};
    public static int[] commandSeqbM = new int[]{36,35,0,81,3,61,38,80,5,64,9,39,9,10,30,40,120,32,0,10,66,50,50,100,100,255,200,100,255,255,255,10};
    public static int[] commandSeqbN = new int[]{36,35,0,81,3,61,56,38,80,5,64,9,39,9,10,30,5,70,32,15,64,9,10,66,50,50,100,100,255,200,100,255,255,255,10};
    public static int[] commandSeqbO = new int[]{22,2,42,48,32,0,30,30,65};
    public static int[] commandSeqbP = new int[]{36,35,0,81,3,61,56,38,80,5,64,9,39,9,10,30,20,50,32,15,64,8,10,55,50,30,20,90};
    public static int[] commandSeqbQ = new int[]{36,35,0,81,15,61,56,38,80,5,64,9,39,9,10,30,20,50,32,15,64,8,10,55,30,30,30,90,32,0,66,50,50,500,100,255,200,100,255,255,255,10};
    public static int[] commandSeqbR = new int[]{36,35,0,81,1,61,56,38,80,5,10,30,20,50,32,12,10,55,50,30,30,60};
    public static int[] commandSeqbS = new int[]{36,35,0,61,56,38,80,5,10,30,20,50,32,12,10,55,50,30,30,60};
    /**
     * In commandSeqbT to cg, the value after each 67 is 64, 128, 256, 1024 or 4096. Entries such
     * as 720 and 4096 are larger than 255, so these tables need int storage and would lose values
     * in a byte array.
     */
    public static int[] commandSeqbT = new int[]{38,67,128,30,10,60,36,70,37,30,720,56,10,32,12};
    public static int[] commandSeqbU = new int[]{36,81,3,61,37,20,300,59,56,67,4096,30,30,50,32,20,10};
    public static int[] commandSeqbV = new int[]{36,35,0,81,1,61,37,20,80,56,80,10,67,128,30,30,50,10};
    public static int[] commandSeqbW = new int[]{36,81,2,61,37,100,20,59,67,64,30,30,50,32,20,10};
    public static int[] commandSeqbX = new int[]{36,81,6,61,37,50,200,56,59,38,67,64,30,30,50,32,20,10};
    public static int[] commandSeqbY = new int[]{36,81,4,61,37,50,200,56,59,38,67,64,30,30,50,32,5,10};
    /**
     * commandSeqbZ is commandSeqbT with 30 instead of 10 as its fifth entry. commandSeqca is bZ
     * with its last entry 0 instead of 12.
     */
    public static int[] commandSeqbZ = new int[]{38,67,128,30,30,60,36,70,37,30,720,56,10,32,12};
    public static int[] commandSeqca = new int[]{38,67,128,30,30,60,36,70,37,30,720,56,10,32,0};
    public static int[] commandSeqcb = new int[]{38,67,1024,30,30,60,36,70,37,30,720,56,14,32,25};
    /**
     * Equals commandSeqbT with the leading 38 replaced by 41,55,40.
     */
    public static int[] commandSeqcc = new int[]{41,55,40,67,128,30,10,60,36,70,37,30,720,56,10,32,12};
    public static int[] commandSeqcd = new int[]{36,81,3,61,37,20,300,59,56,80,10,67,256,30,30,50,32,20,10};
    public static int[] commandSeqce = new int[]{36,38,81,4,61,35,0,37,70,140,38,10,80,2,55,50,10};
    public static int[] commandSeqcf = new int[]{36,81,5,61,35,0,37,100,260,56,43,36,46,35,20,32,0,30,50,160,38,13,66,50,50,200,100,255,200,80,0,0,0,10};
    /**
     * The first seven entries are commandSeqaj with its last 0 changed to 5. All of commandSeqbT
     * follows, then 55,30.
     */
    public static int[] commandSeqcg = new int[]{39,10,30,0,80,32,5,38,67,128,30,10,60,36,70,37,30,720,56,10,32,12,55,30};
    /**
     * Repeats 40,60,0,23,75 twice. commandSeqcl has the same five-entry shape with 200 in place of
     * 60.
     */
    public static int[] commandSeqch = new int[]{40,60,0,23,75,40,60,0,23,75};
    /**
     * Holds commandSeqbe twice, each copy followed by 75. commandSeqcj and ck are commandSeqcl
     * followed by be and bc respectively.
     */
    public static int[] commandSeqci = new int[]{36,35,0,37,0,90,43,45,36,34,25,34,25,34,25,13,75,36,35,0,37,0,90,43,45,36,34,25,34,25,34,25,13,75};
    public static int[] commandSeqcj = new int[]{40,200,0,23,75,36,35,0,37,0,90,43,45,36,34,25,34,25,34,25,13};
    public static int[] commandSeqck = new int[]{40,200,0,23,75,36,35,0,37,0,90,43,45,36,34,25,13};
    public static int[] commandSeqcl = new int[]{40,200,0,23,75};
    /**
     * commandSeqcm and cn share their first fifteen entries. Both use the 30,40,50,60 head with
     * four count-led runs and differ from the second run on.
     */
    public static int[] commandSeqcm = new int[]{30,40,50,60,5,0,0,43,66,115,136,194,191,255,255,4,50,56,120,86,210,143,255,245,5,0,0,92,44,160,111,199,189,255,251,2,77,20,255,255};
    public static int[] commandSeqcn = new int[]{30,40,50,60,5,0,0,43,66,115,136,194,191,255,255,4,0,8,71,96,191,171,255,255,5,0,0,92,44,160,111,199,189,255,251,2,92,21,255,255};
    /**
     * commandSeqcR is this sequence with 30,40,50 placed in front.
     */
    public static int[] commandSeqco = new int[]{60,3,0,0,137,72,255,255,3,0,0,150,101,255,255,3,0,0,143,129,255,255,4,0,0,68,91,150,156,255,255};
    public static int[] commandSeqcp = new int[]{30,40,50,60,4,0,0,3,24,224,186,255,255,2,0,0,255,255,2,0,0,255,255,2,0,0,255,255};
    public static int[] commandSeqcq = new int[]{60,4,0,0,56,43,128,78,250,250,2,0,0,250,250,2,0,0,250,250,2,0,0,250,250};
    public static int[] commandSeqcr = new int[]{30,40,50,60,4,0,0,56,43,128,78,250,250,3,0,0,10,63,250,250,2,0,0,250,250,2,0,0,250,250};
    public static int[] commandSeqcs = new int[]{30,40,50,60,3,0,0,224,195,255,255,4,0,0,17,53,236,180,255,255,2,0,0,255,255,3,0,0,103,84,204,255};
    public static int[] commandSeqct = new int[]{30,40,50,60,4,0,0,18,26,202,174,255,255,3,0,0,151,96,255,254,2,0,0,255,254,2,0,0,255,254};
    public static int[] commandSeqcu = new int[]{30,40,50,60,4,0,0,23,32,199,155,255,255,2,0,0,255,254,3,0,0,71,104,255,254,2,0,0,255,254};
    public static int[] commandSeqcv = new int[]{60,4,0,0,37,46,229,221,255,255,3,0,0,27,46,255,255,2,0,0,255,255,3,23,40,106,126,242,254};
    public static int[] commandSeqcw = new int[]{60,4,0,0,37,46,229,221,255,255,3,0,0,27,46,255,255,4,0,0,22,42,72,91,255,255,3,42,10,106,126,206,241};
    public static int[] commandSeqcx = new int[]{30,40,50,60,3,0,0,232,204,255,255,3,0,0,25,56,255,255,2,0,0,255,255,2,57,49,234,254};
    public static int[] commandSeqcy = new int[]{30,40,50,60,4,0,0,25,35,229,172,255,255,3,0,0,19,65,255,255,2,0,0,255,255,2,27,0,222,255};
    public static int[] commandSeqcz = new int[]{30,40,50,60,4,0,0,25,35,195,138,255,255,3,0,0,19,65,255,255,4,0,0,18,21,165,147,255,255,2,34,14,222,255};
    public static int[] commandSeqcA = new int[]{30,40,50,60,4,0,0,8,20,178,124,255,255,4,0,0,40,57,201,191,255,255,4,0,0,12,20,177,157,255,255,3,34,14,93,103,222,255};
    /**
     * commandSeqac begins with this full sequence.
     */
    public static int[] commandSeqcB = new int[]{30,40,50,60,4,0,0,12,35,187,138,255,255,3,0,0,62,58,231,255,3,0,0,60,53,223,255,3,1,5,91,90,230,255};
    public static int[] commandSeqcC = new int[]{30,40,50,60,4,0,0,12,35,187,138,255,255,4,0,0,24,41,123,174,231,255,3,0,0,60,53,223,255,3,73,4,162,161,203,255};
    public static int[] commandSeqcD = new int[]{30,40,50,60,4,0,0,12,35,187,138,255,255,3,0,0,31,51,254,255,3,0,0,178,155,224,255,3,40,0,136,96,228,255};
    public static int[] commandSeqcE = new int[]{30,40,50,60,4,0,0,12,35,187,138,255,255,4,0,0,40,65,149,143,255,236,3,0,0,178,155,224,255,3,24,13,116,103,213,255};
    /**
     * Matches commandSeqcE without the leading 30,40,50, except for the last run, which is
     * 3,67,29,130,126,181,255 here.
     */
    public static int[] commandSeqcF = new int[]{60,4,0,0,12,35,187,138,255,255,4,0,0,40,65,149,143,255,236,3,0,0,178,155,224,255,3,67,29,130,126,181,255};
    public static int[] commandSeqcG = new int[]{30,40,50,60,4,0,0,12,35,187,138,255,255,5,0,0,20,36,126,159,179,194,250,236,4,0,0,86,78,169,161,224,255,3,67,29,146,166,181,255};
    public static int[] commandSeqcH = new int[]{30,40,50,60,4,0,0,12,35,187,138,255,255,6,0,0,20,36,69,67,126,159,179,194,250,236,4,0,0,86,78,169,161,224,255,3,87,49,144,133,232,255};
    public static int[] commandSeqcI = new int[]{30,40,50,60,4,0,0,7,29,113,101,255,255,3,0,0,82,58,255,255,3,0,0,130,85,255,255,2,34,0,255,255};
    public static int[] commandSeqcJ = new int[]{30,40,50,60,4,0,0,7,29,113,101,255,255,4,0,3,85,52,158,105,248,255,3,0,0,130,85,255,255,3,93,37,140,116,220,255};
    public static int[] commandSeqcK = new int[]{30,40,50,60,4,0,0,23,42,229,189,255,255,3,0,0,20,63,255,255,2,0,0,255,255,2,20,17,240,118};
    public static int[] commandSeqcL = new int[]{30,40,50,60,4,0,0,36,72,121,154,255,255,4,0,2,9,31,221,183,255,255,3,0,0,81,48,255,237,3,0,0,80,100,255,226};
    public static int[] commandSeqcM = new int[]{30,40,50,60,4,0,0,18,30,216,170,255,255,2,0,0,255,255,2,0,0,255,255,3,76,32,133,99,224,255};
    /**
     * commandSeqcN and cO differ only in their last run. commandSeqcP has the same first three
     * runs after a 30,40,50 head, with its own last run.
     */
    public static int[] commandSeqcN = new int[]{60,4,0,0,5,18,219,192,255,255,2,0,0,255,255,2,0,0,255,255,2,61,0,255,255};
    public static int[] commandSeqcO = new int[]{60,4,0,0,5,18,219,192,255,255,2,0,0,255,255,2,0,0,255,255,2,50,39,255,255};
    public static int[] commandSeqcP = new int[]{30,40,50,60,4,0,0,5,18,219,192,255,255,2,0,0,255,255,2,0,0,255,255,2,46,81,255,255};
    public static int[] commandSeqcQ = new int[]{30,40,50,60,4,0,0,5,18,219,192,255,255,4,0,0,20,35,122,125,220,255,2,0,0,255,255,3,94,0,91,94,255,255};
    public static int[] commandSeqcR = new int[]{30,40,50,60,3,0,0,137,72,255,255,3,0,0,150,101,255,255,3,0,0,143,129,255,255,4,0,0,68,91,150,156,255,255};
    /**
     * commandSeqcS and cT differ only in the entry after 21,10,1: 35 here and 20 in cT.
     */
    public static int[] commandSeqcS = new int[]{66,50,50,90,90,255,255,255,20,20,20,43,65,0,0,0,255,255,255,255,255,255,0,0,0,21,10,1,35,13,66,50,50,200,100,205,150,30,0,0,0,10,32,3};
    public static int[] commandSeqcT = new int[]{66,50,50,90,90,255,255,255,20,20,20,43,65,0,0,0,255,255,255,255,255,255,0,0,0,21,10,1,20,13,66,50,50,200,100,205,150,30,0,0,0,10,32,3};
    /**
     * Base of a chain. commandSeqcW adds 32,0; cX adds a 66 block and 43,65 with twelve zeros and
     * 13; cY adds one more 66 block. commandSeqcV joins this sequence directly to the same tail as
     * cX.
     */
    public static int[] commandSeqcU = new int[]{40,60,0,23};
    public static int[] commandSeqcV = new int[]{40,60,0,23,66,50,50,160,160,255,255,255,0,0,0,10,43,65,0,0,0,0,0,0,0,0,0,0,0,0,13};
    public static int[] commandSeqcW = new int[]{40,60,0,23,32,0};
    public static int[] commandSeqcX = new int[]{40,60,0,23,32,0,66,50,50,160,160,255,255,255,0,0,0,10,43,65,0,0,0,0,0,0,0,0,0,0,0,0,13};
    public static int[] commandSeqcY = new int[]{40,60,0,23,32,0,66,50,50,160,160,255,255,255,0,0,0,10,43,65,0,0,0,0,0,0,0,0,0,0,0,0,13,66,50,50,200,100,175,100,30,0,0,0,10};
    /**
     * commandSeqda, db and dc each start with these five entries. db and dc follow them with 53
     * and four count-led runs.
     */
    public static int[] commandSeqcZ = new int[]{32,0,1,0,14};
    public static int[] commandSeqda = new int[]{32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255};
    public static int[] commandSeqdb = new int[]{32,0,1,0,14,53,6,0,0,0,18,63,53,188,122,253,193,255,255,5,0,0,6,10,120,107,251,198,255,255,5,0,0,23,28,168,143,254,222,255,255,5,0,0,59,44,142,115,252,216,255,255};
    public static int[] commandSeqdc = new int[]{32,0,1,0,14,53,5,56,60,132,97,203,153,250,221,255,255,5,0,0,36,18,60,51,156,140,255,255,6,0,0,68,84,153,135,203,186,237,208,255,255,6,0,0,54,51,138,123,219,196,247,226,255,255};
    /**
     * commandSeqde is this sequence with one more 10 at the end. commandSeqdf has the same shape
     * with 80,80 and 225,225,225.
     */
    public static int[] commandSeqdd = new int[]{66,50,50,100,100,255,255,255,0,0,0,10};
    public static int[] commandSeqde = new int[]{66,50,50,100,100,255,255,255,0,0,0,10,10};
    public static int[] commandSeqdf = new int[]{66,50,50,80,80,225,225,225,0,0,0,10};
    /**
     * After 60 come four count-led runs of 2, 4, 3 and 6 pairs. Then the twelve entries of
     * commandSeqdf sit between 75 and 76,85,75.
     */
    public static int[] commandSeqdg = new int[]{60,2,0,0,255,255,4,0,0,76,102,189,198,255,255,3,0,0,169,193,255,255,6,0,0,64,46,130,111,228,173,242,203,255,255,75,66,50,50,80,80,225,225,225,0,0,0,10,76,85,75};
    public static int[] commandSeqdh = new int[]{30,36,50,32,10,75,66,50,50,80,80,225,225,225,0,0,0,10,76,50,75,50,4,0,0,56,77,177,157,255,255,0,0,45,90,176,174,255,255,0,0,14,28,108,150,255,255,76,40,75,77,50,52,35,75};
    /**
     * Built from pieces also defined on their own: 30,36,50,32,10,75, then commandSeqda, then
     * 76,50,75,77,50,42,39,75,30,50,50,32,10,75, then commandSeqde, then 76,56,75. commandSeqdj
     * appends commandSeqaq and 76,82,75 to this, and commandSeqdk appends 41,76,61,75 to dj.
     */
    public static int[] commandSeqdi = new int[]{30,36,50,32,10,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,50,75,77,50,42,39,75,30,50,50,32,10,75,66,50,50,100,100,255,255,255,0,0,0,10,10,76,56,75};
    public static int[] commandSeqdj = new int[]{30,36,50,32,10,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,50,75,77,50,42,39,75,30,50,50,32,10,75,66,50,50,100,100,255,255,255,0,0,0,10,10,76,56,75,50,4,0,0,40,63,200,184,255,236,0,0,35,29,133,116,255,255,49,0,120,68,191,208,215,255,76,82,75};
    public static int[] commandSeqdk = new int[]{30,36,50,32,10,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,50,75,77,50,42,39,75,30,50,50,32,10,75,66,50,50,100,100,255,255,255,0,0,0,10,10,76,56,75,50,4,0,0,40,63,200,184,255,236,0,0,35,29,133,116,255,255,49,0,120,68,191,208,215,255,76,82,75,41,76,61,75};
    /**
     * Joins, with 75 between them, a 66 block equal to commandSeqdf, the content of commandSeqda
     * and the content of commandSeqaf. It ends with 78,76,58,75.
     */
    public static int[] commandSeqdl = new int[]{30,35,50,32,10,75,66,50,50,80,80,225,225,225,0,0,0,10,76,56,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,47,75,77,60,61,47,75,30,45,50,32,11,75,41,76,33,75,77,50,50,35,75,32,5,53,3,0,0,150,124,255,255,11,0,0,3,16,25,64,40,92,66,128,83,140,116,164,165,192,214,224,234,240,255,255,11,0,0,2,16,19,64,37,92,72,128,87,140,119,164,165,192,212,224,233,240,255,255,11,0,0,0,16,23,64,48,92,88,128,99,140,124,164,151,192,197,224,228,240,255,255,76,70,75,30,50,50,32,15,75,77,50,48,41,75,78,76,58,75};
    /**
     * commandSeqdp repeats this sequence up to its final 76,35. It then adds the 26 entries of
     * commandSeqai and 76,69,75.
     */
    public static int[] commandSeqdm = new int[]{30,43,50,32,10,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,43,75,77,50,58,36,75,50,5,0,0,33,73,125,128,204,172,255,255,0,0,49,73,128,129,213,189,255,255,27,0,61,63,189,155,231,231,234,255,75,41,76,35,75};
    public static int[] commandSeqdn = new int[]{30,41,50,32,10,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,51,75,30,50,50,32,13,75,66,50,50,80,80,225,225,225,0,0,0,10,76,62,75,38,75};
    /**
     * Opens with 30,30,50,32,10,75 and the 65 block of commandSeqbu. commandSeqdq is this sequence
     * plus 75,77,50,63,39,75,77,50,44,41,75. commandSeqdr follows dq up to that last 77,50 and
     * then takes a different tail.
     */
    public static int[] commandSeqdo = new int[]{30,30,50,32,10,75,65,255,0,0,255,250,128,255,128,255,255,255,200,10,76,49,75,32,5,53,3,0,0,150,124,255,255,11,0,0,3,16,25,64,40,92,66,128,83,140,116,164,165,192,214,224,234,240,255,255,11,0,0,2,16,19,64,37,92,72,128,87,140,119,164,165,192,212,224,233,240,255,255,11,0,0,0,16,23,64,48,92,88,128,99,140,124,164,151,192,197,224,228,240,255,255,76,56,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,36,75,41,76,60};
    public static int[] commandSeqdp = new int[]{30,43,50,32,10,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,43,75,77,50,58,36,75,50,5,0,0,33,73,125,128,204,172,255,255,0,0,49,73,128,129,213,189,255,255,27,0,61,63,189,155,231,231,234,255,75,41,76,35,50,4,0,0,86,58,204,158,197,255,0,0,36,71,146,183,255,255,0,0,18,77,51,158,125,255,76,69,75};
    public static int[] commandSeqdq = new int[]{30,30,50,32,10,75,65,255,0,0,255,250,128,255,128,255,255,255,200,10,76,49,75,32,5,53,3,0,0,150,124,255,255,11,0,0,3,16,25,64,40,92,66,128,83,140,116,164,165,192,214,224,234,240,255,255,11,0,0,2,16,19,64,37,92,72,128,87,140,119,164,165,192,212,224,233,240,255,255,11,0,0,0,16,23,64,48,92,88,128,99,140,124,164,151,192,197,224,228,240,255,255,76,56,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,36,75,41,76,60,75,77,50,63,39,75,77,50,44,41,75};
    /**
     * After the last 77, the tail holds the entries of commandSeqao, then commandSeqbg in full,
     * then the twelve-entry 66 block of commandSeqdd, each piece separated by 76 and 75 entries.
     */
    public static int[] commandSeqdr = new int[]{30,30,50,32,10,75,65,255,0,0,255,250,128,255,128,255,255,255,200,10,76,49,75,32,5,53,3,0,0,150,124,255,255,11,0,0,3,16,25,64,40,92,66,128,83,140,116,164,165,192,214,224,234,240,255,255,11,0,0,2,16,19,64,37,92,72,128,87,140,119,164,165,192,212,224,233,240,255,255,11,0,0,0,16,23,64,48,92,88,128,99,140,124,164,151,192,197,224,228,240,255,255,76,56,75,32,0,1,0,14,50,11,32,0,33,16,60,32,121,64,167,92,209,140,221,164,233,192,245,224,252,240,252,255,1,0,15,32,65,64,129,92,191,128,204,140,216,164,228,192,243,224,252,240,252,255,2,0,11,32,41,64,91,92,151,128,170,140,197,164,209,192,222,224,228,240,228,255,76,36,75,41,76,60,75,77,50,63,39,75,77,50,5,0,0,33,73,125,128,204,172,255,255,0,0,49,73,128,129,213,189,255,255,27,0,61,63,189,155,231,231,234,255,76,50,75,36,35,0,37,0,100,43,45,36,34,10,35,0,13,76,55,75,66,50,50,100,100,255,255,255,0,0,0,10,76,75,75,77,34,39,50,75};

    /**
     * Each of the nine pairs shares the head 92,k, where k is the pair's own number from 1 to 9.
     * The start form continues with 95,370,10 and the End form with 93; for example, pulseSeq6 is
     * 92,6,95,370,10 and pulseSeq6End is 92,6,93.
     */
    public static int[] pulseSeq1 = new int[]{92, 1, 95, 370, 10};
    public static int[] pulseSeq1End = new int[]{92, 1, 93};

    public static int[] pulseSeq2 = new int[]{92, 2, 95, 370, 10};
    public static int[] pulseSeq2End = new int[]{92, 2, 93};

    public static int[] pulseSeq3 = new int[]{92, 3, 95, 370, 10};
    public static int[] pulseSeq3End = new int[]{92, 3, 93};

    public static int[] pulseSeq4 = new int[]{92, 4, 95, 370, 10};
    public static int[] pulseSeq4End = new int[]{92, 4, 93};

    public static int[] pulseSeq5 = new int[]{92, 5, 95, 370, 10};
    public static int[] pulseSeq5End = new int[]{92, 5, 93};

    public static int[] pulseSeq6 = new int[]{92, 6, 95, 370, 10};
    public static int[] pulseSeq6End = new int[]{92, 6, 93};

    public static int[] pulseSeq7 = new int[]{92, 7, 95, 370, 10};
    public static int[] pulseSeq7End = new int[]{92, 7, 93};

    public static int[] pulseSeq8 = new int[]{92, 8, 95, 370, 10};
    public static int[] pulseSeq8End = new int[]{92, 8, 93};

    public static int[] pulseSeq9 = new int[]{92, 9, 95, 370, 10};
    public static int[] pulseSeq9End = new int[]{92, 9, 93};

    /**
     * fillSeqA and fillSeqB hold 65, four copies of 51,181,229 and one closing entry, so each has
     * 1 + 12 + 1 = 14 entries. They differ only in that last entry: 93 here and 10 in fillSeqB.
     */
    public static int[] fillSeqA = new int[]{65, 51, 181, 229, 51, 181, 229, 51, 181, 229, 51, 181, 229, 93};

    /**
     * Because this is its own array, editing it does not change the copies of these fourteen
     * values written into commandSeqK, L, M, O and U.
     */
    public static int[] fillSeqB = new int[]{65, 51, 181, 229, 51, 181, 229, 51, 181, 229, 51, 181, 229, 10};
}
