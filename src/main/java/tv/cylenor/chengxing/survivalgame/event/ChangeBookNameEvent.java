/*
 * Immutable message carrying one book name, set once in the constructor.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class ChangeBookNameEvent {
	private String bookName;

	public ChangeBookNameEvent(String bookName) {
		this.bookName = bookName;
	}

	public String getBookName() {
		return bookName;
	}
}
