/*
 * Checks that CAlgorithmInterpreter.parse turns move text into elements of command, layer and
 * unit, and that it refuses bad text with the offset where reading failed.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class CAlgorithmInterpreterTest {

  /**
   * Renders each element as cmd:layer:unit, space separated, so one string comparison checks the
   * whole list.
   */
  private static String show(Vector<CAlgoElement> list) {
    StringBuilder s = new StringBuilder();
    for (CAlgoElement e : list)
      s.append(e.cmd_).append(':').append(e.layer_).append(':').append(e.unit_).append(' ');
    return s.toString().trim();
  }

  // the moves list's own text (copied with its commas and line ends) reads back move for move
  @Test
  void readsTheMovesListNotation() throws CAlgorithmException {
    // Example: BR'2&4 gives command BR, layer 4 and unit -2, because the prime negates the count.
    assertEquals("R:1:1 U:1:-1 F:1:2 BR:4:-2 ABC:1:-3 [:2:1",
      show(CAlgorithmInterpreter.parse("R,U',F2,\nBR'2&4, ABC3'  [&2,\n")));
  }

  @Test
  void refusesWhatItCannotRead() {
    String[] bad = {"R,%", "'R", "R&", "R&0", "R0", "R''", "R2U", "R99999999"};
    // The offset that parse reports for each bad text, in the same order as bad.
    int[] offsets = {2, 0, 2, 2, 1, 2, 2, 1};
    for (int i = 0; i < bad.length; i++) {
      String text = bad[i];
      CAlgorithmException e = assertThrows(CAlgorithmException.class, () -> CAlgorithmInterpreter.parse(text), text);
      assertEquals(offsets[i], e.offset_, text);
    }
  }
}
