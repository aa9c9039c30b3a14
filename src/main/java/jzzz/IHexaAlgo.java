/*
 * Name tables for a cube: six face letters and every ordering of the letters that name a corner or
 * an edge. Each block groups its strings by first letter in the order U, R, F, B, L, D.
 */
package jzzz;

interface IHexaAlgo
{
  public static final char[] faceNotations_ = { 'U', 'R', 'F', 'B', 'L', 'D' };
  public static final String[] faceNotations0_ = { "U", "R", "F", "B", "L", "D" };

  /**
   * Eight corners with six orderings each. The even positions are rotations of the first name
   * (URF, RFU, FUR), and the odd positions are rotations of its reverse (RUF, UFR, FRU).
   */
  public static final String[][] vertexNotations_ = {
    { "URF", "RUF", "RFU", "UFR", "FUR", "FRU" },
    { "DFR", "FDR", "FRD", "DRF", "RDF", "RFD" },
    { "LUF", "ULF", "UFL", "LFU", "FLU", "FUL" },
    { "BRU", "RBU", "RUB", "BUR", "UBR", "URB" },
    { "FDL", "DFL", "DLF", "FLD", "LFD", "LDF" },
    { "RBD", "BRD", "BDR", "RDB", "DRB", "DBR" },
    { "ULB", "LUB", "LBU", "UBL", "BUL", "BLU" },
    { "DBL", "BDL", "BLD", "DLB", "LDB", "LBD" }
  };

  final public static String[][] edgeNotations_ = {
            { "RF", "FR" },
            { "FU", "UF" },
            { "UR", "RU" },
            { "LU", "UL" },
            { "BR", "RB" },
            { "DF", "FD" },
            { "UB", "BU" },
            { "FL", "LF" },
            { "RD", "DR" },
            { "DL", "LD" },
            { "BD", "DB" },
            { "LB", "BL" }
    };

  /**
   * 24 two-letter names, four per face.
   */
  final public static String[] notations24_0_ =
            { "UF", "UL", "UB", "UR",
                    "RU", "RB", "RD", "RF",
                    "FR", "FD", "FL", "FU",
                    "BD", "BR", "BU", "BL",
                    "LB", "LU", "LF", "LD",
                    "DL", "DF", "DR", "DB" };

  final public static String[] notations24_1_ = {
            "URF", "UFL", "ULB", "UBR",
            "RFU", "RUB", "RBD", "RDF",
            "FUR", "FRD", "FDL", "FLU",
            "BLD", "BDR", "BRU", "BUL",
            "LDB", "LBU", "LUF", "LFD",
            "DBL", "DLF", "DFR", "DRB" };

  /**
   * All 48 three-letter orderings, eight per face.
   */
  final public static String[] notations48_ = {
            "UFR", "UFL", "ULF", "ULB", "UBL", "UBR",
            "URB", "URF", "RUF", "RUB", "RBU", "RBD",
            "RDB", "RDF", "RFD", "RFU", "FRU", "FRD",
            "FDR", "FDL", "FLD", "FLU", "FUL", "FUR",
            "BDL", "BDR", "BRD", "BRU", "BUR", "BUL",
            "BLU", "BLD", "LBD", "LBU", "LUB", "LUF",
            "LFU", "LFD", "LDF", "LDB", "DLB", "DLF",
            "DFL", "DFR", "DRF", "DRB", "DBR", "DBL"
    };
}
