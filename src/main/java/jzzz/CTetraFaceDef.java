/*
 * Tetrahedron face definition built from the flags, t and p that Find returns.
 */
package jzzz;

class CTetraFaceDef extends COctaTetraFaceDef
{

  CTetraFaceDef(int flags, int[] t, double[] p)
  {
    super(flags, t, p);
  }

  static CTetraFaceDef NewInstance(int flags)
  {
    // null when Find has no entry for these flags.
    CFaceDefInfo inf = Find(flags);
    if (inf != null)
      return new CTetraFaceDef(inf.flags_, inf.t_, inf.p_);
    return null; // error
  };

};
