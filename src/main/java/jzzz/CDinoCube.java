/*
 * Keeps a puzzle state as twelve 4-bit cells that pack into a long, with cell 0 in the most
 * significant nibble. init picks a solved state from solutions_, twist decodes packed move lists,
 * and isSolved_ compares the packed state with every stored solution. getColors expands the twelve
 * cells into 24 face cells for display. The string helpers print cells in hex or as grouped color
 * values.
 */
package jzzz;

public class CDinoCube extends CPermutationCube
{
    /**
     * Solved states, 24 in all, packed in the bytesToLong_ layout.
     */
    private static final long[] solutions_ = {
        1250999896491L,
        6087070131051L,
        19809790491546L,
        21420387468426L,
        35275446708921L,
        40038502503801L,
        60564055878216L,
        65327111673096L,
        77116307376471L,
        81952377611031L,
        96774625327926L,
        98385222304806L,
        108029760616341L,
        109640357593221L,
        124462605310116L,
        129298675544676L,
        141087871248051L,
        145850927042931L,
        166376480417346L,
        171139536212226L,
        184994595452721L,
        186605192429601L,
        200327912790096L,
        205163983024656L,
    };

    /**
     * Each entry lists 3-cycles over the 12 cell positions: the first eight hold one cycle, the
     * last eight two.
     */
    private static final int [][][] orbits__ = {
        {{0, 1, 2}},
        {{0, 8, 5}},
        {{1, 7, 3}},
        {{2, 6, 4}},
        {{9, 7, 5}},
        {{10, 8, 4}},
        {{11, 6, 3}},
        {{11, 9, 10}},
        {{3, 4, 5}, {6, 8, 7}},
        {{10, 7, 2}, {9, 1, 4}},
        {{9, 6, 0}, {11, 2, 5}},
        {{11, 8, 1}, {10, 0, 3}},
        {{1, 8, 11}, {0, 10, 3}},
        {{0, 6, 9}, {2, 11, 5}},
        {{2, 7, 10}, {1, 9, 4}},
        {{5, 4, 3}, {8, 6, 7}},
    };

    CDinoCube()
    {
        super(12, 3);
        orbits_ = orbits__;
    }

    void init(int level)
    {
        // Out-of-range levels fall back to 0, so only the first 12 solutions can be chosen here.
        if (level < 0 || level > 11) level = 0;
        set(solutions_[level]);
    }

    void set(long l)
    {
        longToBytes_(l, cells_);
    }

    void twist(long l)
    {
        int i, j, k;
        
        // The top nibble (bits 60..63) is a step count. Each step reads the low nibble, where bits
        // 1..3 pick 0..7 and bit 0 picks 1 or 2, then shifts 4. Example: (2L << 60) | 0x53 gives
        // twist(1, 2) from 0x3, then twist(2, 2) from 0x5. At most 15 steps read bits 0..59, so
        // the count never feeds a step.
        i = (int)((l >> 60) & 0xf);
        k = 0;
        for (j = 0; j < i; j++) {
            twist((int)((l >> 1) & 7) , 1 + ((int)l&1));
            k -= 4;
            l >>= 4;
        }
    }

    public boolean isSolved()
    {
        return isSolved_(cells_);
    }

    public static boolean isSolved_(byte[] cells)
    {
        int i;
        long l;
        l = bytesToLong_(cells);
        for (i = 0; i < solutions_.length; i++) {
            if (l == solutions_[i]) return true;
        }

        return false;
    }

    void getColors(int f, byte[] colors)
    {
        byte[] cells24 = new byte[24];
        edgesToCells24_(cells_, cells24);
        orientFCells_(f, cells24, colors, 0, 1);
    }

    long toLong()
    {
        return bytesToLong_(cells_);
    }

    /**
     * Cells must be 0..15; a larger or negative byte would spill into the higher nibbles.
     */
    static long bytesToLong_(byte[] cells)
    {
        long l = 0;
        for (int i = 0; i < 12; i++) {
            l = (l << 4) | cells[i];
        }
        return l;
    }

    /**
     * Inverse of bytesToLong_, filling cell 11 first from the low nibble; bits above 47 are
     * dropped.
     */
    static void longToBytes_(long l, byte[] cells)
    {
        for (int i = 11; i >= 0; i--) {
            cells[i] = (byte)(l & 0xf);
            l >>= 4;
        }
        return;
    }

    /**
     * For face i and slot j, reads the cell at feLinks_[i][j] and picks side j & 1 of it, flipped
     * on faces 3..5; cells24 needs 24 entries.
     */
    protected static void edgesToCells24_(byte[] cells, byte[] cells24)
    {
        int i, j, k;

        int n = 0;
        for (i = 0; i < 6; i++) {
            for (j = 0; j < 4; j++) {
                k = cells[feLinks_[i][j]];
                cells24[n++] = (byte)getFCellFromEdge_(k, (j&1) ^ ((i > 2)?1:0));
            }
        }
    }

    protected static int getFCellFromEdge_(int k, int n)
    {
        return getFCellFromEdge_((k << 1) | n);
    }

    protected static int getFCellFromEdge_(int k)
    {
        return eCells24_[0][fcellIndex_(k)];
    }

    /**
     * Swaps the low bit outside 6..17: getFCellFromEdge_(2, 1) gives 5, which becomes 4, while 8
     * stays 8.
     */
    protected static int fcellIndex_(int k)
    {
        return (6 <= k && k < 18)?k:k^1;
    }

    String cellString()
    {
        return cellString_(cells_);
    }

    static String cellString_(byte[] cells)
    {
        String s = "";
        for (int i = 0; i < 12; i++) {
            s = s + Integer.toHexString(cells[i]);
        }
        return s;
    }

    static String cellString_(long l)
    {
        String s = "";
        for (int i = 0; i < 12; i++) {
            // Reads nibbles from the top, matching the cell order of bytesToLong_.
            s = s + Integer.toHexString((int)(l >> (4 * (11 - i)) & 0xf));
        }
        return s;
    }

    /**
     * True when each group of four cells agrees on value >> 2; expects 24 cells.
     */
    private static boolean isSolved2_(byte[] cells)
    {
        int i, j, k, n;
        n = 0;
        byte c0 = -1;
        for (i = 0; i < 6; i++) {
            for (j = 0; j < 4; j++) {
                k = cells[n++] >> 2;
                if (j == 0) c0 = (byte)k;
                else if (c0 != k) return false;
            }
        }
        return true;
    }

    public static String colorString_(byte[] cells)
    {
        String s = "";
        int i, j, k, n;
        n = 0;
        for (i = 0; i < 6; i++) {
            s += "{";
            for (j = 0; j < 4; j++) {
                k = (cells[n++]) >> 2;
                s += k;
            }
            s += "},";
        }
        return s;
    }

    /**
     * Prints, per vertex, a hex bitmask of its three vvLinks_ neighbours.
     */
    public static void main(String[] args)
    {
        int[] masks = new int[8];
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 3; j++) {
                masks[i] |= (1 << vvLinks_[i][j]);
            }
            System.out.println("0x" +Integer.toHexString(masks[i]) + ",");
        }
    }
}
