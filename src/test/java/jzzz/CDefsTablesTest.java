package jzzz;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Every row of the five CPuzzleDef lists: its definition is found and initialized (split lines
 * from the face definition), and a row with layer data has a face definition and well formed
 * tables.
 */
class CDefsTablesTest {

  private static final CPuzzleDefInfo[][] lists_ = {
    CPuzzleDef.dodecaPuzzleDefs_, CPuzzleDef.icosaPuzzleDefs_, CPuzzleDef.cubePuzzleDefs_,
    CPuzzleDef.octaPuzzleDefs_, CPuzzleDef.tetraPuzzleDefs_};

  @Test
  void everyRowInitializes() {
    for (int type = 0; type < lists_.length; type++) {
      for (CPuzzleDefInfo r : lists_[type]) {
        // Decoded as in CDefsRows.withData: rotation type from bits 8..11, number from bits 0..7.
        int rt = (r.data_[0] >> 8) & 0xf, no = r.data_[0] & 0xff;
        CPuzzleDef d = CPuzzleDef.FindPuzzleDef(type, rt, no);
        assertNotNull(d, type + " " + rt + "." + no);
        // A row whose definition fails to initialize throws here.
        d.Init();
        short[][] tables = {r.fLayers_, r.vLayers_, r.eLayers_};
        for (int k = 0; k < 3; k++) {
          if (tables[k] == null) continue;
          String name = type + " " + rt + "." + no + " kind " + k;
          assertNotNull(d.GetFaceDef(), name + " has a face definition");
          int groups = 0, i = 0;
          // A table is groups, each ended by -1, and the whole ends with -2; every other entry
          // must be non-negative.
          for (; tables[k][i] != -2; i++) {
            if (tables[k][i] == -1) groups++;
            else assertTrue(tables[k][i] >= 0, name + " entry " + i);
          }
          // A table that starts with -2 reads index -1 here and throws.
          assertEquals(-1, tables[k][i - 1], name + " ends its last group");
          // At least one group per layer up to the middle: 5 layers need 3 groups.
          assertTrue(groups >= (r.GetNumLayers(8 - 4 * k) + 1) / 2, name + " a group for each layer up to the middle");
          assertNotNull(d.GetLayer(k, 0), name);
        }
      }
    }
  }
}
