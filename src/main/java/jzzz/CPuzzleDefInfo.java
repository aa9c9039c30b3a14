/*
 * Packs a puzzle definition's small parameters into two ints and keeps references to the face,
 * vertex and edge layer arrays. The shorter constructors pass zero for flags and orientMask. Match
 * compares only the low 16 bits of data_[0]: rotationType, dimension and nPoni, but not divNo.
 */
package jzzz;

class CPuzzleDefInfo {
  CPuzzleDefInfo( int rotationType, int dimension, int nPoni, int divNo,
    int nLayersF, int nLayersV, int nLayersE,
    short fLayers[], short[] vLayers, short[] eLayers,
    int flags ) {  this( rotationType, dimension, nPoni, divNo,
    nLayersF, nLayersV, nLayersE,
    fLayers, vLayers, eLayers, flags, 0 );
  }

  CPuzzleDefInfo( int rotationType, int dimension, int nPoni, int divNo,
    int nLayersF, int nLayersV, int nLayersE,
    short fLayers[], short[] vLayers, short[] eLayers) {  this( rotationType, dimension, nPoni, divNo,
    nLayersF, nLayersV, nLayersE,
    fLayers, vLayers, eLayers, 0, 0 );
  }

  // Layer counts are stored minus two in 4-bit fields of data_[1]; flags take the top byte.
  CPuzzleDefInfo( int rotationType, int dimension, int nPoni, int divNo,
    int nLayersF, int nLayersV, int nLayersE,
    short[] fLayers, short[] vLayers, short[] eLayers,
    int flags, int orientMask) {
    fLayers_ = fLayers;
    vLayers_ = vLayers;
    eLayers_ = eLayers;
    // Bit layout: divNo in 16-23, rotationType in 12-15, dimension in 8-11, nPoni in 0-7. For
    // example, rotationType 1, dimension 3, nPoni 4 and divNo 2 pack to 0x00021304.
    data_[0] = (divNo&0xff)<<16 | (rotationType&0xf)<<12 | (dimension&0xf)<<8 | (nPoni&0xff)<<0;
    nLayersF -= 2;
    nLayersV -= 2;
    nLayersE -= 2;
    data_[1] = (nLayersF&0xf)<<8 | (nLayersV&0xf)<<4 | (nLayersE&0xf)<<0;
    // flags fill bits 24-31, above the three layer fields in bits 0-11.
    data_[1] |= (flags&0xff)<<24;
    orientMask_ = orientMask;
  }

  boolean  Match( int rotationType, int dimension, int nPoni ) {
    return ( data_[0] & 0xffff ) == ( ( rotationType & 0xf ) << 12 | ( dimension & 0xf ) << 8 | ( nPoni & 0xff ) << 0 );
  }

  int GetDivNo() { return data_[0]>>16 & 0xff; }

  int GetNumLayersF() { return GetNumLayers( 0+8 ); }

  int GetNumLayersV() { return GetNumLayers( 4 ); }

  /**
   * Edge count at shift 0, vertex count at 4, face count at 8.
   */
  int GetNumLayersE() { return GetNumLayers( 0+8-8 ); }

  int GetNumLayers( int shift ) {
    int n = (data_[1]>>shift)&0xf;
    // Stored values 0-7 read back as 2-9. A field with bit 3 set reads as 0. A count of 0 is
    // stored as -2, which masks to 14, so it reads back as 0.
    return (n&8) != 0 ? 0 : (n+2);
  }

  int GetOrientMask() {
    return orientMask_;
  }

  int[] data_ = { 0, 0 };

  short[] fLayers_;
  short[] vLayers_;
  short[] eLayers_;
  private int orientMask_ = 0;
};
