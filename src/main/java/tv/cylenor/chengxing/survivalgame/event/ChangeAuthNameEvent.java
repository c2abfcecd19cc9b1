/*
 * Immutable message carrying one author name, set once and only read afterwards.
 */
package tv.cylenor.chengxing.survivalgame.event;

public class ChangeAuthNameEvent {
    private String authName;
    public ChangeAuthNameEvent(String authName) {
	this.authName = authName;
    }

    public String getAuthName() {
	return authName;
    }

}
