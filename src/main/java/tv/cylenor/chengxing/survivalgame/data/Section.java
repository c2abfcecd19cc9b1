package tv.cylenor.chengxing.survivalgame.data;

import java.util.List;

/**
 * The text and images of a passage, in document order.
 */
public class Section {
	private List<SectionContent> contents;

	public Section(List<SectionContent> contents) {
		this.contents = contents;
	}

	public List<SectionContent> getContents() {
		return contents;
	}
}
