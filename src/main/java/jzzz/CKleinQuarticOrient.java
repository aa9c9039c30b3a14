/*
 * Converts orientation codes between a packed form, group * 3 + turn, and a bit-field form that
 * puts the group's low three bits at bit 8, and composes two packed codes through lookup tables.
 */
package jzzz;

public class CKleinQuarticOrient implements IKleinQuarticOrient
{
	static int unpack(int o6)
	{
		int rot3 = o6 % 3;
		o6 /= 3;
		return (o6 & 7) << 8 | (o6 >> 3) << 4 | rot3;
	}
	static int pack(int o12)
	{
		return ((o12 >> 8 & 7 | (o12 >> 1) & 56) * 3 + (o12 & 3));
	}
	
	public static int mul(int s, int d)
	{
		int dl = d / 3;
		int sb = o2_[s][dl & 7];
		int r0 = sb % 3;
		int r1 = d % 3;
		int sh = sb / 3;
		int ss = sh & 7;
		sh = (sh >>3) * 3 + r0;
		dl = (dl >> 3) * 3 + r1;
		int ssh = o1_[sh][dl];
		return ((((ssh >> 4) & 7) << 3 | o0_[ss][ssh >> 8]) * 3 + (ssh & 0b11));
	}

}
