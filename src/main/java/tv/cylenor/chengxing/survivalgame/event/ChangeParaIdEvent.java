/*
 * Immutable message carrying one paragraph id, fixed at construction.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class ChangeParaIdEvent {
	private int paraId;

	public ChangeParaIdEvent(int paraId) {
		this.paraId = paraId;
	}

	public int getParaId() {
		return paraId;
	}

}
