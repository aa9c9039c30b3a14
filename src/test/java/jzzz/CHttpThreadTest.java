/*
 * Runs CHttpThread against a records server started as a separate Java process and checks two
 * paths. A request sent to a port with nothing listening comes back through GetRequest marked
 * err_. Once the server is up, a request is written as one tab-separated line in the records file.
 * The server URL reaches the thread through preferences.txt in a temporary working directory, and
 * it is rewritten before each request.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CHttpThreadTest {

  // starts the records server stand-in (stubs/) on a free port and returns the port
  static Process startServer(Path records, int[] port) throws Exception {
    // Runs the single-file source with the current JVM's java launcher. Port argument 0 lets the
    // server pick a free port, and stderr is merged into stdout so that its first line can be
    // read.
    Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
      "stubs/CRecordsServer.java", "0", records.toString()).redirectErrorStream(true).start();
    String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
    // The regex keeps only the digits after "records server on port"; any other first line makes
    // parseInt throw.
    port[0] = Integer.parseInt(line.replaceAll("records server on port (\\d+),.*", "$1"));
    return p;
  }

  static void setServer(Path home, String url) throws Exception {
    CGlobal.setWorkingDirectory_(home.toString());
    Files.createDirectories(Path.of(CGlobal.getWorkingDirectory_()));
    Files.writeString(Path.of(CGlobal.getFilePath_("preferences.txt")), "recordserver:" + url + "\n");
  }

  /**
   * Polls up to 200 times at 50 ms, about ten seconds, and returns null if no request is handed
   * back.
   */
  static CRequest waitFailed(CHttpThread t) throws InterruptedException {
    for (int i = 0; i < 200; i++) {
      CRequest r = t.GetRequest();
      if (r != null) return r;
      Thread.sleep(50);
    }
    return null;
  }

  @Test
  void sendsRecordsAndHandsBackTheFailedOnes(@TempDir Path dir) throws Exception {
    Path records = dir.resolve("records.txt");
    int[] port = new int[1];
    // The socket is bound and closed only to learn a free port, so the first request finds nothing
    // listening there.
    try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
      port[0] = s.getLocalPort();
    }
    CHttpThread t = new CHttpThread();
    Process server = null;
    try {
      setServer(dir, "http://localhost:" + port[0] + "/record");
      t.start();
      t.PutRequest("Bob", 1, 2, 3, 4, 0);
      t.Notify_();
      CRequest failed = waitFailed(t);
      assertNotNull(failed);
      assertTrue(failed.err_);
      assertEquals("Bob", failed.name_);

      // startServer overwrites port[0] with the server's own port, so the URL is written again
      // before the next request.
      server = startServer(records, port);
      setServer(dir, "http://localhost:" + port[0] + "/record");
      t.PutRequest("Ann Lee", 0x20001, 95, 40, 500, 2);
      t.Notify_();
      // Waits for the server to create the records file before the thread is stopped.
      for (int i = 0; i < 200 && !Files.exists(records); i++) Thread.sleep(50);
      t.StopRequest();
      t.join(20000);
      // 0x20001 appears as 131073: each field is written in decimal, tab-separated, in the order
      // passed to PutRequest.
      assertEquals("Ann Lee\t131073\t95\t40\t500\t2\n", Files.readString(records));
      assertNull(t.GetRequest());
    } finally {
      t.StopRequest();
      if (server != null) server.destroy();
    }
  }
}
