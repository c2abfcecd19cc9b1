/*
 * Immutable message naming one paragraph id, fixed at construction.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class DeleteParaEvent {
	private int paraId;

	public DeleteParaEvent(int paraId) {
		this.paraId = paraId;
	}

	public int getParaId() {
		return paraId;
	}

}
