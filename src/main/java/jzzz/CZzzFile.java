/*
 * Loads and saves a binary record: two header words, version, mode, flags, f0_, v0_, scramble
 * count, tm_, st_, ed_, an algorithm count, then ed_ move entries. The header fields are
 * big-endian and the move entries little-endian. LoadFile must read the fields in the order
 * SaveFile writes them. Any short read or I/O error is caught inside LoadFile or SaveFile and
 * reported as false.
 */
package jzzz;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

class CZzzFile implements CPolyhedraIF
{
	/**
	 * Replaced by the words read in LoadFile and written back by SaveFile; LoadFile never compares
	 * them.
	 */
	int[] header_ = { 0xff8d24f3, 0x335f4dad };
	public static final int currentVersion_ = 11;
	/**
	 * The default 8 is replaced by the stored version on load, but SaveFile always writes
	 * currentVersion_.
	 */
	int version_ = 8;
	int mode_;
	int flags_ = 0;
	int algorithCount_ = 0;
	short f0_ = 0;
	short v0_;
	short numScrambles_ = 0;
	int tm_ = -1;

	short st_ = 0;
	short ed_ = 0;
	short[] stack_ = null;

	CZzzFile()  {}

	boolean LoadFile( String fn ) {
		try {
			if( null == fn )
				return false;

			File f = new File(fn);
			if(false == f.exists()) {
				CTracer.println("CZzzFile.LoadFile  eroro 1" +  fn);
				return false;
			}

			FileInputStream is = new FileInputStream(f);

			header_[0] = ReadFileLong( is );
			header_[1] = ReadFileLong( is );
			version_ = ReadFileLong( is );


			mode_ = ReadFileLong( is );
			// The mode is masked at once with the version just read, so bits not valid for that
			// version are dropped.
			mode_ = MaskMode_( mode_, version_ );
			flags_ = ReadFileLong( is );
			f0_ = ReadFileShort( is );
			v0_ = ReadFileShort( is );
			numScrambles_ = ReadFileShort( is );
			tm_ = ReadFileLong( is );
			st_ = ReadFileShort( is );
			ed_ = ReadFileShort( is );
			// Files older than version 8 have no algorithm-count field, so reading it would shift
			// every later field.
			if( version_ >= 8  )
				algorithCount_ = ReadFileLong( is );
			else
				algorithCount_ = 0;

			// Outside this range both ends are zeroed and no move entries are read; stack_ then
			// keeps its earlier value, which is null on a fresh object.
			if( ed_<= 0 || ed_ > 99999 || st_ < 0 ||  st_ > ed_ ) {
				ed_ = st_ = 0;
			}
			else {
				stack_ = new short[ed_];
				ReadShortArray( is,stack_,ed_);
			}
			is.close();
			is = null;
		}
		catch( Exception e ) {
			CTracer.printStack(e);
			// A file that ends early throws CZzzException from the read helpers and ends here with
			// false.
			return false;
		}

		CTracer.println("CZzzFile.LoadFile loaded " +  fn + ","+  flags_ );

		return true;
	}

	boolean SaveFile( String fn,short[] stack )
	{
		boolean rc = true;
		CTracer.println("CZzzFile.SaveFile " +  fn);

		try {
			File f = new File(fn);
			FileOutputStream os = new FileOutputStream(f);
			WriteFileLong(os, header_[0]);
			WriteFileLong(os, header_[1]);
			// The version is always 11, so the algorithm count is always written and the mode is
			// masked as for version 11.
			WriteFileLong(os, currentVersion_);
			WriteFileLong(os, MaskMode_(mode_,currentVersion_) );

			WriteFileLong(os, flags_);
			WriteFileShort(os, f0_);
			WriteFileShort(os, v0_);

			WriteFileShort(os, numScrambles_);
			WriteFileLong(os, tm_);
			WriteFileShort(os, st_);
			WriteFileShort(os, ed_);
			WriteFileLong(os, algorithCount_);


			// Writes ed_ entries of the stack argument, not stack_; a null or shorter array with
			// ed_ > 0 throws inside the try, and the method returns false.
			WriteShortArray( os,stack,ed_);
			os.close();
			os = null;
		}
		catch(Exception e) {
			CTracer.printStack(e);
			rc = false;
		}
		return rc;
	}

	static void ReadShortArray( FileInputStream is,short[] a,int n ) throws Exception
	{
		for(int i=0; i<n; i++) {
			// Move entries are little-endian, unlike the header fields.
			a[i] = ReadFileShortLE( is );
		}
	}

	static void WriteShortArray( FileOutputStream os,short[] a,int n ) throws Exception
	{
		for(int i=0; i<n; i++) {
			WriteFileShortLE( os, a[i] );
		}
	}

	static class CZzzException extends Exception
	{}

	static short ReadFileShort( FileInputStream is ) throws Exception
	{
		byte[] b2 = { 0, 0 };
		// Big-endian: bytes 0x12, 0x34 give 0x1234, and 0xff, 0xff casts to -1.
		if(2 == is.read(b2))
			return (short) ((b2[0] & 0xff) << 8 | b2[1] & 0xff);
		else
			throw new CZzzException();
	}

	static short ReadFileShortLE( FileInputStream is ) throws Exception {
		byte[] b2 = { 0, 0 };
		// Little-endian: bytes 0x34, 0x12 give 0x1234.
		if( 2 == is.read( b2 ) )
			return (short) ((b2[1] & 0xff) << 8 | b2[0] & 0xff);
		else
			throw new CZzzException();
	}

	static int ReadFileLong( FileInputStream is ) throws Exception {
		byte[] b4 = { 0, 0, 0, 0 };
		if( 4 == is.read( b4 ) )
			return (b4[0] & 0xff) << 24 |  (b4[1] & 0xff) << 16 |  (b4[2] & 0xff) << 8 | (b4[3] & 0xff);
		else
			throw new CZzzException();
	}

	static void WriteFileShort( FileOutputStream os, int w ) throws Exception
	{
		byte[] b2 = { 0, 0 };
		// Only the low 16 bits of w are written, high byte first.
		b2[0] = (byte)(w>>8);
		b2[1] = (byte)w;
		os.write(b2);
	}

	static void WriteFileShortLE( FileOutputStream os, int w ) throws Exception {
		byte[] b2 = { 0, 0 };
		b2[1] = (byte) (w >> 8);
		b2[0] = (byte) (w);
		os.write( b2 );
	}

	static void WriteFileLong( FileOutputStream os, int l ) throws Exception {
		byte[] b4 = { 0, 0, 0, 0 };
		b4[0] = (byte) (l >> 24);
		b4[1] = (byte) (l >> 16);
		b4[2] = (byte) (l >> 8);
		b4[3] = (byte) (l);
		os.write( b4 );
	}


	/**
	 * Equal to 0x8000001f: the top bit plus the low five bits.
	 */
	static final int OLD_N_MASK_ = ~0x7fffffe0;

	// keeps only the mode bits that are valid for the given file version
	private static int MaskMode_(int mode_, int ver) {
		int mode = mode_;

		// After the OR below, version 11 keeps 0xf01ff9ff, versions 1–10 keep 0xf01ff91f, and
		// version 0 keeps 0xf01ff81f; negative versions take the ≤ 10 branch.
		int keep_mask = 0x800001ff;
		if(ver <= 10)
			keep_mask = ver == 0 ?  OLD_N_MASK_ : 0x8000011f;

		// Bits 0x701ff800 are kept at every version.
		keep_mask |= 0x70000800 | 0x1ff000;
		mode &= keep_mask;
		return mode;
	}

}
