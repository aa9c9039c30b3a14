/*
 * Builds per-face edge masks from the current split state and draws a hypercube cell through one
 * CEdgeCube instance. SetEdgeMasks clears six masks and decodes splitInfo_ into a split type, a
 * side and a region index. It then looks up packed byte and int tables and sets mask bits through
 * doEdgeMask, setEdgeCubeMask and setSplitEdges20. DrawCube and DrawCube2 call SetEdgeMasks first,
 * collect 24 cell colors and pass both to edgeCube_, and a global flag chooses Draw or Paint.
 * apply and translate act on the same edgeCube_, so geometry and masks share one object whose
 * masks are rebuilt on each draw call.
 */
package jzzz;

import jgeo.CMatrix3F;

public class CGlHyperCube2 extends CGlHyperCube
{
	/**
	 * Single edge cube shared by every draw, transform and mask method; its edgeMasks_ array is
	 * overwritten on each DrawCube or DrawCube2 call.
	 */
	private CEdgeCube		edgeCube_ = new CEdgeCube();

	/**
	 * Indexed as [side][region][k]. GetSplitEdge compares each byte's high nibble (value>>4) with
	 * a face and returns the low nibble as the edge passed to doEdgeMask.
	 */
	private static final byte[][][]	splitEdges0_ = {
		// side == 0
		{ {70, 34, 49, 83}, {104, 48, 18, 68}, {87, 17, 32, 101}, {74, 40, 53, 89}, {8, 56, 114, 72},
		 {85, 113, 37, 5}, {67, 121, 51, 3}, {105, 55, 19, 75}, {7, 23, 119, 103}, {6, 38, 122, 86},
		 {100, 116, 20, 4}, {91, 22, 36, 106}, {81, 117, 33, 1}, {0, 16, 112, 96}, {39, 97, 80, 21},
		 {2, 50, 120, 66}, {24, 64, 98, 52}, {96, 112, 16, 0}, {54, 82, 65, 35}, {66, 120, 50, 2},
		 {1, 33, 117, 81} },
		// side == 1
		{ {58, 88, 69, 41}, {25, 71, 99, 59}, {43, 102, 84, 26}, {54, 82, 65, 35}, {121, 67, 3, 51},
		 {38, 6, 86, 122}, {56, 8, 72, 114}, {24, 64, 98, 52}, {116, 100, 4, 20}, {113, 85, 5, 37},
		 {23, 7, 103, 119}, {39, 97, 80, 21}, {42, 10, 90, 118}, {123, 107, 11, 27}, {91, 22, 36, 106},
		 {115, 73, 9, 57}, {105, 55, 19, 75}, {27, 11, 107, 123}, {74, 40, 53, 89}, {57, 9, 73, 115},
		 {118, 90, 10, 42} }
	 };

	/**
	 * Read by doEdgeMask until the -1 sentinel. Each entry gives a bit number (value&3) and an
	 * orientation (value>>4) for combineOrient_, so 80 gives bit 0 and orientation 5.
	 */
	private static final short[] splitEdges1_ = {80, 160, 208, 288, 1, 18, 33, 50, 321, 338, 353, 370, -1 };

	/**
	 * Indexed as [side][i0/7][i0%7]. Each int packs four bytes, read with shifts of 0, 8, 16 and
	 * 24, for split type 1.
	 */
	private static final int[][][] splitEdges2_ = {
		// side == 0
		{ {124811008, 108099073, 91387138, 74675203, 57963268, 41251333, 24539398},
		 {392585488, 375873553, 358835218, 341992723, 325411348, 308568853, 291530518},
		 {659903008, 642995233, 626479138, 609310243, 592859428, 575690533, 559174438},
		 {927220528, 910312753, 893470258, 877084723, 859850548, 843465013, 826622518},
		 {1194603328, 1177695553, 1160853058, 1144467523, 1127233348, 1110847813, 1094005318},
		 {1462051408, 1445143633, 1428627538, 1411458643, 1395007828, 1377838933, 1361322838},
		 {1729499488, 1712787553, 1695749218, 1678906723, 1662325348, 1645482853, 1628444518} },
		// side == 1
		{ {1996490608, 1979778673, 1963066738, 1946354803, 1929642868, 1912930933, 1896218998},
		 {1628444518, 1611732583, 1678906723, 1695749218, 1645482853, 1662325348, 1729499488},
		 {1377838933, 1411458643, 1344415063, 1445143633, 1361322838, 1462051408, 1395007828},
		 {1127233348, 1160853058, 1177695553, 1077097543, 1194603328, 1094005318, 1110847813},
		 {859850548, 893470258, 910312753, 809714743, 927220528, 826622518, 843465013},
		 {575690533, 609310243, 542266663, 642995233, 559174438, 659903008, 592859428},
		 {291530518, 274818583, 341992723, 358835218, 308568853, 325411348, 392585488} }
	};

	/**
	 * Indexed as [side][j0][k0], with six bytes per entry. findSplitEdge3 searches the first three
	 * or the last three, depending on bOpposite.
	 */
	private static final byte[][][][] splitEdges3_ = {
		{ // side == 0
		  // 0
		 { {96, 81, 66, 27, 42, 57}, {16, 67, 86, 107, 56, 37}, {33, 100, 72, 90, 23, 51},
		   {50, 85, 103, 73, 38, 20}, {73, 20, 38, 50, 103, 85}, {90, 51, 23, 33, 72, 100},
		   {107, 37, 56, 16, 86, 67} },
		  // 1
		 { {0, 87, 68, 112, 43, 59}, {123, 75, 91, 11, 52, 39}, {32, 4, 64, 84, 116, 55},
		   {48, 80, 7, 71, 36, 119}, {71, 119, 36, 48, 7, 80}, {84, 55, 116, 32, 64, 4},
		   {11, 39, 52, 123, 91, 75} },
		  // 2
		 { {101, 1, 70, 26, 113, 58}, {17, 65, 6, 102, 53, 118}, {122, 106, 74, 10, 21, 54},
		   {49, 5, 97, 69, 117, 22}, {69, 22, 117, 49, 97, 5}, {10, 54, 21, 122, 74, 106},
		   {102, 118, 53, 17, 6, 65} },
		  // 3
		 { {104, 83, 2, 25, 41, 114}, {18, 3, 82, 99, 115, 40}, {34, 98, 8, 88, 19, 120},
		   {121, 89, 105, 9, 35, 24}, {9, 24, 35, 121, 105, 89}, {88, 120, 19, 34, 8, 98},
		   {99, 40, 115, 18, 82, 3} },
		  // 4
		 { {121, 105, 89, 9, 24, 35}, {88, 19, 120, 34, 98, 8}, {99, 115, 40, 18, 3, 82},
		   {104, 2, 83, 25, 114, 41}, {25, 41, 114, 104, 83, 2}, {18, 82, 3, 99, 40, 115},
		   {34, 8, 98, 88, 120, 19} },
		  // 5
		 { {122, 74, 106, 10, 54, 21}, {69, 117, 22, 49, 5, 97}, {101, 70, 1, 26, 58, 113},
		   {102, 53, 118, 17, 65, 6}, {17, 6, 65, 102, 118, 53}, {26, 113, 58, 101, 1, 70},
		   {49, 97, 5, 69, 22, 117} },
		  // 6
		 { {123, 91, 75, 11, 39, 52}, {0, 68, 87, 112, 59, 43}, {71, 36, 119, 48, 80, 7},
		   {84, 116, 55, 32, 4, 64}, {32, 64, 4, 84, 55, 116}, {48, 7, 80, 71, 119, 36},
		   {112, 43, 59, 0, 87, 68} }
		},
		{ // side == 1
		  // 0
		 { {27, 42, 57, 96, 81, 66}, {107, 56, 37, 16, 67, 86}, {90, 23, 51, 33, 100, 72},
		   {73, 38, 20, 50, 85, 103}, {50, 103, 85, 73, 20, 38}, {33, 72, 100, 90, 51, 23},
		   {16, 86, 67, 107, 37, 56} },
		  // 1
		 { {112, 43, 59, 0, 87, 68}, {11, 52, 39, 123, 75, 91}, {84, 116, 55, 32, 4, 64},
		   {71, 36, 119, 48, 80, 7}, {48, 7, 80, 71, 119, 36}, {32, 64, 4, 84, 55, 116},
		   {123, 91, 75, 11, 39, 52} },
		  // 2
		 { {26, 113, 58, 101, 1, 70}, {102, 53, 118, 17, 65, 6}, {10, 21, 54, 122, 106, 74},
		   {69, 117, 22, 49, 5, 97}, {49, 97, 5, 69, 22, 117}, {122, 74, 106, 10, 54, 21},
		   {17, 6, 65, 102, 118, 53} },
		  // 3
		 { {25, 41, 114, 104, 83, 2}, {99, 115, 40, 18, 3, 82}, {88, 19, 120, 34, 98, 8},
		   {9, 35, 24, 121, 89, 105}, {121, 105, 89, 9, 24, 35}, {34, 8, 98, 88, 120, 19},
		   {18, 82, 3, 99, 40, 115} },
		  // 4
		 { {9, 24, 35, 121, 105, 89}, {34, 98, 8, 88, 19, 120}, {18, 3, 82, 99, 115, 40},
		   {25, 114, 41, 104, 2, 83}, {104, 83, 2, 25, 41, 114}, {99, 40, 115, 18, 82, 3},
		   {88, 120, 19, 34, 8, 98} },
		  // 5
		 { {10, 54, 21, 122, 74, 106}, {49, 5, 97, 69, 117, 22}, {26, 58, 113, 101, 70, 1},
		   {17, 65, 6, 102, 53, 118}, {102, 118, 53, 17, 6, 65}, {101, 1, 70, 26, 113, 58},
		   {69, 22, 117, 49, 97, 5} },
		  // 6
		 { {11, 39, 52, 123, 91, 75}, {112, 59, 43, 0, 68, 87}, {48, 80, 7, 71, 36, 119},
		   {32, 4, 64, 84, 116, 55}, {84, 55, 116, 32, 64, 4}, {71, 119, 36, 48, 7, 80},
		   {0, 87, 68, 112, 43, 59} }
		}
	};

	/**
	 * Indexed as [side][j0][k0][0..2]. Each int packs four bytes, and findSplitEdge4 chooses one
	 * with k (shift k*8), then compares bits 4-6 with a face and returns bits 0-2.
	 */
	static final int[][][][] splitEdges4_ = {
		{ // side == 0
		  //	0
		 { {275126113, 542451538, 809776963}, {1628923408, 826422853, 559097428},
		   {1378309408, 308483428, 843134278}, {1127695408, 592520278, 325194853},
		   {876622663, 1679123218, 1411797793}, {626008663, 1161183793, 1695834643},
		   {375394663, 1445220643, 1177895218}, {1729191958, 1194541108, 1461866533} },
		  //  1
		 { {1980133633, 559097428, 826422853}, {24184438, 893792833, 609624913},
		   {1411797793, 1929606148, 876622663}, {1161183793, 626008663, 1912763653},
		   {927150148, 74711923, 1361270308}, {659693653, 1093813813, 91554418},
		   {1879078663, 1461866533, 1194541108}, {125239408, 1144013623, 1428181543} },
		  //	2
		 { {308483428, 1963291138, 843134278}, {1679123218, 876622663, 1929606148},
		   {41026933, 342168418, 910504258}, {1177895218, 1895921158, 375394663},
		   {927150148, 1645438228, 74711923}, {1879078663, 1194541108, 1729191958},
		   {392237158, 108396913, 1110525238}, {1712349463, 1144013623, 125239408} },
		  //  3
		 { {325194853, 592520278, 1946448643}, {1695834643, 1912763653, 626008663},
		   {1445220643, 375394663, 1895921158}, {57869428, 643047763, 358879843},
		   {1879078663, 1729191958, 1461866533}, {659693653, 91554418, 1662149653},
		   {392237158, 1394693158, 108396913}, {1712349463, 125239408, 1428181543} },
		  //	4
		 { {7341943, 291968608, 576136528}, {609624913, 1612080913, 24184438},
		   {342168418, 41026933, 1344624418}, {275126113, 1996976128, 542451538},
		   {1645438228, 1361270308, 74711923}, {1628923408, 559097428, 1980133633},
		   {1378309408, 1963291138, 308483428}, {1929606148, 1411797793, 1679123218} },
		  //	5
		 { {7341943, 860304448, 291968608}, {893792833, 24184438, 1612080913},
		   {275126113, 809776963, 1996976128}, {358879843, 1077167923, 57869428},
		   {1628923408, 1980133633, 826422853}, {1662149653, 91554418, 1093813813},
		   {1127695408, 325194853, 1946448643}, {1912763653, 1695834643, 1161183793} },
		  //	6
		 { {7341943, 576136528, 860304448}, {1996976128, 809776963, 542451538},
		   {910504258, 1344624418, 41026933}, {643047763, 57869428, 1077167923},
		   {1378309408, 843134278, 1963291138}, {1127695408, 1946448643, 592520278},
		   {108396913, 1394693158, 1110525238}, {1895921158, 1177895218, 1445220643} },
		  //	7
		 { {1712349463, 1428181543, 1144013623}, {392237158, 1110525238, 1394693158},
		   {659693653, 1662149653, 1093813813}, {927150148, 1361270308, 1645438228},
		   {1077167923, 358879843, 643047763}, {1344624418, 910504258, 342168418},
		   {1612080913, 609624913, 893792833}, {291968608, 860304448, 576136528} }
		},
		{ // side == 1
		  //	0
		 { {1712349463, 1428181543, 1144013623}, {392237158, 1110525238, 1394693158},
		   {659693653, 1662149653, 1093813813}, {927150148, 1361270308, 1645438228},
		   {1077167923, 358879843, 643047763}, {1344624418, 910504258, 342168418},
		   {1612080913, 609624913, 893792833}, {291968608, 860304448, 576136528} },
		  //	1
		 { {108396913, 1394693158, 1110525238}, {1895921158, 1177895218, 1445220643},
		   {643047763, 57869428, 1077167923}, {910504258, 1344624418, 41026933},
		   {1127695408, 1946448643, 592520278}, {1378309408, 843134278, 1963291138},
		   {7341943, 576136528, 860304448}, {1996976128, 809776963, 542451538} },
		  //	2
		 { {1662149653, 91554418, 1093813813}, {358879843, 1077167923, 57869428},
		   {1912763653, 1695834643, 1161183793}, {893792833, 24184438, 1612080913},
		   {1127695408, 325194853, 1946448643}, {7341943, 860304448, 291968608},
		   {1628923408, 1980133633, 826422853}, {275126113, 809776963, 1996976128} },
		  //	3
		 { {1645438228, 1361270308, 74711923}, {342168418, 41026933, 1344624418},
		   {609624913, 1612080913, 24184438}, {1929606148, 1411797793, 1679123218},
		   {7341943, 291968608, 576136528}, {1378309408, 1963291138, 308483428},
		   {1628923408, 559097428, 1980133633}, {275126113, 1996976128, 542451538} },
		  //	4
		 { {1879078663, 1729191958, 1461866533}, {1445220643, 375394663, 1895921158},
		   {1695834643, 1912763653, 626008663}, {1712349463, 125239408, 1428181543},
		   {325194853, 592520278, 1946448643}, {392237158, 1394693158, 108396913},
		   {659693653, 91554418, 1662149653}, {57869428, 643047763, 358879843} },
		  //	5
		 { {1879078663, 1194541108, 1729191958}, {1177895218, 1895921158, 375394663},
		   {1712349463, 1144013623, 125239408}, {1679123218, 876622663, 1929606148},
		   {392237158, 108396913, 1110525238}, {308483428, 1963291138, 843134278},
		   {927150148, 1645438228, 74711923}, {41026933, 342168418, 910504258} },
		  //	6
		 { {1879078663, 1461866533, 1194541108}, {125239408, 1144013623, 1428181543},
		   {1161183793, 626008663, 1912763653}, {1411797793, 1929606148, 876622663},
		   {659693653, 1093813813, 91554418}, {927150148, 74711923, 1361270308},
		   {1980133633, 559097428, 826422853}, {24184438, 893792833, 609624913} },
		  //	7
		 { {275126113, 542451538, 809776963}, {1628923408, 826422853, 559097428},
		   {1378309408, 308483428, 843134278}, {1127695408, 592520278, 325194853},
		   {876622663, 1679123218, 1411797793}, {626008663, 1161183793, 1695834643},
		   {375394663, 1445220643, 1177895218}, {1729191958, 1194541108, 1461866533} }
		}
	};

	/**
	 * Searches the three bytes of one half of a six-byte entry for one whose value>>4 equals e,
	 * and returns the whole byte; callers keep only the low nibble (&15). It returns -1 when no
	 * byte matches.
	 */
	private static int findSplitEdge3(int side, int j0, int k0, int e, boolean bOpposite)
	{
		for (int i = 0; i < 3; ++i)
			if ((splitEdges3_[side][j0][k0][(bOpposite?3:0)+i]>>4) == e)
				return splitEdges3_[side][j0][k0][(bOpposite?3:0)+i];

		return -1;
	}

	/**
	 * Twelve entries indexed by edge number, so doEdgeMask needs e in 0..11; the value is combined
	 * with each splitEdges1_ orientation.
	 */
	private static final short[] edgeOrients_ = {0, 4, 8, 11, 3, 7, 5, 1, 9, 10, 6, 2};

	/**
	 * Rows of four bytes for split type 2 on polyhedra 0, indexed directly by the region index i0.
	 * The last row holds only the -1 marker.
	 */
	private static byte[][] splitEdgesE0_ = { {0, 16, 123, 96}, {1, 33, 122, 81},
	 {2, 50, 121, 66}, {3, 67, 51, 120}, {4, 100, 20, 119}, {5, 85, 37, 118},
	 {6, 86, 117, 38}, {7, 103, 116, 23}, {8, 72, 115, 56},
	 {16, 123, 96, 0}, {17, 32, 101, 87}, {18, 68, 104, 48}, {19, 64, 98, 55},
	 {20, 119, 4, 100}, {21, 39, 97, 80}, {22, 36, 97, 80}, {23, 7, 103, 116},
	 {24, 64, 98, 52}, {32, 101, 87, 17}, {33, 122, 81, 1}, {34, 49, 83, 70},
	 {35, 54, 82, 65}, {36, 97, 80, 22}, {37, 118, 5, 85}, {38, 6, 86, 117},
	 {39, 97, 80, 21}, {40, 53, 82, 65}, {48, 18, 68, 104}, {49, 83, 70, 34},
	 {50, 121, 66, 2}, {51, 120, 3, 67}, {52, 24, 64, 98}, {53, 82, 65, 40},
	 {54, 82, 65, 35}, {55, 19, 64, 98}, {56, 8, 72, 115}, {64, 98, 55, 19},
	 {65, 40, 53, 82}, {66, 2, 50, 121}, {67, 51, 120, 3}, {68, 104, 48, 18},
	 {69, 41, 58, 88}, {70, 34, 49, 83}, {71, 99, 59, 25}, {72, 115, 56, 8},
	 {80, 22, 36, 97}, {81, 1, 33, 122}, {82, 65, 40, 53}, {83, 70, 34, 49},
	 {84, 26, 43, 102}, {85, 37, 118, 5}, {86, 117, 38, 6}, {87, 17, 32, 101},
	 {88, 69, 41, 58}, {96, 0, 16, 123}, {97, 80, 22, 36}, {98, 55, 19, 64},
	 {99, 59, 25, 71}, {100, 20, 119, 4}, {101, 87, 17, 32}, {102, 84, 26, 43},
	 {103, 116, 23, 7}, {104, 48, 18, 68}, {-1} };

	/**
	 * For both faces linked to edge e, this sets bit 0 of the nibble two columns past the edge's
	 * column, and the same on the opposite face 5-f with edge 11-e. It also marks the vertex on
	 * the other linked face with bits 1 and 2 alternating around its four columns. For example,
	 * col=1 gives ((1+2)&3)<<2=12, so bit 12 is set.
	 */
	private void setEdgeCubeMask(int e)
	{
		for (int i = 0; i < 2; ++i)
		{
			final int f = CCubeBase.GetEFLink0(e, i);
			int col = CCubeBase.GetFEIndex(f, e);
			
			// Shift binds looser than +, so 1<<(n<<2) sets bit 0 of nibble n, while the later
			// 1<<(x<<2)+1 sets bit 1 of that nibble.
			edgeCube_.edgeMasks_[f] |= 1<<(((col+2)&3)<<2);

			final int of = 5 - f, oe = 11-e;
			col = CCubeBase.GetFEIndex(of, oe);

			edgeCube_.edgeMasks_[of] |= 1<<(((col+2)&3)<<2);
			
			int ef = CCubeBase.GetEFLink1(e, i);
			col = CCubeBase.GetVertexIndex(ef, CCubeBase.GetEVLink(e, i));

			edgeCube_.edgeMasks_[ef] |= 1<<(((col+0)&3)<<2)+1;
			edgeCube_.edgeMasks_[ef] |= 1<<(((col+1)&3)<<2)+2;
			edgeCube_.edgeMasks_[ef] |= 1<<(((col+2)&3)<<2)+1;
			edgeCube_.edgeMasks_[ef] |= 1<<(((col+3)&3)<<2)+2;
		}
	}

	/**
	 * Initializes edgeCube_ with fixed parameters right after the superclass constructor.
	 */
	public						CGlHyperCube2(IObj3D pObj, IHyperCubeObj pParent)
	{
		super(pObj, pParent);

		edgeCube_.init(0.75, 0.675, 0.15f);
	}
	
	/**
	 * Forwards the matrix for face f, element i straight to edgeCube_ without touching the masks.
	 */
	protected void apply(int f, int i, CMatrix3F m)
	{
		edgeCube_.apply(f, i, m);
	}
	protected void translate(int f, int i, float[] dp)
	{
		edgeCube_.translate(f, i, dp);
	}
	/**
	 * Draws the whole cell faded, without the type mask (-1). It does not call SetEdgeMasks, so
	 * edgeCube_ keeps the masks from the last draw. bInv runs the fade backwards: t=0.25 becomes
	 * 0.75.
	 */
	protected void				FadeCube(int face, int typ, boolean bInv, double t)
	{
		int[]	c = new int[24];
		int		k = 0;

		// 24 colors ordered face-major: k=i*4+j, so face 2, cell 3 lands at index 11.
		for (int i = 0; i < 6; ++i)
			for (int j = 0; j < 4; ++j, ++k)
				c[k] = GetCellColor(face, i, j);

		if (CGL.getFlag(0))
			edgeCube_.DrawFade(typ, -1, GetSide(), c, (float)(bInv?(1.0-t):t));
		else
			edgeCube_.PaintFade(typ, -1, GetSide(), c, (float)(bInv?(1.0-t):t));
	}

	/**
	 * Intentionally has no effect here; the split state is read from splitInfo_ inside
	 * SetEdgeMasks instead.
	 */
	protected void				SetSplitInfo(int depth)
	{
	}
	/**
	 * Skips drawing entirely at t=0, uses the fade variant for 0<t<1 and a full draw for t>=1.
	 * Masks are rebuilt for this face before the colors are gathered.
	 */
	protected void				DrawCube(int face, int typ, float t)
	{
		if (t == 0)
			return;

		SetEdgeMasks(face);

		int[]	c = new int[24];
		int		k = 0;

		for (int i = 0; i < 6; ++i)
			for (int j = 0; j < 4; ++j, ++k)
				c[k] = GetCellColor(face, i, j);

		// CGL.getFlag(0) picks the Draw family over the Paint family; the arguments are otherwise
		// identical.
		if (CGL.getFlag(0))
		{
			if (t < 1.0)
				edgeCube_.DrawFade(typ, -1, GetSide(), c, t);
			else
				edgeCube_.Draw(typ, -1, GetSide(), c);
		}
		else
		{
			if (t < 1.0)
				edgeCube_.PaintFade(typ, -1, GetSide(), c, t);
			else
				edgeCube_.Paint(typ, -1, GetSide(), c);
		}
	}
	// packs the low 4 bits of every 8-bit group of m into a 24-bit mask
	private static int toIntMask(long m) {
		long	m2 = 1;
		int		m3 = 1;
		
		int		i = 0;
		for (int j = 0; j < 24; j++) {
			if ((m&m2) == m2) {
				i |= m3;
			}
			if ((j&3)==3)
				m2 = m2 << 5;
			else
				m2 = m2 << 1;
			m3 = m3 << 1;
		}
		return i;
	}
	/**
	 * Draws two layers from one 24-bit cell mask. Type 0 gets the cells outside the mask (maski
	 * XOR 0xffffff) and type 1 the cells inside it, each faded by its own t. For example,
	 * maski=0x00000F sends cells 0-3 to type 1 and cells 4-23 to type 0.
	 */
	protected void				DrawCube2(int face, long mask, float t1, float t2)
	{
		SetEdgeMasks(face);

		int		maski = toIntMask(mask);
		int[]	c = new int[24];
		int		k = 0;
		
		for (int i = 0; i < 6; ++i)
			for (int j = 0; j < 4; ++j, ++k)
				c[k] = GetCellColor(face, i, j);

		if (CGL.getFlag(0))
		{
			// Each layer is skipped when its t<=0, so either one can be hidden while the other
			// draws.
			if (t1 > 0) {
				if (t1 < 1.0)
					edgeCube_.DrawFade(0, (maski^(0xffffff)), GetSide(), c, t1);
				else
					edgeCube_.Draw(0, (maski^(0xffffff)), GetSide(), c);
			}
			if (t2 > 0) {
				if (t2 < 1.0)
					edgeCube_.DrawFade(1, maski, GetSide(), c, t2);
				else
					edgeCube_.Draw(1, maski, GetSide(), c);
			}
		}
		else
		{
			if (t1 > 0) {
				if (t1 < 1.0)
					edgeCube_.PaintFade(0, (maski^0xffffff), GetSide(), c, t1);
				else
					edgeCube_.Paint(0, (maski^0xffffff), GetSide(), c);
			}
			if (t2 > 0) {
				if (t2 < 1.0)
					edgeCube_.PaintFade(1, maski, GetSide(), c, t2);
				else
					edgeCube_.Paint(1, maski, GetSide(), c);
			}
		}
		
		
	}
	
	/**
	 * Accepts a packed byte only when its value>>4 equals face f; it then marks vertex e&7. It
	 * returns false without changing masks otherwise.
	 */
	private boolean setSplitEdges2(int f, int e) {
		if ((e >> 4) != f)
			return false;

		return setSplitEdges20(e & 7);
	}

	/**
	 * Around each of the three faces meeting at vertex v, sets bit 1 or bit 2 in alternating
	 * nibbles starting at the vertex's column. For col=0 that sets bits 1, 6, 9 and 14.
	 */
	private boolean setSplitEdges20(int v)
	{
		for (int i = 0; i < 3; ++i)
		{
			int f = CCubeBase.GetVFLink(v, i);
			int col = CCubeBase.GetVertexIndex(f, v);

			edgeCube_.edgeMasks_[f] |= 1<<(((col+0)&3)<<2)+1;
			edgeCube_.edgeMasks_[f] |= 1<<(((col+1)&3)<<2)+2;
			edgeCube_.edgeMasks_[f] |= 1<<(((col+2)&3)<<2)+1;
			edgeCube_.edgeMasks_[f] |= 1<<(((col+3)&3)<<2)+2;
		}
		
		return true;
	}

	/**
	 * Returns the low three bits of byte k from the first of the three ints whose bits 4-6 equal
	 * f, or -1. For k=2 the int is shifted right by 16 first.
	 */
	private static int findSplitEdge4(int f, int side, int j0, int k0, int k)
	{
		for (int i = 0; i < 3; ++i)
			if ((((splitEdges4_[side][j0][k0][i]>>(k<<3))>>4)&7) == f)
				return (splitEdges4_[side][j0][k0][i]>>(k<<3))&7;

		return -1;
	}

	/**
	 * Clears all six face masks, then rebuilds them only when splitInfo_ is not -1. So an unsplit
	 * state draws with empty masks.
	 */
	private void				SetEdgeMasks(int face)
	{
		for (int i = 0; i < 6; ++i)
			edgeCube_.edgeMasks_[i] = 0;

		if (splitInfo_ == -1)
			return;

		// splitInfo_ packs the split type in bits 28-30, the region index in bits 0-7 and a
		// two-edges flag in bit 24.
		int typ = (splitInfo_>>28) & 7;
		int i = GetPolyhedra().GetNumRegions(typ);
		int side = GetSide() ? 1 : 0;
		int i0 = (splitInfo_ & ((1<<8)-1));
		// Indices past the region count belong to the other side. With 21 regions, i0=25 flips
		// side and becomes 4.
		if (i0 >= i)
		{
			side ^= 1;
			i0 -= i;
		}

		switch (typ)
		{
		case 0:
			// Faces 7 and above look up face 0's entry.
			doEdgeMask(GetSplitEdge(side, i0, face < 7 ? face : 0));
			break;

		case 1:
			{
				boolean bTwoEdges = (splitInfo_ & (1<<24)) != 0;
				// The region index splits into a 7x7 grid: i0=10 gives j0=1, k0=3.
				int		j0 = i0/7;
				int		k0 = i0%7;

				int e3 = splitEdges2_[side][j0][k0];

				switch (GetPolyhedraNo())
				{
				case 0:
					setSplitEdges2(face, (e3>>0)&((1<<8)-1));
					setSplitEdges2(face, (e3>>8)&((1<<8)-1));
	
					if (bTwoEdges)
					{
						setSplitEdges2(face, (e3>>16)&((1<<8)-1));
						setSplitEdges2(face, (e3>>24)&((1<<8)-1));
					}

					// Prefers a match in the first half of the splitEdges3_ entry; the second half
					// is tried only when two edges are split.
					i = findSplitEdge3(side, j0, k0, face, false);
					if (i == -1 && bTwoEdges)
						i = findSplitEdge3(side, j0, k0, face, true);

					if (i != -1)
						setEdgeCubeMask(i&15);

					break;

				case 1:
					setSplitEdges2(face, (e3>>0)&((1<<8)-1));
					if (bTwoEdges)
						setSplitEdges2(face, (e3>>16)&((1<<8)-1));

					// Vertex lookups in splitEdges4_ run only when the first packed byte does not
					// already name this face.
					if (((e3>>4)&7) != face)
					{
						i = findSplitEdge4(face, side, j0, k0, 0);
						if (i < 0 && bTwoEdges)
							i = findSplitEdge4(face, side, j0, k0, 1);
						if (i >= 0)
							setSplitEdges20(i);
					}

					break;

				case 2:
					// The first byte marks the opposite vertex, 7-(e3&7). When it fails, e3 is
					// shifted right by 8 in the else-if, so the check below sees the second byte.
					// If neither matches, bytes 2 and 3 of splitEdges4_ are searched.
					if (((e3>>4)&7) == face)
					{
						setSplitEdges20(7-(e3&7));
					}
					else if ((((e3=(e3>>8))>>4)&7) == face)
					{
						setSplitEdges20(e3&7);
					}
					if (((e3>>4)&7) != face)
					{
						i = findSplitEdge4(face, side, j0, k0, 2);
						if (i >= 0)
							setSplitEdges20(i);
						i = findSplitEdge4(face, side, j0, k0, 3);
						if (i >= 0)
							setSplitEdges20(i);
					}

					break;
				}

				break;
			}

		case 2:
			switch (GetPolyhedraNo())
			{
			case 0:
				i = -1;
				// Takes the first of the four bytes whose high nibble equals face. Edges above 5
				// fold to 11-i, so 123 (face 7, edge 11) gives 0. If none match, i stays -1 and
				// doEdgeMask does nothing.
				for (int k = 0; k < 4; ++k)
					if ((splitEdgesE0_[i0][k]>>4) == face)
					{
						i = splitEdgesE0_[i0][k]&15;
						if (i > 5)
							i = 11 - i;
						break;
					}

				doEdgeMask(i);
				break;

			case 1:
				{
					boolean bTwoEdges = (splitInfo_ & (1<<24)) != 0;
					// The region index splits into j0=i0/9 and k0=i0%9. For side 1 it is first
					// mirrored through j0=7-j0 and posE_.
					int j0 = i0/9;
					int k0 = i0%9;

					if (side == 1)
					{
						j0 = 7 - j0;
						k0 = CHyperCube.posE_[j0][k0];
					}

					int ii, i1 = -1, i2 = -1;

					// One pass for a single split, two when bit 24 is set. After each pass j0 and
					// k0 move to the mirrored position, so the second pass reads the counterpart
					// row.
					for (int ei = bTwoEdges?1:0; ei >= 0; --ei)
					{
						ii = (k0<<3) | j0;

						for (i = 0; i < 5; ++i)
							if ((splitEdgesE1_[ii][i]>>4) == face)
							{
								// Within a splitEdgesE1_ row, entries 0-2 give edges for
								// doEdgeMask and entries 3-4 give vertices for setSplitEdges20.
								// Only the first entry that matches the face is used.
								if (i < 3)
									doEdgeMask(splitEdgesE1_[ii][i]&15);
								else
									setSplitEdges20(splitEdgesE1_[ii][i]&15);
								break;
							}

						j0 = 7 - j0;
						k0 = CHyperCube.posE_[j0][k0];
					}
				}
				break;
			}

			break;
		}
	}

	/**
	 * Scans the four bytes of one splitEdges0_ row, and returns -1 when no high nibble equals f.
	 */
	private static int GetSplitEdge(int side, int i, int f)
	{
		for (int k = 0; k < 4; ++k)
			if ((splitEdges0_[side][i][k]>>4) == f)
				return splitEdges0_[side][i][k]&15;

		return -1;
	}

	/**
	 * For each splitEdges1_ entry, combineOrient_ turns its orientation plus this edge's
	 * orientation into k. Then k>>2 selects the face mask, k&3 the nibble, and value&3 the bit. A
	 * negative e leaves the masks unchanged.
	 */
	private void doEdgeMask(int e)
	{
		if (e >= 0)
		{
			for (int i = 0; splitEdges1_[i] >= 0; ++i)
			{
				int i1 = splitEdges1_[i]&3;
				int k = CHyperCube.combineOrient_(splitEdges1_[i]>>4, edgeOrients_[e]);
				edgeCube_.edgeMasks_[k>>2] |= 1<<((k&3)<<2)+i1;
			}
		}
	}

	/**
	 * Five bytes per row, indexed as (k0<<3)|j0, so k0=2, j0=5 selects row 21. The high nibble of
	 * each byte is matched against the face and the low nibble gives the edge or vertex.
	 */
	private static final byte[][] splitEdgesE1_ = { {0, 87, 68, 97, 16},
	 {16, 85, 72, 1, 118}, {32, 7, 75, 100, 18},
	 {48, 91, 4, 101, 19}, {64, 123, 80, 17, 96},
	 {80, 64, 123, 17, 96}, {96, 81, 66, 119, 0},
	 {112, 43, 59, 23, 102}, {1, 70, 101, 82, 32}, {17, 74, 5, 84, 33},
	 {33, 67, 103, 2, 117}, {49, 6, 106, 86, 35}, {65, 97, 122, 34, 80},
	 {81, 66, 96, 119, 0}, {97, 122, 65, 34, 80},
	 {113, 58, 26, 39, 85}, {2, 104, 83, 67, 48},
	 {18, 8, 89, 69, 49}, {34, 105, 3, 70, 50}, {50, 100, 86, 3, 116},
	 {66, 96, 81, 119, 0}, {82, 121, 98, 51, 64},
	 {98, 82, 121, 51, 64}, {114, 25, 41, 55, 68},
	 {3, 34, 105, 70, 50}, {19, 40, 9, 71, 52},
	 {35, 120, 99, 66, 54}, {51, 38, 107, 6, 113},
	 {67, 33, 103, 117, 2}, {83, 104, 2, 48, 67},
	 {99, 120, 35, 54, 66}, {115, 88, 24, 53, 65},
	 {4, 48, 91, 101, 19}, {20, 56, 90, 5, 114},
	 {36, 55, 11, 103, 22}, {52, 119, 84, 99, 21},
	 {68, 87, 0, 16, 97}, {84, 119, 52, 21, 99},
	 {100, 50, 86, 116, 3}, {116, 71, 39, 20, 98},
	 {5, 17, 74, 84, 33}, {21, 118, 69, 81, 36},
	 {37, 23, 73, 4, 115}, {53, 22, 10, 87, 37},
	 {69, 118, 21, 36, 81}, {85, 16, 72, 118, 1},
	 {101, 70, 1, 32, 82}, {117, 102, 54, 38, 83},
	 {6, 106, 49, 86, 35}, {22, 10, 53, 87, 37},
	 {38, 107, 51, 6, 113}, {54, 102, 117, 83, 38},
	 {70, 1, 101, 32, 82}, {86, 100, 50, 116, 3},
	 {102, 54, 117, 38, 83}, {118, 21, 69, 36, 81},
	 {7, 75, 32, 100, 18}, {23, 73, 37, 4, 115},
	 {39, 71, 116, 98, 20}, {55, 11, 36, 103, 22},
	 {71, 39, 116, 20, 98}, {87, 0, 68, 16, 97},
	 {103, 67, 33, 117, 2}, {119, 52, 84, 21, 99},
	 {8, 89, 18, 69, 49}, {24, 88, 115, 65, 53},
	 {40, 9, 19, 71, 52}, {56, 90, 20, 5, 114},
	 {72, 85, 16, 118, 1}, {88, 24, 115, 53, 65},
	 {104, 2, 83, 48, 67}, {120, 35, 99, 54, 66},
	 {9, 19, 40, 71, 52}, {25, 114, 41, 68, 55},
	 {41, 25, 114, 68, 55}, {57, 27, 42, 7, 112},
	 {73, 23, 37, 115, 4}, {89, 8, 18, 49, 69},
	 {105, 34, 3, 50, 70}, {121, 98, 82, 51, 64},
	 {10, 53, 22, 87, 37}, {26, 58, 113, 85, 39},
	 {42, 57, 27, 7, 112}, {58, 113, 26, 85, 39},
	 {74, 17, 5, 33, 84}, {90, 56, 20, 114, 5},
	 {106, 6, 49, 35, 86}, {122, 65, 97, 34, 80},
	 {11, 36, 55, 103, 22}, {27, 42, 57, 7, 112},
	 {43, 112, 59, 102, 23}, {59, 43, 112, 102, 23},
	 {75, 7, 32, 18, 100}, {91, 48, 4, 19, 101},
	 {107, 38, 51, 113, 6}, {123, 80, 64, 17, 96} };

}
