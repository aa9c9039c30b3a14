/*
 * Packs a stack entry's rotation, number, count, direction flag and line number into one 16-bit
 * value and unpacks it again. Rotation always takes bits 11-12 and the flag bit 2. The other three
 * fields are split over bit ranges whose shifts and masks are static fields, chosen by
 * InitStackConf from one of five layouts. Pack_ and the Unpack helpers read those statics, so both
 * sides must run under the same layout. fBits_, lBits_ and nBits_ stay zero until InitStackConf
 * has run.
 */
package jzzz;

public class CStackElement
{
	/**
	 * Each row holds a three-value key compared by the second InitStackConf, then twelve
	 * shift/mask pairs in the order f low, f high, line, n low, n middle, n high; row 4, for
	 * example, puts f in bits 3-8 and 15 and the line in bits 9-10.
	 */
	private static final byte stackConfs_[][] = {
		{6,3,4,
		 3,31,		10,32,		8,7,
		 0,3,		11,12,		0,0},
		{6,2,5,
		 3,31,		10,32,		8,3,
		 0,3,		11,12,		6,16},
		{6,1,6,
		 3,31,		10,32,		8,1,
		 0,3,		11,12,		5,48},
		{6,0,7,
		 3,31,		10,32,		8,0,
		 0,3,		11,12,		4,112},
		{7,2,4,
		 3,63,		9,64,		9,3,
		 0,3,		11,12,		0,0}
	};
	/**
	 * These starting values equal row 0 of the table, so packing uses layout 0 before any
	 * InitStackConf call, while the three derived masks below are still zero.
	 */
	static short fShift0_ = 3;	//ffindex shift
	static short fMask0_  = 31;	//ffindex mask
	static short fShift1_ = 10;	//cfindex shift
	static short fMask1_  = 32;	//cfindex mask
	static short lShift_  = 8;	//lineno shift
	static short lMask_   = 7;	//lineno mask
	static short nShift0_ = 0;	//n shift 0
	static short nMask0_  = 3;	//n mask 0
	static short nShift1_ = 11;	//n shift 1
	static short nMask1_  = 12;	//n mask 1
	static short nShift2_ = 0;	//n shift 2
	static short nMask2_  = 0;	//n mask 2
	static short fBits_   = 0;	//bit mask for ff index and cf index
	static short lBits_   = 0;	//bit mask for lineno
	static short nBits_   = 0;	//bit mask for n

	static void InitStackConf(int conf)
	{
		// An index outside 0-4 falls back to layout 0 instead of failing.
		if (conf < 0 || conf >= 5)
			conf = 0;
		fShift0_ = stackConfs_[conf][3];
		fMask0_ = stackConfs_[conf][4];
		fShift1_ = stackConfs_[conf][5];
		fMask1_ = stackConfs_[conf][6];
		lShift_ = stackConfs_[conf][7];
		lMask_ = stackConfs_[conf][8];
		nShift0_ = stackConfs_[conf][9];
		nMask0_ = stackConfs_[conf][10];
		nShift1_ = stackConfs_[conf][11];
		nMask1_ = stackConfs_[conf][12];
		nShift2_ = stackConfs_[conf][13];
		nMask2_ = stackConfs_[conf][14];
		// Each derived mask marks every bit its field occupies; under layout 0, lBits_ is 7 << 8 =
		// 0x700 and fBits_ is 0xF8 | 0x8000.
		lBits_ = (short) (lMask_ << lShift_);
		fBits_ = (short) ((fMask0_ << fShift0_) | (fMask1_ << fShift1_));
		nBits_ = (short) ((nMask0_ << nShift0_) | (nMask1_ << nShift1_) | (nMask2_ << nShift2_));
	}
	static void InitStackConf(int nfaces, int ncells, int pos)
	{
		int conf = 0;
		// The first row whose key matches wins; with no match conf stays 0, so an unknown
		// combination gets layout 0.
		for (int c = 0; c < 5; c++)
		{
			if (stackConfs_[c][0] == nfaces
					&& stackConfs_[c][1] == ncells
					&& stackConfs_[c][2] == pos)
			{
				conf = c;
				break;
			}
		}
		InitStackConf(conf);
	}

		public CStackElement(int p)
		{
			Unpack(p);
		}
		/**
		 * p may be a sign-extended short, but every field is masked after shifting, so the extra
		 * high bits do not leak in.
		 */
		public void Unpack(int p)
		{
			rot_ = GetRt(p);
			no_ = UnpackF(p);
			dir_ = (p & 4) != 0;
			n_ = UnpackN(p);
			lineNo_ = UnpackL(p);
		}
		public short Pack()
		{
			return Pack_(rot_, no_, n_, dir_, lineNo_);
		}

		/**
		 * Example under layout 0: rot 1, no 33, n 5, dir true and lineNo 2 give 0x800 | 4 | 0x8008
		 * | 0x2001 | 0x200 = 0xAA0D, which the short cast turns negative; bits beyond each mask
		 * are dropped.
		 */
		public static short Pack_(int rot, int no, int n, boolean dir, int lineNo)
		{
			return (short) (((rot & 3) << 11)
				| (dir ? 4 : 0)
				| PackF(no) | PackN(n)	| PackL(lineNo));
		}

		private static int GetRt(int p)
		{
			return ((p >>11) & 3);
		}
		static short PackN(int n)
		{
			return (short)(
				 ((n & nMask0_) << nShift0_)
				|((n & nMask1_) << nShift1_)
				|((n & nMask2_) << nShift2_));
		}
		static short PackF(int no)
		{
			return (short)(
				 ((no & fMask0_) << fShift0_)
				|((no & fMask1_) << fShift1_));
		}
		static short PackL(int lineNo)
		{
			return (short)((lineNo & lMask_) << lShift_);
		}
		static short UnpackL(int p)
		{
			return (short) (
				 (p >> lShift_) & lMask_);
		}
		/**
		 * Each range is shifted back down and masked, so its bits return to their own positions in
		 * n; a zero mask, as in the third range of layouts 0 and 4, adds nothing.
		 */
		static short UnpackN(int p)
		{
			return (short) (
				 (p >> nShift0_) & nMask0_
				|(p >> nShift1_) & nMask1_
				|(p >> nShift2_) & nMask2_);
		}
		static short UnpackF(int p)
		{
			return (short) (
				 (p >> fShift0_) & fMask0_
				|(p >> fShift1_) & fMask1_);
		}

	public int rot_;
	public int no_;
	public boolean dir_;
	public int n_;
	public int lineNo_;
}
