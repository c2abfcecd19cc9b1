/*
 * Pairs a paragraph id with a chapter name and a content string, all given at construction and
 * replaceable through setters without checks.
 */
package tv.cylenor.chengxing.survivalgame.data;

public class ComesPara {
	
	private int paraId;
	private String chapterName;
	private String content;
	/**
	 * No default constructor exists, so all three values must be passed, and null strings are
	 * accepted as given.
	 */
	public ComesPara(int paraId, String chapterName, String content) {
		super();
		this.paraId = paraId;
		this.chapterName = chapterName;
		this.content = content;
	}
	public String getChapterName() {
		return chapterName;
	}
	public String getContent() {
		return content;
	}
	public int getParaId() {
		return paraId;
	}
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setParaId(int paraId) {
		this.paraId = paraId;
	}
	
	

}
