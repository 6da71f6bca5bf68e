/*
 * Records a request's tag, both sequence numbers and status with an optional byte payload, and
 * stamps wall-clock milliseconds whenever these are set.
 */
package big.mobi.bigone.data;

public class BO1RequestingMessage {
	private byte[] data; //value object 

	public int tag, m_sequence, s_sequence, status;

	private long createdTime;

	public BO1RequestingMessage(int tag, int m_sequence, int s_sequence,
			int status) {
		this.tag = tag;
		this.m_sequence = m_sequence;
		this.s_sequence = s_sequence;
		this.status = status;
		this.createdTime = System.currentTimeMillis();
	}

	/**
	 * Reuses the instance; data is left unchanged while createdTime restarts from this call.
	 */
	public void set(int tag, int m_sequence, int s_sequence, int status) {
		this.tag = tag;
		this.m_sequence = m_sequence;
		this.s_sequence = s_sequence;
		this.status = status;
		this.createdTime = System.currentTimeMillis();
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public long getCreatedTime() {
		return this.createdTime;
	}
}
