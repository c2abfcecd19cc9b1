/*
 * Describes one option: its id, its text, the id and label of a target paragraph, and two url
 * strings. It is Serializable, so instances can be written and read with Java object
 * serialization.
 */
package tv.cylenor.chengxing.survivalgame.data;

import java.io.Serializable;

public class OptionItem implements Serializable{

	/**
	 * Kept fixed so that adding or removing fields leaves older serialized forms readable; fields
	 * added later then come back as 0 or null.
	 */
	private static final long serialVersionUID = -7620435178023928252L;
	private int id;
	/**
	 * Both the target id and the target label are stored, and nothing here keeps them consistent
	 * with each other.
	 */
	private int targetParaId;
	private String targetParaLabel;
	private String text;
	private String xmlurl;
	private String htmlurl;
	
	
	
	public OptionItem(int id, int targetParaId, String targetParaLabel,
			String text, String xmlurl, String htmlurl) {
		super();
		this.id = id;
		this.targetParaId = targetParaId;
		this.targetParaLabel = targetParaLabel;
		this.text = text;
		this.xmlurl = xmlurl;
		this.htmlurl = htmlurl;
	}
	public String getHtmlurl() {
		return htmlurl;
	}
	
	public int getId() {
		return id;
	}
	public int getTargetParaId() {
		return targetParaId;
	}
	public String getTargetParaLabel() {
		return targetParaLabel;
	}
	public String getText() {
		return text;
	}
	public String getXmlurl() {
		return xmlurl;
	}
	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTargetParaId(int targetParaId) {
		this.targetParaId = targetParaId;
	}
	public void setTargetParaLabel(String targetParaLabel) {
		this.targetParaLabel = targetParaLabel;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setXmlurl(String xmlurl) {
		this.xmlurl = xmlurl;
	}

}
