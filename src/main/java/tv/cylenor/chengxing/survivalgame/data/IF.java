package tv.cylenor.chengxing.survivalgame.data;

/**
 * An option condition: attribute attrId compared by type (the condition) with value (the
 * trigger value).
 */
public class IF {
	private int attrId;
	private String attrName;
	private String type;
	private int value;

	public IF(int attrId, String attrName, String type, int value) {
		this.attrId = attrId;
		this.attrName = attrName;
		this.type = type;
		this.value = value;
	}

	public int getAttrId() {
		return attrId;
	}

	public String getType() {
		return type;
	}

	public int getValue() {
		return value;
	}
}
