/*
 * Holds 39 cells in 13 triples on top of C3x6Puzzle. The sticker type picks which fill routine
 * writes colors_, and the string helpers render cells_ triple by triple for debugging.
 */
package jzzz;

class C13Triangles extends C3x6Puzzle {
    private int stickerType_ = 0;

    C13Triangles(int stickerType, int mode) {
        super(mode);
        stickerType_ = stickerType;
        initColors();
    }

    private void initColors() {
        // Any sticker type outside 1..5 falls to layout 0.
        switch (stickerType_) {
            case 1:
                initColors1_(colors_);
                break;
            case 2:
                initColors2_(colors_);
                break;
            case 3:
                initColors3_(colors_);
                break;
            case 4:
                initColors4_(colors_);
                break;
            case 5:
                initColors5_(colors_);
                break;
            default:
                initColors0_(colors_);
        }
    }

    private static void initColors0_(byte[] colors) {
        // Each layout writes 39 values: 12 triples, then 3 closing cells.
        int i = 0;
        for (int j = 0; j < 3; j++) {
            colors[i++] = 112;
            // The middle slot is reserved and then set to the third slot's value, so each triple
            // reads a, b, b.
            int c = i++;
            colors[i++] = 113;
            colors[c] = 113;
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = 112;
            int c = i++;
            colors[i++] = 118;
            colors[c] = 118;
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = 111;
            colors[i++] = 102;
            colors[i++] = 97;
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = 111;
            colors[i++] = 97;
            colors[i++] = 102;
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = 0;
        }
    }

    /*
      inner color
    */
    private static void initColors1_(byte[] colors) {
        iniTriangularCells1_(colors);
    }

    private static void initColors2_(byte[] colors) {
        iniTriangularCells2_(colors);
    }

    private static void initColors3_(byte[] colors) {
        int i = 0;
        int[] fixes = {6, 5, 4, 1, 2, 3};
        for (int j = 0; j < 6; j++) {
            int dc = fixes[j];
            // Each of six triples gets 0x20|dc in slot 0 and 0x30|dc in slots 1 and 2.
            colors[i++] = (byte) (0x20 | dc);
            int c = i++;
            colors[i++] = (byte) (0x30 | dc);
            colors[c] = (byte) (0x30 | dc);
        }
        // Each pair gives the colours for slots 1 and 2 of one triple, tagged with 0x50; slot 0
        // gets 64.
        byte[][] lst = {{1, 5}, {2, 4}, {3, 6}, {4, 1}, {6, 2}, {5, 3}};
        for (int j = 0; j < 6; j++) {
            colors[i++] = 64;
            colors[i++] = (byte) (0x50 | lst[j][0]);
            colors[i++] = (byte) (0x50 | lst[j][1]);
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = 0;
        }
    }

    /*
      arrows
    */
    private static void initColors4_(byte[] colors) {
        int i = 0;
        byte[][] arw = {{6, 3}, {4, 1}};
        for (int j = 0; j < 2; j++) {
            for (int k = 0; k < 3; k++) {
                colors[i++] = 64;
                colors[i++] = (byte) (0x50 | getColor_(arw[j][0], k)); //arrow head
                colors[i++] = (byte) (0x50 | getColor_(arw[j][1], k)); //arrow tail
            }
        }
        for (int j = 0; j < 2; j++) {
            for (int k = 0; k < 3; k++) {
                // j 0 takes arw[1][1] (1) and j 1 takes arw[1][0] (4), each passed through
                // getColor_ with k.
                byte dc = (getColor_(arw[1][1 - j], k));
                colors[i++] = (byte) (0x20 | dc);
                int c = i++;
                colors[i++] = (byte) (0x30 | dc);
                colors[c] = (byte) (0x30 | dc);
            }
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = 0;
        }
    }

    /*
      arrows
    */
    private static void initColors5_(byte[] colors) {
        int i = 0;
        // Example: j 0 writes 6, 3, 2 and j 1 writes 5, 1, 3.
        for (int j = 0; j < 3; j++) {
            colors[i++] = (byte) (6 - j);
            colors[i++] = (byte) (1 + (j + 2) % 3); //arrow head
            colors[i++] = (byte) (1 + ((j + 1) % 3));
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = (byte) (1 + j);
            colors[i++] = 0;
            colors[i++] = 0;
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = (byte) (1 + j);
            // For j 0, 1, 2 this gives 5, 4, 6; the next loop puts 4, 6, 5 into slot 2 instead.
            colors[i++] = (byte) (4 + ((4 - j) % 3)); //arrow head
            colors[i++] = 0;
        }
        for (int j = 0; j < 3; j++) {
            colors[i++] = (byte) (1 + j);
            colors[i++] = 0;
            colors[i++] = (byte) (4 + ((3 - j) % 3)); //arrow head
        }
        // The closing cells take 1, 2, 3 here rather than zeros.
        for (int j = 0; j < 3; j++) {
            colors[i++] = (byte) (1 + j);
        }
    }

    protected static String cellString_(byte[] cells) {
        String s = "";
        for (int i = 0; i < cells.length; i += 3) {
            // Only the first cell of each triple is read, printed as value/3 in hex followed by
            // value%3; for example, 31 prints "a1,".
            s += (Integer.toHexString(cells[i] / 3) + (cells[i] % 3) + ",");
        }
        return s;
    }

    protected static String cellString2_(byte[] cells) {
        String s = "";
        for (int i = 0; i < cells.length; i += 3) {
            // A triple whose first cell holds its own index, the next index or the one after is
            // marked "==", "++" or "--" instead of printed.
            if (i == cells[i]) {
                s += "==,";
            }
            else if (i + 1 == cells[i]) {
                s += "++,";
            }
            else if (i + 2 == cells[i]) {
                s += "--,";
            }
            else {
                s += (Integer.toHexString(cells[i] / 3) + (cells[i] % 3) + ",");
            }
        }
        return s;
    }

    @Override
    protected String getCycleString() {
        int[] info = new int[13];
        int[][] cycles = new int[13][13];
        CCells.getPermutationCycles_(cells_, 3, info, cycles); //nOr=3
        char[] M = {' ', '-', '+'};
        String s = "";
        for (int k = 0; k < info.length; k++) {
            if (info[k] == 0) break;
            // Each info entry is read as a cycle length in bits 4..7 and a value in bits 1..2,
            // mapped through M; a zero entry ends the list.
            int csize = (info[k] >> 4) & 0xf;
            int c = (info[k] & 6) >> 1;
            int[] cycle = cycles[k];
            s += "[";
            for (int j = 0; j < csize; j++) {
                s += (Integer.toHexString(cycle[j] / 3) + (cycle[j] % 3) + ",");
            }
            s += M[c];
            s += "],";
        }
        String ms = "";
        // One mark per triple: o when its first cell holds its own index, x otherwise.
        for (int i = 0; i < 39; i += 3) {
            ms += (cells_[i] != i) ? "x" : "o";
        }
        // The result is the marks, the cycles and the per-triple values, joined by colons.
        return ms + ":" + s + ":" + cellString_(cells_) + "";
    }
}
