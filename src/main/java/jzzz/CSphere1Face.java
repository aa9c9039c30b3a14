/*
 * Holds one face: an eight-cell ring, four corners of three entries, a centre colour and an angle
 * counted in eighths. Init writes the solved face, and Rotate shifts the ring. ParityCheck and
 * ColorCheck test the state.
 */
package jzzz;

public class CSphere1Face {
	int angle_;
	int center_;
	int cells_[] = new int[8];
	int corners_[][] = new int[4][3]; CSphere1Face() { angle_ = 0; Init(-1); }

	boolean IsDiagonal() { return (angle_ & 1) != 0; }
	int GetCenterColor() { return center_; }

	boolean ParityCheck() {
		int parity = IsDiagonal() ? 1 : 0;
		// Cell i's low bit must equal a parity that alternates along the ring and starts at 1 when
		// the angle is odd.
		for (int i=0; i<8; i++, parity ^= 1) if (((cells_[i] ^ parity) & 1) != 0) return false;
		for (int i=0; i<4; i++) {
			// The two outer corner entries must be both empty, −1, or both filled.
			if (corners_[i][0] == -1) {
				if (corners_[i][2] != -1) return false;
			} else if (corners_[i][2] == -1) return false;
		}
		return true;
	}

	int ColorCheck() {
		for (int i=0; i<8; i++) if (GetCellColor(cells_[i]) != center_) return -1;
		for (int i=0; i<4; i++) {
			// When solved, a corner holds only its middle entry, in the face's colour.
			if (corners_[i][1] == -1) return -1;
			if (corners_[i][2] != -1) return -1;
			if (corners_[i][0] != -1) return -1;
			if (GetCellColor(corners_[i][1]) != center_) return -1;
		}
		return center_;
	}

	void Init(int face) {
		angle_ = 0; center_ = face;
		int b = face << 4;
		for (int i=0; i<8; i++) cells_[i] = b | i;
		for (int i=0; i<4; i++) {
			corners_[i][2] = corners_[i][0] = -1; corners_[i][1] = b | i;
		}
	}

	void Rotate(int twist) {
		// angle_ keeps the raw sum, and only its low bit is read.
		angle_ += twist;
		twist &= 7;
		int buffer[] = new int[8];
		for (int i=0; i<8; i++) buffer[i] = cells_[i];
		// Position i takes the old cell at (i + twist) & 7, e.g. twist 2 moves cell 2 into slot 0.
		for (int i=0; i<8; i++) cells_[i] = buffer[(i + twist) & 7];
	}

	int GetCellColor(int cell) { return (cell >> 4) & 15; }

}// CSphere1Face
