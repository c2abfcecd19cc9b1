/*
 * Serializable record of one paragraph: its id, label, text number, the Chapter and Section it
 * belongs to, and its list of OptionItem entries. Getters return each field and setters replace it
 * directly, with no checks. The option list is kept as the same reference the caller passes, so
 * later changes to that list show through the paragraph.
 */
package tv.cylenor.chengxing.survivalgame.data;

import java.io.Serializable;
import java.util.List;

public class Paragraph implements Serializable {
	/**
	 * Fixed serialization version; changing it stops previously serialized Paragraph objects from
	 * deserializing. Serializing also requires the chapter, section and list contents to be
	 * serializable.
	 */
	private static final long serialVersionUID = -7620435289021238252L;
	private int id;
	private String label;
	private int textNum;
	private Chapter chapter;
	private Section section;
	private List<OptionItem> itemList;

	public Paragraph(int id, String label, int textNum, Chapter chapter,
			Section section, List<OptionItem> itemList) {
		this.id = id;
		this.label = label;
		this.textNum = textNum;
		this.chapter = chapter;
		this.section = section;
		this.itemList = itemList;
	}

	public Chapter getChapter() {
		return chapter;
	}

	public int getId() {
		return id;
	}

	public List<OptionItem> getItemList() {
		return itemList;
	}

	public String getLabel() {
		return label;
	}

	public Section getSection() {
		return section;
	}

	public int getTextNum() {
		return textNum;
	}

	public void setChapter(Chapter chapter) {
		this.chapter = chapter;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItemList(List<OptionItem> itemList) {
		this.itemList = itemList;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public void setTextNum(int textNum) {
		this.textNum = textNum;
	}

}
