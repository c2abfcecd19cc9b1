/*
 * Carries a book id; FragmentLocal ignores it and reloads every book.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class PublishEvent {
	private int bookId;
	public PublishEvent(int bookId){
		this.bookId = bookId;
	}
	public int getBookId(){
		return bookId;
	}

}
