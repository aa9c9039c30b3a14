package jzzz;

class CDodecaFaceDef extends CFaceDef
{
	private final static CFaceDefInfo dodecaFaceDefs_[] = {
	};

	static CFaceDefInfo Find(int no)
	{
		for (int i = 0; i < dodecaFaceDefs_.length; i++) {
			if (dodecaFaceDefs_[i].id_ == no) {
				return dodecaFaceDefs_[i];
			}
		}
		return null;
	}

	static CDodecaFaceDef NewInstance(int no)
	{
		CFaceDefInfo inf = Find(no);
		return (inf != null) ? new CDodecaFaceDef(inf.flags_, inf.t_, inf.p_) : null;
	}

	private CDodecaFaceDef(int flags, int[] t, double[] p)
	{
		super(5, flags, t, p, 1.0);
	}

	int[] GetSplitLineF(int face, short[] splits){ return null; }
	int[] GetSplitLineV(int face, short[] splits){ return null; }
	int[] GetSplitLineE(int face, short[] splits){ return null; }
	protected int[] GetPlaceMask(int pieceAttr, int part){ return null; }
}
