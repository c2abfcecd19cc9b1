/*
 * Holds an attribute id, its name and an integer change value, all set at construction and
 * changeable through setters.
 */
package tv.cylenor.chengxing.survivalgame.data;

public class IfInfo {
	
	private int attrId;
	/**
	 * Stored as a signed int with no range check, so negative values are kept as given.
	 */
	private int valueChange;
	private String attrName;
	public IfInfo(int attrId, int valueChange, String attrName) {
		super();
		this.attrId = attrId;
		this.valueChange = valueChange;
		this.attrName = attrName;
	}
	public int getAttrId() {
		return attrId;
	}
	public String getAttrName() {
		return attrName;
	}
	public int getValueChange() {
		return valueChange;
	}
	public void setAttrId(int attrId) {
		this.attrId = attrId;
	}
	public void setAttrName(String attrName) {
		this.attrName = attrName;
	}
	public void setValueChange(int valueChange) {
		this.valueChange = valueChange;
	}

}
