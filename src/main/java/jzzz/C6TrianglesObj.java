/*
 * A puzzle object with a solver: it scrambles by applying a stored move sequence after padding of
 * 7- and 8-move sequences, and on Space it encodes the six cells, looks up a sequence and traces
 * it inverted. A sequence packs its move count in bits 24-27 and one move per 3 bits, with the
 * face in bits 1-2 and the direction in bit 0. The constructor selects the slice of the shared
 * sequence table that scrambles draw from.
 */
package jzzz;

import java.awt.event.KeyEvent;

public class C6TrianglesObj extends C6CirclesObj {

	private boolean solver_ = false;

	private int seq_ = 0;
	private C6Triangles seqs_ = null;
	private int seqOff_ = 0;
	private int numSeqs_ = 0;
	/**
	 * Padding sequences; their length nibbles are 7 and 8.
	 */
	private static final int identitySequece7_ = 0x710D650;
	private static final int identitySequece8_ = 0x8A15410;
	
	protected C6TrianglesObj(CPolyhedraType t, CMainAppletIF parent) {
		super(t, parent);
		seqs_ = new C6Triangles();
		solver_ = true;
		int from = 4;
		int to = 8;
		// Two digit characters set the range, each masked to 0-15, clamped to 2..8 and swapped if
		// reversed; "36" gives 3..6.
		String v = System.getenv("RANGERANGE723"); 
		if (v != null) {
			from = v.charAt(0) - '0';
			from &= 15;
			to = v.charAt(1) - '0';
			to &= 15;
			if (from < 2) {
				from = 2;
			}
			if (to > 8) {
				to = 8;
			}
			if (from > to) {
				int tmp = from;
				from = to;
				to = tmp;
			}
		}
		seqOff_ = C6TrianglesSequences_.offsets_[from];
		// The slice runs from offsets_[from] up to offsets_[to + 1].
		numSeqs_ = C6TrianglesSequences_.offsets_[to + 1] - seqOff_;
	}

	@Override
	protected void RotateV(int d, int a, int s) {
		super.RotateV(d, a, s);
	}

	@Override
	public void OnKeyUp(KeyEvent kv) {
		super.OnKeyUp(kv);
		if (!solver_) {
			return;
		}
		switch (kv.getKeyCode()) {
		case KeyEvent.VK_SPACE:
			{
				byte edgePos[][] = puzzle_.getColors();
				if (seqs_ != null) {
					// The lookup is keyed by the packed cell code from cellsToInt_.
					int seqId = seqs_.findSequence(cellsToInt_(edgePos));
					CTracer.println("//" + cellString_(edgePos) + "\n" + seqString_(C6Triangles_.invertSeq_(seqId)));
				}
			}
			break;
		}
	}

	// static

	private static String cellString_(byte[][] cells) {
		String s = "[";
		for (int i = 0; i < 6; i++) {
			int v = getCell_(cells, i);
			s = s + (v >> 4) + (v & 3) + ",";
		}
		return s + "]";
	}

	private static int getCell_(byte[][] cells, int pos) {
		int[] cellValues = { 0x617, 0x527, 0x437, 0x420, 0x630, 0x510 };
		// Cells 0-2 read face pos+3 at sticker 10; cells 3-5 read face pos-3 at sticker 4.
		int offset = pos < 3 ? 10 : 4;
		int face = pos;
		if (face < 3) {
			face += 3;
		} else {
			face -= 3;
		}
		// Packs the stickers at offset, offset+4 and offset+8 (mod 12) into three nibbles; for
		// cell 0 these are 10, 2 and 6.
		int value = cells[face][offset] 
				| (cells[face][(offset + 4)%12] << 4) 
				| (cells[face][(offset + 8)%12] << 8);
		for (int numStates = 0; numStates < 6; numStates++) {
			int p = value;
			for (int step = 0; step < 3; step++) {
				if (p == cellValues[numStates]) {
					return (numStates << 4) | step;
				} else {
					// Rotates the nibbles one place, so 0x617 becomes 0x176 and then 0x761.
					p = ((p & 0xFF) << 4) | (p >> 8);
				}
			}
		}
		// Returns the state number times 16 plus the rotation step, or -1 if no rotation matches.
		return -1;
	}

	// for random scramble 

	@Override
	protected boolean OnRandom_() {
		if (solver_) {
			seq_ = scramble7_2_3();
			return true;
		} else {
			return false;
		}
	}

	private int scramble7_2_3() {
		// Masking the sign bit keeps the modulo non-negative.
		int i = seqOff_ + (rand() & 0x7FFFFFFF) % numSeqs_;
		int s0 = seqs_.seqs_[i];
		int s1 = ((rand() & 1) != 0) ? mirrorSeq_(s0) : s0;
		switch ((rand() & 0x7FFFFFFF)%3) {
		case 1:
			s1 = rotateSeq_(s1);
			break;
		case 2:
			s1 = rotateSeq_(rotateSeq_(s1));
			break;
		}
		int s2 = identitySequece7_;
		int s3 = identitySequece8_;
		// True when the first move turns face 2; the padding is then rotated as well.
		if ((s1 & 6) == 4) {
			s2 = rotateSeq_(s2);
			s3 = rotateSeq_(s3);
		}
		((C6Circles) puzzle_).init((rand() & 0x7FFFFFFF)%3);

		CTracer.println("scramble7_2_3 " + seqString_(identitySequece7_) + "," + seqString_(s2));
		CTracer.println("              " + seqString_(identitySequece8_) + seqString_(s3));
		CTracer.println("              " + seqString_(s0) + "," + seqString_(s1));

		// split the remaining moves into identity sequences of length 7 and 8
		int len = numScrambles_ - ((s1 >> 24) & 0xF);
		int m7 = len/7;
		// Lowers m7 until the remainder is a multiple of 8; for len 30, m7 goes 4, 3, 2, leaving
		// 16, so m8 is 2.
		while (((len - (m7*7))&7) != 0) {
			m7--;
		}
		int m8 = (len - (m7*7))>>3;
		int a = 0;
		for (int m = 0; m < m7; m++) {
			a = twist7_2_3(s2, a);
		}
		for (int m = 0; m < m8; m++) {
			a = twist7_2_3(s3, a);
		}
		twist7_2_3(s1, a);
		return s1;
	}

	private static int cellsToInt_(byte[][] posMap) {
		int value = 0;
		for (int i = 5; i >= 0; i--) {
			int n = getCell_(posMap, i);
			int n1 = n >> 4;
			int n2 = n & 3;
			value = value << 5;
			// Each cell takes 5 bits, cell 0 lowest: bit 4 marks states 3-5, bits 2-3 hold the
			// state mod 3, and bits 0-1 hold the step; state 4, step 2 gives 0x16.
			if (n1 > 2) {
				value |= 0x10;
				n1 = n1%3;
			}
			value |= (n1 << 2) | n2;
		}
		return value;
	}

	private static String seqStringX_(int s) {
		String t = "0x" + (s>>28) + ((s>>24)&15);
		for (int i = 20; i >= 0; i -= 4) {
			t += Integer.toHexString((s>>i)&0xF);
		}
		return t;
	}

	// a sequence holds its length in bits 24-27 and 3 bits per move
	private static String seqString_(int s) {
		int n = (s >> 24) & 15;
		String t = "[";
		for (int i = 0; i < n; i++) {
			t = t + (char) ((s>>1 & 3) + 'A') + ((s & 1) + 1) + ",";
			s = s >> 3;
		}
		return t + "]";
	}

	private int twist7_2_3(int s, int a) {
		int n = (s >> 24) & 15;
		for (int k = n; k > 0; k--) {
			// Each move is applied with its direction bit flipped.
			DoStack(1, (s>>1 & 3), (s&1)^1, true, 0);
			s = s >> 3;
		}
		return a + n;
	}

	private static int readSequence_(byte[] buf, int pos) {
		// The low nibble of the first byte becomes the length; the next three bytes give the
		// moves, lowest byte first.
		return ((buf[pos] & 15) << 4*6) |
	        (buf[pos + 1] & 0xFF) 
	        | ((buf[pos + 2] & 0xFF) << 8) 
	        | ((buf[pos + 3] & 0xFF) << 16); 
	}

	private static int mirrorSeq_(int s) {
		int n = (s >> 24) & 15;
		int m = n << 24;
		for (int i = 0; i < n; i++) {
			int faceNo = (s>>1&3);
			int dir = (s&1);
			// Swaps faces 1 and 2 and flips every direction; faces 0 and 3 stay.
			if (faceNo == 2 || faceNo == 1) {
				faceNo = 3 - faceNo;
			}
			m = m | ((faceNo<<1)|(dir^1)) << i*3 ;
			s = s>>3;
		}
		return m;
	}

	private static int rotateSeq_(int s) {
		int n = (s >> 24) & 15;
		int m = n << 24;
		for (int i = 0; i < n; i++) {
			int faceNo = (s>>1&3);
			int dir = (s&1);
			// Cycles faces 0, 1, 2 (2 becomes 0); face 3 and the directions stay.
			if (faceNo != 3) {
				faceNo++;
				if (faceNo == 3) {
					faceNo = 0;
				}
			}
			m = m | ((faceNo<<1)|dir) << i*3 ;
			s = s>>3;
		}
		return m;
	}

	public static void main(String[] args) {
	}
}
