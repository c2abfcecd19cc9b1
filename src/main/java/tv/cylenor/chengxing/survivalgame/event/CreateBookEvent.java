/*
 * Carries a new book's id; FragmentLocal loads that book and opens its editor.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class CreateBookEvent {
    private int bookId;
    public CreateBookEvent(int bookId) {
	this.bookId=bookId;
    }

    public int getBookId() {
	return bookId;
    }
}
