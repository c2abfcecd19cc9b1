/*
 * Carries one BookInfo reference; the object is shared, so later changes to it are visible.
 */
package tv.cylenor.chengxing.survivalgame.event;

import tv.cylenor.chengxing.survivalgame.data.BookInfo;

public class ExportBookEvent {
	private BookInfo bookInfo;
	public ExportBookEvent(BookInfo bookInfo){
		this.bookInfo = bookInfo;
	}
	public BookInfo getBookInfo(){
		return bookInfo;
	}
}
