/*
 * Fieldless marker; FragmentLocal answers it with a toast and a full reload.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class DeleteBookEvent {

	public DeleteBookEvent() {

	}

}
