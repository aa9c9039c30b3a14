/*
 * Letter names for an icosahedron: twenty faces as three-letter strings in all six orderings,
 * twelve vertex letters, and thirty edges each named in both directions.
 */
package jzzz;

interface IIcosaAlgo
{
  /**
   * Positions 0 to 2 are rotations of the first name (ADE, DEA, EAD), and positions 3 to 5 are
   * rotations of its reverse. IHexaAlgo's corner table interleaves these two groups instead.
   */
  final public static String[][] faceNotations_ = {
            { "ADE", "DEA", "EAD", "AED", "EDA", "DAE" },
            { "KED", "EDK", "DKE", "KDE", "DEK", "EKD" },
            { "FAE", "AEF", "EFA", "FEA", "EAF", "AFE" },
            { "CDA", "DAC", "ACD", "CAD", "ADC", "DCA" },
            { "AFB", "FBA", "BAF", "ABF", "BFA", "FAB" },
            { "ABC", "BCA", "CAB", "ACB", "CBA", "BAC" },
            { "DCG", "CGD", "GDC", "DGC", "GCD", "CDG" },
            { "DGK", "GKD", "KDG", "DKG", "KGD", "GDK" },
            { "EKJ", "KJE", "JEK", "EJK", "JKE", "KEJ" },
            { "EJF", "JFE", "FEJ", "EFJ", "FJE", "JEF" },
            { "HGC", "GCH", "CHG", "HCG", "CGH", "GHC" },
            { "HCB", "CBH", "BHC", "HBC", "BCH", "CHB" },
            { "IBF", "BFI", "FIB", "IFB", "FBI", "BIF" },
            { "IFJ", "FJI", "JIF", "IJF", "JFI", "FIJ" },
            { "LJK", "JKL", "KLJ", "LKJ", "KJL", "JLK" },
            { "LKG", "KGL", "GLK", "LGK", "GKL", "KLG" },
            { "JLI", "LIJ", "IJL", "JIL", "ILJ", "LJI" },
            { "GHL", "HLG", "LGH", "GLH", "LHG", "HGL" },
            { "BIH", "IHB", "HBI", "BHI", "HIB", "IBH" },
            { "LHI", "HIL", "ILH", "LIH", "IHL", "HLI" }
    };

  /**
   * The same twelve letters as String and as char, in the same order, which is not alphabetical.
   */
  final public static String[] vertexNotations0_ = { "A", "D", "E", "K", "F", "C", "J", "G", "B", "H", "I", "L" };
  final public static char[] vertexNotations_ = { 'A', 'D', 'E', 'K', 'F', 'C', 'J', 'G', 'B', 'H', 'I', 'L' };

  /**
   * Thirty pairs, each holding the two letter orders of one edge.
   */
  final public static String[][] edgeNotations_ = {
            { "ED", "DE" },
            { "AE", "EA" },
            { "DA", "AD" },
            { "AB", "BA" }, { "DG", "GD" }, { "EJ", "JE" },
            { "AF", "FA" }, { "AC", "CA" },
            { "DC", "CD" }, { "DK", "KD" }, { "EK", "KE" }, { "EF", "FE" },
            { "BF", "FB" }, { "GC", "CG" }, { "JK", "KJ" }, { "BC", "CB" },
            { "JF", "FJ" }, { "GK", "KG" }, { "HG", "GH" }, { "HB", "BH" },
            { "IB", "BI" }, { "IJ", "JI" }, { "LJ", "JL" }, { "LG", "GL" },
            { "HC", "CH" }, { "IF", "FI" }, { "LK", "KL" }, { "LI", "IL" },
            { "HL", "LH" }, { "IH", "HI" }
    };
}
