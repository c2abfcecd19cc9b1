/*
 * Fieldless marker event; the type itself is the whole message.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class SetLinkIFEvent {
	public SetLinkIFEvent() {

	}
}
