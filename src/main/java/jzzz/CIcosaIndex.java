/*
 * Maps packed element codes to flat point indices and back. A code packs type (bits 28-30), seg
 * (16-23), index (4-8) and orientation (0-1). Indices are laid out in seven blocks of per-type
 * sizes. The lower half of the range holds canonical codes and the upper half their mirror images,
 * so codeToIndex folds a mirrored code down and adds numPoints_/2. The convert methods expand
 * template code lists over the 60 face/orientation frames through CIcosaBase.GetHemisphere31 and
 * scale every index by 3.
 */
package jzzz;

class CIcosaIndex
{
	private int numPoints_;
	private int []lens_ = new int[7];
	private int []indexOffset_ = new int[8];
	
	int getOffset(int i) { return indexOffset_[i]; }
	int getLength() { return numPoints_; }
	int getLength(int i) { return lens_[i]; }
	
	/**
	 * Block sizes are vlen*6, elen*10, flen*15, and 30 per unit for the c, d and both h blocks.
	 * Example: init(1,0,0,0,0,0) sets offsets 1 to 7 to 6 and numPoints_ to 12.
	 */
	void init(int vlen, int elen, int flen, int clen, int dlen, int hlen)
	{
		lens_[0] = vlen;
		lens_[1] = elen;
		lens_[2] = flen;
		lens_[3] = clen;
		lens_[4] = dlen;
		lens_[5] = hlen;
		lens_[6] = hlen;
		
		indexOffset_[0] = 0;
		indexOffset_[1] = indexOffset_[0] + vlen * 3 * 2;
		indexOffset_[2] = indexOffset_[1] + elen * 10;
		indexOffset_[3] = indexOffset_[2] + flen * 3 * 5;
		indexOffset_[4] = indexOffset_[3] + clen * 3 * 10;
		indexOffset_[5] = indexOffset_[4] + dlen * 3 * 10;
		indexOffset_[6] = indexOffset_[5] + hlen * 3 * 10;
		indexOffset_[7] = indexOffset_[6] + hlen * 3 * 10;
		
		// This is exactly twice indexOffset_[7], which leaves room for the mirrored upper half.
		numPoints_ = vlen * 12 + elen * 20 + flen * 30 + (clen + dlen) * 60 + hlen * 120;
	}
	
	/**
	 * Returns the offset of the code's block plus its position in the segment, plus numPoints_/2
	 * when the code was folded from the mirrored half.
	 */
	int codeToIndex(int code)
	{
		int type = extractC0_(code);
		int seg = extractC1_(code);
		int index = extractC2_(code);
		// set when the code lies in the mirrored half of the index range
		int descripted = 0;
		
		if(type <= 2) {
			int paramLen = type == 0 ? 6 : (type == 1 ? 10 : 15);
			if(index >= paramLen) {
				// Mirrors the upper half of the range onto the lower one. For type 0 (paramLen 6),
				// index 7 becomes 4.
				index = paramLen+paramLen-1-index;
				descripted = 1;
			}
			index = indexOffset_[type] + seg * paramLen + index;
		} else {
			int orientation = extractC3_(code);
			if(type == 4) {
				int e = CIcosaBase.GetFELink0(index, orientation);
				int f = CIcosaBase.GetEFIndex(e, index);
				// Edges 15 to 29 fold onto 29-e. The face selector flips when the two edges' faces
				// at f sum to 19. Each edge uses two slots, 2e+f.
				if(e >= 15) {
					if(CIcosaBase.GetEFLink0(e, f) + CIcosaBase.GetEFLink0(29-e, f) == 19)
						f = 1-f;
					e = 29-e;
					descripted = 1;
				}
				index = indexOffset_[type] + seg * 30 + (e+e) + f;
			} else {
				// Face indices 10 to 19 fold onto 19-index. Orientations 1 and 2 swap while 0
				// stays, and types 5 and 6 swap through 11-type.
				if(index >= 10) {
					index = 19-index;
					orientation = orientation != 0 ? 3-orientation : orientation;
					if(type >= 5) {
						type = 11-type;
					}
					descripted = 1;
				}
				index = indexOffset_[type] + seg*30 + index*3 + orientation;
			}
		}
		return descripted != 0 ? index + (numPoints_/2) : index;
	}
	
	/**
	 * Inverse of codeToIndex; returns -1 outside 0 to numPoints_-1. Example: with vlen 1, index 10
	 * lies in the upper half and becomes 4, which unfolds to 2*6-1-4 = 7, giving code type 0,
	 * index 7.
	 */
	int indexToCode(int index)
	{
		if(index < 0 || index >= numPoints_) return -1;
		boolean subLen = false;
		if(index >= numPoints_/2) { index -= numPoints_/2; subLen = true; }
		int seg = 0;
		// Finds the first non-empty block whose end is past index. If no block 0-5 matches, seg
		// ends at 6.
		for(; seg < 6; seg++) if(lens_[seg] != 0 && index < indexOffset_[seg+1]) break;
		index -= indexOffset_[seg];
		if(seg <= 2) {
			int paramLen = seg == 0 ? 6 : (seg == 1 ? 10 : 15);
			int type = seg;
			seg = index / paramLen;
			index = index % paramLen;
			if(subLen) index = 2*paramLen-1-index;
			index = toCode_(type, seg, index, 0);
		} else {
			int type = seg;
			seg = index / 30;
			index = index % 30;
			if(type == 4) {
				int e = index >> 1;
				int f = index & 1;

				if(subLen) {
					if(CIcosaBase.GetEFLink0(e, f) + CIcosaBase.GetEFLink0(29-e, f) == 19)
						f = 1-f;
					e = 29-e;
				}
				int F = CIcosaBase.GetEFLink0(e, f);
				index = toCode_(type, seg, F, (CIcosaBase.GetFEIndex(F, e)));
			} else {
				int fVFIndex = index / 3;
				int orientation = index % 3;
				
				if(subLen) {
					fVFIndex = 19-fVFIndex;
					orientation = orientation != 0 ? 3-orientation : orientation;
					if(type >= 5) {
						type = 11-type;
					}
				}
				index = toCode_(type, seg, fVFIndex, orientation);
			}
		}
		return index;
	}
	
	/**
	 * The fields are not masked; callers keep index below 32 and orientation below 4 so that they
	 * do not overlap.
	 */
	static int toCode_(int type, int seg, int index, int orientation)
	{
		return (type << 28) | (seg << 16) | (index << 4) | orientation;
	}
	
	/**
	 * Scales every entry except -1 sentinels.
	 */
	static void mul_(int a[], int k, int len)
	{
		for(int i = 0; i < len; i++) {
			if(a[i] == -1) continue;
			a[i] *= k;
		}
	}
	
	private static void mul_(short a[], int k, int pos, int len)
	{
		for(int i = 0; i < len; i++) {
			if(a[pos+i] == -1) continue;
			a[pos+i] *= (short)k;
		}
	}
	
	/**
	 * as[0] holds the number of segments in bits 8-15 and the codes per segment in bits 0-7; the
	 * codes follow from as[1]. bs receives segments*60*len indices, in order segment, face f,
	 * orientation F, then code.
	 */
	void converts(int as[], short bs[])
	{
		int idx = 0;
		int seg = (as[0] >> 8) & 0xff;
		int len = as[0] & 0xff;
		int jdx = 1;
		for(int i = 0; i < seg; i++, jdx+=len) {
			for(int f = 0; f < 20; f++) {
				for(int F = 0; F < 3; F++) {
					for(int j = 0; j < len; j++) {
						bs[idx++] = (short)codeToIndex(convertCode(as[jdx+j], f, F));
					}
				}
			}
		}
		mul_(bs, 3, 0, idx);
	}
	
	/**
	 * as[jdx] is the code count and the codes follow it. It writes from idx, scales only the newly
	 * written range, and returns the next free position in bs.
	 */
	int convert(int as[], short bs[], int jdx, int idx)
	{
		int i = idx;
		int len = as[jdx];
		for(int f = 0; f < 20; f++) {
			for(int F = 0; F < 3; F++) {
				for(int j = 1; j <= len; j++) {
					bs[i++] = (short)codeToIndex(convertCode(as[jdx+j], f, F));
				}
			}
		}
		mul_(bs, 3, idx, i - idx);
		return i;
	}
	
	void convertF(int as[], short bs[])
	{
		int i = 0;
		int len = as[0];
		int jdx = 1;
		for(int f = 0; f < 20; f++) {
			for(int F = 0; F < 3; F++) {
				for(int j = 0; j < len; j++) {
					bs[i++] = (short)codeToIndex(convertCode(as[jdx+j], f, F));
				}
			}
		}
		mul_(bs, 3, 0, i);
	}
	
	/**
	 * Uses the 60 frames given by each vertex's five faces rather than every face and orientation;
	 * convertE below does the same with each edge's two faces.
	 */
	void convertV(int as[], short bs[])
	{
		int i = 0;
		int len = as[0];
		int jdx = 1;
		for(int v = 0; v < 12; v++) {
			for(int k = 0; k < 5; k++) {
				int orientation = getVertexOrientation(v, k);
				int f = orientation / 3;
				int F = orientation % 3;
				for(int j = 0; j < len; j++) {
					bs[i++] = (short)codeToIndex(convertCode(as[jdx+j], f, F));
				}
			}
		}
		mul_(bs, 3, 0, i);
	}
	
	void convertE(int as[], short bs[])
	{
		int i = 0;
		int len = as[0];
		int jdx = 1;
		for(int e = 0; e < 30; e++) {
			for(int f = 0; f < 2; f++) {
				int orientation = getEdgeOrientation(e, f);
				int F = orientation / 3;
				int _F = orientation % 3;
				for(int j = 0; j < len; j++) {
					bs[i++] = (short)codeToIndex(convertCode(as[jdx+j], F, _F));
				}
			}
		}
		mul_(bs, 3, 0, i);
	}
	
	/**
	 * Re-expresses a code in the frame of face f at orientation F. Types 0 to 2 only remap the
	 * element number through the GetHemisphere31 tables. Higher types remap the face and add that
	 * face's frame orientation modulo 3.
	 */
	private int convertCode(int code, int f, int F)
	{
		int type = extractC0_(code);
		int seg = extractC1_(code);
		int index = extractC2_(code);
		int orientation = extractC3_(code);
		
		// converts f_F to 20 of F1Tables
		int faceIDs[] = new int[20];
		int vertexIDs[] = new int[12];
		int edgeIDs[] = new int[30];
		int orientations[] = new int[20];
		CIcosaBase.GetHemisphere31(f, F, faceIDs, vertexIDs, edgeIDs, orientations);
		
		if(type == 0) {
			return toCode_(type, seg, vertexIDs[index], 0);
		} else if(type == 1) {
			return toCode_(type, seg, faceIDs[index], 0);
		} else if(type == 2) {
			return toCode_(type, seg, edgeIDs[index], 0);
		} else {
			int oLinks[] = {
				0, 3, 4, 5,
				0, 0, 1, 1,
				2, 2, 9, 9,
				10, 10, 11, 11,
				6, 7, 8, 11
			};
			if(type == 3) {
				// Example: orientations[index]=2 with a code orientation of 2 gives 4%3 = 1.
				int faceOrientation = orientations[index] + orientation;
				faceOrientation %= 3;
				F = faceIDs[index];
				index = faceOrientation;
			} else if(type == 4) {
				int faceOrientation = orientations[index] + orientation;
				faceOrientation %= 3;
				F = faceIDs[index];
				index = faceOrientation;
			} else {
				F = faceIDs[index];
				int faceOrientation = orientations[index] + orientation;
				faceOrientation %= 3;
				index = faceOrientation;
			}
			return toCode_(type, seg, F, index);
		}
	}
	
	/**
	 * Field widths are 3 bits for type, 8 for seg, 5 for index and 2 for orientation, matching
	 * toCode_.
	 */
	private static int extractC0_(int i) { return (i >> 28) & 7; }
	private static int extractC1_(int i) { return (i >> 16) &0xff; }
	private static int extractC2_(int i) { return (i >> 4) & 0x1f; }
	private static int extractC3_(int i) { return i & 3; }

	/**
	 * Packs face and corner as f*3+F, which callers split again with /3 and %3. Face 4, corner 2
	 * gives 14.
	 */
	static int getVertexOrientation(int v, int k)
	{
		int f = CIcosaBase.GetVFLink0(v, k);
		int F = CIcosaBase.GetFVIndex0(f, v);
		return f*3+F;
	}
	
	static int getEdgeOrientation(int e, int f)
	{
		int F = CIcosaBase.GetEFLink0(e, f);
		int _F = CIcosaBase.GetFEIndex(F, e);
		return F*3+_F;
	}
}
