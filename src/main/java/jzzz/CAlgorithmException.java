/*
 * Checked exception carrying an offset and a type code, both set by its constructor.
 */
package jzzz;

@SuppressWarnings("serial")
class CAlgorithmException extends Exception {
	int offset_ = -1;
	int type_;
	
	CAlgorithmException(int offset, int type) {
		type_ = type; 
		offset_ = offset;
	}
}
