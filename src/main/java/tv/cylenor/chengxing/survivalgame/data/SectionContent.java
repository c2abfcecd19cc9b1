package tv.cylenor.chengxing.survivalgame.data;

/**
 * One item of a section: type 0 is an image (text holds its url), type 1 is text.
 */
public class SectionContent {
	private int type;
	private String text;

	public SectionContent(int type, String text) {
		this.type = type;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}
}
