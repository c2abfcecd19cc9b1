package tv.cylenor.chengxing.survivalgame.event;

/**
 * A book's new update time and version, posted after a local change; the lists update that row.
 */
public class NotifyEvent {
	private int bookId;
	private String updatetime;
	private int version;

	public NotifyEvent(int bookId, String updatetime, int version) {
		this.bookId = bookId;
		this.updatetime = updatetime;
		this.version = version;
	}

	public int getBookId() {
		return bookId;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public int getVersion() {
		return version;
	}
}
