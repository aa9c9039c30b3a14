/*
 * Drives the whole program as a user would. CStart.main is called with a temporary home directory,
 * the visible CMainFrame is found, and its CTopFrame is reached by walking its components. Helpers
 * click buttons and menu items, type moves into the algorithm panel, and answer modal dialogs from
 * a polling loop, while the puzzle object is read by reflection. Actions that open a modal dialog
 * are posted with invokeLater so the test thread stays free to answer it. Other actions run with
 * invokeAndWait, and an empty edt call waits for queued events to finish. After each test the top
 * panel is stopped and every window is disposed.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// The jobs as a user runs them: the program started through CStart, driven through its window.
class CStartJobsTest {

  /**
   * Each test gets a fresh directory, passed to the program with -d as its home, for preferences
   * and sessions.
   */
  @TempDir Path home_;
  private CTopFrame top_;

  @AfterEach
  void close() throws Exception {
    edt(() -> {
      // top_ is null when start found no window or when quitThenResume has already closed it.
      if (top_ != null) top_.stop_();
      for (Window w : Window.getWindows()) w.dispose();
    });
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  // the program's own start; returns its top panel once the window is up
  CTopFrame start(String... words) throws Exception {
    // The first two slots hold -d and the directory, ahead of the caller's words.
    String[] args = new String[words.length + 2];
    args[0] = "-d";
    args[1] = home_.toString();
    System.arraycopy(words, 0, args, 2, words.length);
    CStart.main(args);
    // An empty task on the event thread returns only after the events queued by the start, such as
    // showing the window, have run.
    edt(() -> {});
    for (Frame f : Frame.getFrames()) {
      if (f instanceof CMainFrame && f.isVisible()) {
        assertInstanceOf(CMenuPanel.class, ((CMainFrame)f).getJMenuBar());
        top_ = find(f, CTopFrame.class, null);
      }
    }
    assertNotNull(top_);
    return top_;
  }

  static IObj puzzle(CTopFrame top) throws Exception {
    // polyhedra_ is private, so it is read by reflection; saveThenOpen reads it again after Open
    // rather than reusing the first object.
    Field f = CTopFrame.class.getDeclaredField("polyhedra_");
    f.setAccessible(true);
    return (IObj)f.get(top);
  }

  static <T> T find(Container c, Class<T> cls, String text) {
    for (Component k : c.getComponents()) {
      // The cast to AbstractButton happens only when text is given, so a search by text must name
      // a button class.
      if (cls.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText()))) return cls.cast(k);
      if (k instanceof Container kc) {
        T t = find(kc, cls, text);
        if (t != null) return t;
      }
    }
    // A JMenu keeps its items in its popup rather than as children, so they are searched here as
    // well.
    if (c instanceof javax.swing.JMenu m) {
      for (Component k : m.getMenuComponents()) {
        if (cls.isInstance(k) && (text == null || text.equals(((AbstractButton)k).getText()))) return cls.cast(k);
      }
    }
    return null;
  }

  // clicks a button of the window, as the user does
  void click(String text) throws Exception {
    // doClick runs on the event thread and returns after the action has run, so a click that opens
    // a modal dialog would block here; Reset and the File commands are posted instead.
    edt(() -> find(SwingUtilities.getWindowAncestor(top_), AbstractButton.class, text).doClick());
  }

  // clicks a File command that opens a modal dialog
  void command(String text) throws Exception {
    SwingUtilities.invokeLater(() -> find(((CMainFrame)SwingUtilities.getWindowAncestor(top_)).getJMenuBar().getMenu(0), CCommandMenuItem.class, text).doClick());
  }

  // waits for a modal dialog, hands it to answer on the event thread, and returns what that gives
  static <T> T dialog(java.util.function.Function<JDialog, T> answer) throws Exception {
    CompletableFuture<T> result = new CompletableFuture<>();
    // Polls every 50 ms, up to 400 times (about 20 seconds); each poll checks the showing dialogs
    // on the event thread, which keeps running events while a modal dialog is up.
    for (int i = 0; i < 400 && !result.isDone(); i++) {
      Thread.sleep(50);
      SwingUtilities.invokeLater(() -> {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog d && d.isShowing() && !result.isDone()) result.complete(answer.apply(d));
        }
      });
    }
    // Waits up to five more seconds for a queued poll to complete; if no dialog showed, this
    // throws TimeoutException.
    return result.get(5, TimeUnit.SECONDS);
  }

  static String answerOption(JDialog d, String button) {
    // The pane is found before the click, so its message can still be read after the button closes
    // the dialog.
    JOptionPane pane = find(d, JOptionPane.class, null);
    find(d, AbstractButton.class, button).doClick();
    return String.valueOf(pane.getMessage());
  }

  void type(String moves) throws Exception {
    // This is the AWT TextArea, and only the first one inside the algorithm panel is used.
    edt(() -> find(top_.algoPanel_, TextArea.class, null).setText(moves));
    // The apply click is posted, not waited on, because a move list that cannot be read opens a
    // modal message.
    SwingUtilities.invokeLater(() -> top_.algoPanel_.button_.doClick());
  }

  // clicks over the puzzle's first view until one click twists it
  static boolean twistByMouse(CTopFrame top) throws Exception {
    IObj p = puzzle(top);
    Component canvas = find(top, CGLCanvas.class, null);
    int w = canvas.getWidth(), h = canvas.getHeight();
    // Tries a 7 by 7 grid at eighths of the canvas, leaving out its edges; a 400 × 400 canvas is
    // tried at 50, 100, …, 350 on each axis.
    for (int y = h / 8; y < h; y += h / 8) {
      for (int x = w / 8; x < w; x += w / 8) {
        final int cx = x, cy = y;
        edt(() -> {
          long t = System.currentTimeMillis();
          canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, cx, cy, 1, false, MouseEvent.BUTTON1));
          canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, t, 0, cx, cy, 1, false, MouseEvent.BUTTON1));
        });
        // Waits up to 40 × 25 ms, one second, at each point for a twist to reach the user stack.
        for (int i = 0; i < 40 && p.GetUserSize() == 0; i++) Thread.sleep(25);
        if (p.GetUserSize() > 0) return true;
      }
    }
    return false;
  }

  @Test
  void startsOnTheModeType() throws Exception {
    IObj p = puzzle(start("mode=2154"));
    assertEquals(2, p.GetPolyhedraType());
    assertEquals(1, p.GetRotType());
    assertEquals(20, p.GetPolyhedraNo());
    assertTrue(p.IsInitialized());
  }

  @Test
  void twistThenUndo() throws Exception {
    IObj p = puzzle(start("mode=210"));
    assertTrue(twistByMouse(top_));
    assertFalse(p.IsInitialized());
    click("Undo");
    assertEquals(0, p.GetUserSize());
    assertTrue(p.IsInitialized());
  }

  @Test
  void scrambleThenReset() throws Exception {
    IObj p = puzzle(start("mode=210"));
    click("Scramble");
    // A scramble pushes as many preset moves as the tool panel's frequency.
    assertEquals(top_.toolPanel_.GetFrequency(), p.GetPresetSize());
    assertFalse(p.IsInitialized());
    SwingUtilities.invokeLater(() -> find(top_.toolPanel_, AbstractButton.class, "Reset").doClick());
    assertEquals("Initialize the game?", dialog(d -> answerOption(d, "Yes")));
    edt(() -> {});
    assertTrue(p.IsInitialized());
    assertEquals(0, p.GetPresetSize());
  }

  @Test
  void algorithmAppliedAndRefused() throws Exception {
    IObj p = puzzle(start("mode=210"));
    // Commas and a newline both separate moves, so three moves are applied.
    type("U, R'\nF2");
    edt(() -> {});
    assertEquals(3, p.GetUserSize());
    assertFalse(p.IsInitialized());
    // Counted from 1, the % is at column 5 of "U, R%"; the refused list leaves the three earlier
    // moves in place.
    type("U, R%");
    String message = dialog(d -> answerOption(d, "OK"));
    assertTrue(message.startsWith("Cannot read the moves at column 5"), message);
    assertEquals(3, p.GetUserSize());
  }

  @Test
  void saveThenOpen() throws Exception {
    IObj p = puzzle(start("mode=210"));
    type("U, R");
    edt(() -> {});
    File file = home_.resolve("two moves.zzz").toFile();
    command("Save As");
    dialog(d -> {
      JFileChooser c = find(d, JFileChooser.class, null);
      c.setSelectedFile(file);
      c.approveSelection();
      return null;
    });
    edt(() -> {});
    assertTrue(file.length() > 0);

    // A third move is added after saving, so the opened session is told apart by having two moves
    // rather than three.
    type("F");
    edt(() -> {});
    assertEquals(3, p.GetUserSize());
    command("Open");
    dialog(d -> {
      JFileChooser c = find(d, JFileChooser.class, null);
      c.setSelectedFile(file);
      c.approveSelection();
      return null;
    });
    edt(() -> {});
    IObj opened = puzzle(top_);
    assertEquals(2, opened.GetUserSize());
    assertEquals(2, opened.GetPolyhedraType());
  }

  // a name typed without .zzz that names a saved session asks first, and Yes saves over it
  @Test
  void saveAsOverASessionAsks() throws Exception {
    start("mode=210");
    Path file = home_.resolve("mine.zzz");
    // The four bytes of "kept" show whether the file was saved over.
    Files.writeString(file, "kept");
    for (String answer : new String[] {"No", "Yes"}) {
      command("Save As");
      dialog(d -> {
        JFileChooser c = find(d, JFileChooser.class, null);
        c.setSelectedFile(home_.resolve("mine").toFile());
        c.approveSelection();
        return null;
      });
      assertEquals("Overwrite?", dialog(d -> answerOption(d, answer)));
      edt(() -> {});
      // After No, the file still holds its 4 bytes; after Yes, the session replaces them.
      assertEquals(answer.equals("No"), Files.size(file) == 4, answer);
    }
  }

  @Test
  void quitThenResume() throws Exception {
    start("mode=210");
    type("U");
    edt(() -> {});
    edt(() -> top_.destroy_()); // what Quit does before the process ends
    // close disposes the windows now, and top_ is cleared so the AfterEach close does not stop it
    // again.
    close();
    top_ = null;
    // Quitting writes the session to .default.zzz under sessions in the home directory.
    assertTrue(Files.size(Path.of(CGlobal.getFilePath_("sessions", ".default.zzz"))) > 0);

    // Started with no mode, the program resumes from that default session: the same puzzle with
    // its one move.
    IObj p = puzzle(start());
    assertEquals(2, p.GetPolyhedraType());
    assertEquals(0, p.GetPolyhedraNo());
    assertEquals(1, p.GetUserSize());
    assertFalse(p.IsInitialized());
  }
}
