/*
 * Exercises CStack as a cube's user stack: an IObj proxy sends CheckPushElement back into the
 * stack itself and answers false or null for anything else, so CStack alone decides how pushed
 * moves merge. The tests trace undo order when one entry holds several steps, how Push stores the
 * count apart from the line number, and a move cancelled by its inverse.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class CStackTest {

  /**
   * Held in a field because the proxy is built before the stack it calls back into.
   */
  private CStack stack_;

  // a cube's stack, merging moves the way CObj_ does: through the stack itself
  private CStack newCubeStack() {
    IObj obj = (IObj)Proxy.newProxyInstance(IObj.class.getClassLoader(), new Class<?>[]{ IObj.class },
      (proxy, m, args) -> switch (m.getName()) {
        case "CheckPushElement" -> stack_.CheckPushElement((CStackElement)args[0], (CStackElement)args[1]);
        // Any other IObj method the stack calls must return boolean or a reference type, since
        // null cannot be unboxed to another primitive.
        default -> m.getReturnType() == boolean.class ? Boolean.FALSE : null;
      });
    stack_ = new CStack(obj, 2);
    stack_.SetUserStack();
    return stack_;
  }

  @Test
  void undoPopsSingleStepsLastMoveFirst() {
    CStack s = newCubeStack();
    s.Push(CStackElement.Pack_(0, 1, 0, true, 0));
    s.Push(CStackElement.Pack_(0, 2, 1, true, 0));
    assertEquals(2, s.GetUserSize());
    CStackElement e = new CStackElement(0);
    // The second entry, packed with 1 as its third value, pops twice as single steps of move 2,
    // each with n_ 0; the first pops once.
    int[] order = { 2, 2, 1 };
    for (int no : order) {
      assertTrue(s.Pop(e));
      assertEquals(no, e.no_);
      assertEquals(0, e.n_);
    }
    assertFalse(s.Pop(e));
    assertEquals(0, s.GetUserSize());
  }

  @Test
  void pushKeepsTheCountApartFromTheLine() {
    CStack s = newCubeStack();
    // Trace: the third value 2 comes back as lineNo_ and the last value 1 as n_.
    s.Push(0, 3, 2, true, 1);
    CStackElement e = new CStackElement(0);
    assertTrue(s.Peek(0, e));
    assertEquals(1, e.n_);
    assertEquals(2, e.lineNo_);
  }

  @Test
  void aMoveAndItsInverseCancel() {
    CStack s = newCubeStack();
    s.Push(CStackElement.Pack_(0, 3, 0, true, 0));
    s.Push(CStackElement.Pack_(0, 4, 0, true, 0));
    // The same move with false instead of true cancels the one before it, leaving only move 3.
    s.Push(CStackElement.Pack_(0, 4, 0, false, 0));
    assertEquals(1, s.GetUserSize());
    CStackElement e = new CStackElement(0);
    assertTrue(s.Pop(e));
    assertEquals(3, e.no_);
    assertFalse(s.Pop(e));
  }
}
