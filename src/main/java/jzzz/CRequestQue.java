/*
 * Keeps a first-in first-out queue of CRequest objects linked through their prev_ and next_
 * fields, appending at last_ and removing from first_.
 */
package jzzz;

class CRequestQue {
	
	public CRequest first_ = null;
	public CRequest last_ = null;
		
	private int itemCount_ = 0;
	
	public CRequestQue() {}

	public synchronized void PutRequest(CRequest acRequest) {
		if (last_ != null) {
			last_.next_ = acRequest;
			acRequest.prev_ = last_;
			last_ = acRequest;
		} else {
			last_ = acRequest;
			first_ = acRequest;
		}
		itemCount_++;
	}
	
	public void PutRequest(String name, int type, int time, int moves, int scrambles, int algoCount) {
		// Once ten or more requests are waiting, a new one is dropped without notice.
		if (itemCount_ >= 10) return;
		PutRequest(new CRequest(name, type, time, moves, scrambles, algoCount));
	}
	
	public synchronized CRequest GetRequest() {
		CRequest acRequest = first_;
		if (acRequest != null) {
			first_ = first_.next_;
			if (first_ == null) {
				last_ = null;
			} else {
				first_.prev_ = null;
			}
			// Clearing next_ detaches the returned node; its prev_ is already null because it was
			// the head.
			acRequest.next_ = null;
			itemCount_--;
		}
		return(acRequest);
	}
	
}
