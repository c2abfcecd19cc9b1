/*
 * Carries a book's id, published flag, name, text and paragraph counts, update time, version and
 * xml url. All are set in the constructor and read through getters; there are no setters, so
 * receivers cannot change a posted event.
 */
package tv.cylenor.chengxing.survivalgame.event;

/**
 * A book after upload or download. type is the book's ispublished: FragmentLocal takes 0,
 * NetFragment takes 1.
 */
public class UpdateEvent {
	private int bookId;
	private int type;
	private String bookName;
	private int textNum;
	private int paraNum;
	private String updatetime;
	private int version;
	private String xmlUrl;

	/**
	 * Arguments follow field order; textNum and paraNum are both ints, so swapping them still
	 * compiles.
	 */
	public UpdateEvent(int bookId, int type, String bookName, int textNum, int paraNum,
			String updatetime, int version, String xmlUrl) {
		this.bookId = bookId;
		this.type = type;
		this.bookName = bookName;
		this.textNum = textNum;
		this.paraNum = paraNum;
		this.updatetime = updatetime;
		this.version = version;
		this.xmlUrl = xmlUrl;
	}

	public int getBookId() {
		return bookId;
	}

	public int getType() {
		return type;
	}

	public String getBookName() {
		return bookName;
	}

	public int getTextNum() {
		return textNum;
	}

	public int getParaNum() {
		return paraNum;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public int getVersion() {
		return version;
	}

	public String getXmlUrl() {
		return xmlUrl;
	}
}
