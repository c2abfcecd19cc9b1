/*
 * Immutable message naming one paragraph id, fixed at construction.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class DeleteParaSuccessEvent {
	private int paraId;

	public DeleteParaSuccessEvent(int paraId) {
		this.paraId = paraId;
	}

	public int getParaId() {
		return paraId;
	}

}
