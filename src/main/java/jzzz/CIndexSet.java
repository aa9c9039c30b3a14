package jzzz;

/**
 * Splits index tables into records. Each set is an int array of fields; 0xFFFFFFFF ends a record
 * and 0xFFFFFFFE ends the set. A null set holds no records.
 */
class CIndexSet
{
	static class CRecord
	{
		int numFields_;
		int[] fields_;

		CRecord(int[] src, int start, int num)
		{
			numFields_ = num;
			fields_ = new int[num];
			System.arraycopy(src, start, fields_, 0, num);
		}
	}

	private CRecord[][] records_ = new CRecord[0][];
	private int[] sizes_ = new int[0];

	void Init(int[][] map, int numSets)
	{
		records_ = new CRecord[numSets][];
		sizes_ = new int[numSets];
		for(int s = 0; s<numSets; ++s)
		{
			// Sets past the end of map, and null sets, get an empty record list.
			int[] set = (s<map.length) ? map[s] : null;
			java.util.ArrayList<CRecord> list = new java.util.ArrayList<CRecord>();
			if(set != null)
			{
				int start = 0;
				// Fields after the last 0xFFFFFFFF are dropped, as is everything after 0xFFFFFFFE.
				for(int i = 0; i<set.length && set[i] != 0xFFFFFFFE; ++i)
				{
					if(set[i] == 0xFFFFFFFF)
					{
						list.add(new CRecord(set, start, i-start));
						// Markers are not counted: {1, 2, -1, 3, -1, -2} gives two records and
						// size 3.
						sizes_[s] += i-start;
						start = i+1;
					}
				}
			}
			records_[s] = list.toArray(new CRecord[list.size()]);
		}
	}

	int GetNumRecords(int set)
	{ return records_[set].length; }

	CRecord GetRecord(int set, int rec)
	{ return records_[set][rec]; }

	int GetRecordSize(int set, int rec)
	{ return records_[set][rec].numFields_; }

	int GetSize(int set)
	{ return sizes_[set]; }
}
