package jzzz;

import java.util.HashSet;

/**
 * Shortest twist sequences of the six triangles, one for each position up to C6Triangles_'s
 * symmetries, found by a breadth-first search from the solved positions 0-2 and grouped by
 * length: offsets_[n] is the index of the first sequence of n twists. A sequence packs its solved
 * start in bits 28-31, its length in bits 24-27 and three bits a twist from bit 0 (orbit in bits
 * 1-2, turn in bit 0), as C6Triangles_.twist_ reads it; each one ends on the normalized position
 * itself.
 */
final class C6TrianglesSequences_
{
	private static final int maxLength_ = 8;
	static final int[] offsets_ = new int[maxLength_ + 2];
	private static final int[] seqs_;

	static {
		// Grows by doubling whenever it is full.
		int[] seqs = new int[1024];
		int count = 0;
		HashSet<Integer> seen = new HashSet<Integer>();
		HashSet<Integer> found = new HashSet<Integer>();
		int[] states = new int[3], paths = new int[3];
		int size = 0;
		for (int k = 0; k < 3; ++k) {
			// A solved position that repeats is started only once.
			if (seen.add(C6Triangles_.solved_[k])) {
				states[size] = C6Triangles_.solved_[k];
				paths[size++] = k << 28;
			}
		}
		for (int n = 0; n <= maxLength_; ++n) {
			offsets_[n] = count;
			// 8 twists per position: 4 orbits, each turned one of 2 ways, fitting in 3 bits.
			int[] nextStates = new int[size * 8], nextPaths = new int[size * 8];
			int nextSize = 0;
			for (int i = 0; i < size; ++i) {
				int e = states[i], s = paths[i];
				// Breadth-first order means the first path that reaches a position is a shortest
				// one. Only normalized positions are kept, each once.
				if (e == C6Triangles_.normalizeE_(e) && found.add(e)) {
					if (count == seqs.length)
						seqs = java.util.Arrays.copyOf(seqs, count * 2);
					seqs[count++] = s;
				}
				// The last length is recorded but not expanded.
				if (n == maxLength_)
					continue;
				for (int m = 0; m < 8; ++m) {
					// Twist n goes in bits 3n to 3n + 2. Eight twists fill bits 0-23, which leaves
					// 24-27 for the length.
					int s1 = (s & 0xf0000000) | (n + 1) << 24 | (s & 0xffffff) | m << (3 * n);
					// (1 << 24) | m is a sequence of the single twist m.
					int e1 = C6Triangles_.twist_(e, (1 << 24) | m);
					if (seen.add(e1)) {
						nextStates[nextSize] = e1;
						nextPaths[nextSize++] = s1;
					}
				}
			}
			states = nextStates;
			paths = nextPaths;
			size = nextSize;
		}
		offsets_[maxLength_ + 1] = count;
		seqs_ = java.util.Arrays.copyOf(seqs, count);
	}

	static int[] makeSeqs_()
	{
		return seqs_.clone();
	}
}
