package gardevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The hexagon link tables: a turn about an axis keeps every part that faces the axis facing it,
 * so the axis still shows one color, and the turn moves parts that other axes show.
 */
class CHexagonLinksTest {

  @Test
  void aTurnKeepsTheColorOfItsAxis() {
    CTriad1[] puzzles = { new CHexagon0(512, 512, 128), new CHexagon1(512, 512, 128), new CHexagon2(512, 512, 128) };
    for (CTriad1 p : puzzles) {
      String name = p.getClass().getSimpleName();
      for (int axis = 0; axis < p.numAxes_; axis++) {
        // Each axis starts from the solved state, so turns of one axis don't carry into the next.
        p.InitCells();
        int color = p.GetVertexColor(axis);
        assertTrue(color >= 0, name + " axis " + axis + " solved");
        p.RotateCells(axis, 1);
        assertEquals(color, p.GetVertexColor(axis), name + " axis " + axis + " turned");
        assertFalse(p.IsInitialized(), name + " axis " + axis + " turned");
        // Five more steps make six in all, a full turn, which must give back the solved state.
        for (int k = 1; k < 6; k++)
          p.RotateCells(axis, 1);
        assertTrue(p.IsInitialized(), name + " axis " + axis + " turned round");
      }
    }
  }
}
