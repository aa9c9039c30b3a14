package jzzz;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Reads the moves typed in the algorithm panel, written as the moves list shows them: a name
 * (face, vertex or edge letters), then "'" for the other direction and a count, then "&" and a
 * layer mask, e.g. "R", "U'", "F2", "BR'2&4". Moves are separated by commas, spaces or lines.
 * Each move becomes a CAlgoElement for the puzzle's DoAlgorithm: the name, the layer mask (1, the
 * outer layer, when none is given) and the count, negative for "'".
 */
class CAlgorithmInterpreter
{
	static final int ERR_CHARACTER = 0;
	static final int ERR_NO_NAME = 1;
	static final int ERR_NUMBER = 2;
	private static final String[] errors_ = {"unexpected character", "a move name is missing", "bad number"};
	private static final int maxNumber_ = 0xffff;

	/**
	 * The moves of text, or null when there are none or text can't be read; the reason is shown
	 * in a message. Accepted moves count as one more algorithm of the puzzle.
	 */
	Vector<CAlgoElement> makeSequenceList(IObj obj, String text)
	{
		try {
			Vector<CAlgoElement> list = parse(text);
			// Text with no moves returns null and adds nothing to the count.
			if (list.isEmpty())
				return null;
			obj.AddAlgorithmCount(1);
			return list;
		} catch (CAlgorithmException e) {
			JOptionPane.showMessageDialog(null, message(text, e), "Algorithm", JOptionPane.ERROR_MESSAGE);
		}
		return null;
	}

	static String message(String text, CAlgorithmException e)
	{
		// The message quotes the text from the error up to the end of its line.
		int end = text.indexOf('\n', e.offset_);
		return "Cannot read the moves at column " + (e.offset_ + 1) + ": " + errors_[e.type_] + "\n"
			+ text.substring(e.offset_, end < 0 ? text.length() : end);
	}

	static Vector<CAlgoElement> parse(String text) throws CAlgorithmException
	{
		Vector<CAlgoElement> list = new Vector<>();
		int n = text.length();
		int i = 0;
		while (i < n) {
			char c = text.charAt(i);
			if (c == ',' || Character.isWhitespace(c)) {
				i++;
				continue;
			}
			int start = i;
			while (i < n && isNameChar(text.charAt(i)))
				i++;
			if (i == start)
				throw new CAlgorithmException(start, isModifier(c) ? ERR_NO_NAME : ERR_CHARACTER);
			String name = text.substring(start, i);
			boolean prime = false;
			int count = -1;
			int layers = 1;
			for (;;) {
				// "'" and the count may come in either order, "U'2" or "U2'", each at most once.
				if (i < n && text.charAt(i) == '\'' && !prime) {
					prime = true;
					i++;
				}
				else if (i < n && Character.isDigit(text.charAt(i)) && count < 0) {
					int p = i;
					while (i < n && Character.isDigit(text.charAt(i)))
						i++;
					count = number(text, p, i);
				}
				else
					break;
			}
			// "&" must be followed by digits. With none, number throws ERR_NUMBER.
			if (i < n && text.charAt(i) == '&') {
				int p = ++i;
				while (i < n && Character.isDigit(text.charAt(i)))
					i++;
				layers = number(text, p, i);
			}
			// A move must end at a comma, white space or the end of the text. "R)" fails at ")".
			if (i < n && text.charAt(i) != ',' && !Character.isWhitespace(text.charAt(i)))
				throw new CAlgorithmException(i, ERR_CHARACTER);
			if (count < 0)
				count = 1;
			list.add(new CAlgoElement(name, layers, prime ? -count : count));
		}
		return list;
	}
	/**
	 * Names are letters; flat puzzles name their parts by consecutive characters from 'A', which
	 * may run past 'Z'.
	 */
	private static boolean isNameChar(char c)
	{
		// 'A' to '~' also takes lower-case letters and [ \ ] ^ _ ` { | } ~.
		return 'A' <= c && c <= '~';
	}
	private static boolean isModifier(char c)
	{
		return c == '\'' || c == '&' || Character.isDigit(c);
	}
	private static int number(String text, int start, int end) throws CAlgorithmException
	{
		// More than 5 digits is rejected before parseInt, so int can't overflow. Then 0 and
		// anything over 0xffff are rejected.
		if (start == end || end - start > 5)
			throw new CAlgorithmException(start, ERR_NUMBER);
		int v = Integer.parseInt(text.substring(start, end));
		if (v <= 0 || v > maxNumber_)
			throw new CAlgorithmException(start, ERR_NUMBER);
		return v;
	}
}
