/*
 * Twenty fixed int lists. Each ends with -1, and they are gathered in icosa6Orbits_, which ends
 * with null, so a reader walks the outer array until null and each inner list until -1. Only
 * icosa6Orbits_ is visible outside the class. Many lists extend one another: the longer list
 * begins with every entry of the shorter one in the same order.
 */
package jzzz;

class IIcosa6
{
  // each orbit list is terminated by -1
  final private static int[] icosa6Orbit_00_ = {
            4194320, 2097200, 269484112, 270532705, 273682496, 271585376,
            8388754,
            7409808, 275910785, 276959345,
            -1
    };

  /**
   * Six entries. These six open lists 00, 02, 07, 08, 0a, 0b and 0c.
   */
  final private static int[] icosa6Orbit_01_ = {
            4194320, 2097200, 269484112, 270532705, 273682496, 271585376,
            -1
    };

  /**
   * List 01 followed by four more entries, ten in all. List 0c begins with this list.
   */
  final private static int[] icosa6Orbit_02_ = {
            4194320, 2097200, 269484112, 270532705, 273682496, 271585376,
            275775664, 276824257, 279974048, 277876928,
            -1
    };

  /**
   * List 0e plus two entries. It opens lists 04, 05, 06, 0d and 13.
   */
  final private static int[] icosa6Orbit_03_ = {
            3145762, 1118240,
            269619249, 271716369,
            -1
    };

  final private static int[] icosa6Orbit_04_ = {
            3145762, 1118240, 269619249, 271716369,
            4264016,
            272765025, 274862145,
            -1
    };

  final private static int[] icosa6Orbit_05_ = {
            3145762, 1118240, 269619249, 271716369,
            537923617, 806359074,
            -1
    };

  /**
   * List 05 extended by two entries, eight in all. List 13 begins with this list.
   */
  final private static int[] icosa6Orbit_06_ = {
            3145762, 1118240, 269619249, 271716369,
            537923617, 806359074,
            539111472, 540028961,
            -1
    };

  /**
   * List 01 followed by six entries. List 0a appends the same six to list 00.
   */
  final private static int[] icosa6Orbit_07_ = {
            4194320,
            2097200,
            269484112,
            270532705,
            273682496,
            271585376,
            272699474,
            274796594,
            810618898,
            539111473,
            541208593,
            543297569,
            -1
    };

  /**
   * List 01 plus two entries. List 00 appends two more to this list.
   */
  final private static int[] icosa6Orbit_08_ = {
            4194320, 2097200, 269484112, 270532705, 273682496, 271585376,
            8388754,
            7409808,
            -1
    };

  /**
   * Fourteen entries that start a chain in which each list extends the one before: 09, then 0f,
   * 10, 11 and 12.
   */
  final private static int[] icosa6Orbit_09_ = {
            1048641,
            2097200,
            8388754,
            7409792,
            269484112,
            270532705,
            273682496,
            275910801,
            278007921,
            271585376,
            272699474,
            274796594,
            810618898,
            543297569,
            -1
    };

  final private static int[] icosa6Orbit_0a_ = {
            4194320,
            2097200,
            269484112,
            270532705,
            273682496,
            271585376,
            8388754,
            7409808,
            275910785,
            276959345,
            272699474,
            274796594,
            810618898,
            539111473,
            541208593,
            543297569,
            -1
    };

  /**
   * List 0a followed by four more entries, twenty in all.
   */
  final private static int[] icosa6Orbit_0b_ = {
            4194320,
            2097200,
            269484112,
            270532705,
            273682496,
            271585376,
            8388754,
            7409808,
            275910785,
            276959345,
            272699474,
            274796594,
            810618898,
            539111473,
            541208593,
            543297569,
            812650642,
            546451584,
            545271953,
            544215185,
            -1
    };

  /**
   * List 02 plus the six entries that list 07 appends, then six more, 22 in all.
   */
  final private static int[] icosa6Orbit_0c_ = {
            4194320,
            2097200,
            269484112,
            270532705,
            273682496,
            271585376,
            275775664,
            276824257,
            279974048,
            277876928,
            272699474,
            274796594,
            810618898,
            539111473,
            541208593,
            543297569,
            278991026,
            281088146,
            816910450,
            545403025,
            547500145,
            549589121,
            -1
    };

  /**
   * List 04, then the last four entries of list 06, then four more, fifteen in all.
   */
  final private static int[] icosa6Orbit_0d_ = {
            3145762,
            1118240,
            269619249,
            271716369,
            4264016,
            272765025,
            274862145,
            537923617,
            806359074,
            539111472,
            540028961,
            541069393,
            809504850,
            542257248,
            543174737,
            -1
    };

  /**
   * The shortest list, two entries. It is the head of list 03.
   */
  final private static int[] icosa6Orbit_0e_ = {
            3145762,
            1118240,
            -1
    };

  final private static int[] icosa6Orbit_0f_ = {
            1048641,
            2097200,
            8388754,
            7409792,
            269484112,
            270532705,
            273682496,
            275910801,
            278007921,
            271585376,
            272699474,
            274796594,
            810618898,
            543297569,
            812650626,
            545403024,
            539111473,
            541208593,
            544215169,
            546320513,
            -1
    };

  /**
   * List 0f plus four entries, 24 in all.
   */
  final private static int[] icosa6Orbit_10_ = {
            1048641,
            2097200,
            8388754,
            7409792,
            269484112,
            270532705,
            273682496,
            275910801,
            278007921,
            271585376,
            272699474,
            274796594,
            810618898,
            543297569,
            812650626,
            545403024,
            539111473,
            541208593,
            544215169,
            546320513,
            537997377,
            540094497,
            538062914,
            540160034,
            -1
    };

  /**
   * List 10 plus four entries, 28 in all.
   */
  final private static int[] icosa6Orbit_11_ = {
            1048641,
            2097200,
            8388754,
            7409792,
            269484112,
            270532705,
            273682496,
            275910801,
            278007921,
            271585376,
            272699474,
            274796594,
            810618898,
            543297569,
            812650626,
            545403024,
            539111473,
            541208593,
            544215169,
            546320513,
            537997377,
            540094497,
            538062914,
            540160034,
            541077522,
            538980402,
            541143056,
            539045936,
            -1
    };

  /**
   * List 11 plus two entries, 30 in all, the longest list.
   */
  final private static int[] icosa6Orbit_12_ = {
            1048641,
            2097200,
            8388754,
            7409792,
            269484112,
            270532705,
            273682496,
            275910801,
            278007921,
            271585376,
            272699474,
            274796594,
            810618898,
            543297569,
            812650626,
            545403024,
            539111473,
            541208593,
            544215169,
            546320513,
            537997377,
            540094497,
            538062914,
            540160034,
            541077522,
            538980402,
            541143056,
            539045936,
            537931840,
            540028960,
            -1
    };

  /**
   * List 06 plus two entries, ten in all.
   */
  final private static int[] icosa6Orbit_13_ = {
            3145762,
            1118240,
            269619249,
            271716369,
            537923617,
            806359074,
            539111472,
            540028961,
            540094498,
            539045938,
            -1
    };

  /**
   * Position i holds the list whose name ends in i written in hex, e.g. index 0x0b is
   * icosa6Orbit_0b_. The null at index 20 marks the end.
   */
  final static int[][] icosa6Orbits_ = {
            icosa6Orbit_00_,
            icosa6Orbit_01_,
            icosa6Orbit_02_,
            icosa6Orbit_03_,
            icosa6Orbit_04_,
            icosa6Orbit_05_,
            icosa6Orbit_06_,
            icosa6Orbit_07_,
            icosa6Orbit_08_,
            icosa6Orbit_09_,
            icosa6Orbit_0a_,
            icosa6Orbit_0b_,
            icosa6Orbit_0c_,
            icosa6Orbit_0d_,
            icosa6Orbit_0e_,
            icosa6Orbit_0f_,
            icosa6Orbit_10_,
            icosa6Orbit_11_,
            icosa6Orbit_12_,
            icosa6Orbit_13_,
            null
    };
}
