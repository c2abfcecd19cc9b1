/*
 * Carries fourteen book fields, set together by one constructor and then read or replaced field by
 * field through plain getters and setters. No setter checks its input, so nulls, negatives or
 * empty strings pass straight through.
 */
package tv.cylenor.chengxing.survivalgame.data;

public class BookInfo {

	private int bookId;
	private String bookName;
	private String authName;
	/**
	 * Unlike bookId, authId is a String, so the two cannot be compared numerically without
	 * conversion.
	 */
	private String authId;
	private int textNum;
	/**
	 * Both times are kept as raw strings; nothing here parses them, so callers must parse them
	 * before comparing them as times.
	 */
	private String createtime;
	private String updatetime;
	private String xmlUrl;
	private String htmlUrl;
	private int paraNum;
	private int ispublished;
	private int pubid;
	private int version;
	private int status;
	
	
	
	
	/**
	 * There is no no-argument constructor, so every instance needs all fourteen values in this
	 * order. Five ints sit together from paraNum to status, and several strings run side by side,
	 * so swapped arguments still compile.
	 */
	public BookInfo(int bookId, String bookName, String authName,
			String authId, int textNum, String createtime, String updatetime,
			String xmlUrl, String htmlUrl, int paraNum, int ispublished,
			int pubid, int version, int status) {
		super();
		this.bookId = bookId;
		this.bookName = bookName;
		this.authName = authName;
		this.authId = authId;
		this.textNum = textNum;
		this.createtime = createtime;
		this.updatetime = updatetime;
		this.xmlUrl = xmlUrl;
		this.htmlUrl = htmlUrl;
		this.paraNum = paraNum;
		this.ispublished = ispublished;
		this.pubid = pubid;
		this.version = version;
		this.status = status;
	}
	public String getAuthId() {
		return authId;
	}
	public String getAuthName() {
		return authName;
	}
	public int getBookId() {
		return bookId;
	}
	public String getBookName() {
		return bookName;
	}
	public String getCreatetime() {
		return createtime;
	}
	
	public String getHtmlUrl() {
		return htmlUrl;
	}
	public int getIspublished() {
		return ispublished;
	}
	public int getParaNum() {
		return paraNum;
	}
	public int getPubid() {
		return pubid;
	}
	public int getStatus() {
		return status;
	}
	public int getTextNum() {
		return textNum;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public int getVersion() {
		return version;
	}
	public String getXmlUrl() {
		return xmlUrl;
	}
	public void setAuthId(String authId) {
		this.authId = authId;
	}
	public void setAuthName(String authName) {
		this.authName = authName;
	}
	public void setBookId(int bookId) {
		this.bookId = bookId;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	
	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
	public void setIspublished(int ispublished) {
		this.ispublished = ispublished;
	}
	public void setParaNum(int paraNum) {
		this.paraNum = paraNum;
	}
	public void setPubid(int pubid) {
		this.pubid = pubid;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTextNum(int textNum) {
		this.textNum = textNum;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setXmlUrl(String xmlUrl) {
		this.xmlUrl = xmlUrl;
	}

}
