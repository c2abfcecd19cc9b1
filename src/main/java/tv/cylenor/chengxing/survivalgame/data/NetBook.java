/*
 * Describes a post with its title, status, client timestamps, counts, version and three path
 * strings. It can be built empty and filled by setters, or built in one call with all twelve
 * values; neither way validates its input.
 */
package tv.cylenor.chengxing.survivalgame.data;

public class NetBook {
	private int postId;
	private String title;
	private int status;
	/**
	 * Both client times are unparsed strings, stored exactly as given.
	 */
	private String clientCreateTime;
	private String clientLastModifiedTime;
	private int postNum;
	private int postParagraphNum;
	/**
	 * This is a String, unlike the int version in Meta and BookInfo, so comparisons here are
	 * textual unless the value is parsed.
	 */
	private String version;
	private String lastModifiedClientType;
	/**
	 * xmlPath, thumb and readPath are stored as given; nothing here resolves or checks them.
	 */
	private String xmlPath;
	private String thumb;
	private String readPath;
	
	/**
	 * Leaves every int at 0 and every String at null until a setter runs, so getters may return
	 * null on a partly filled instance.
	 */
	public NetBook() {}
	/**
	 * Parameter order matters: postNum and postParagraphNum are adjacent ints, and most other
	 * values are strings that can be swapped without a compile error.
	 */
	public NetBook(int postId, String title, int status,
			String clientCreateTime, String clientLastModifiedTime,
			int postNum, int postParagraphNum, 
			String version, String lastModifiedClientType, String xmlPath,
			String thumb, String readPath) {
		super();
		this.postId = postId;
		this.title = title;
		this.status = status;
		this.clientCreateTime = clientCreateTime;
		this.clientLastModifiedTime = clientLastModifiedTime;
		this.postNum = postNum;
		this.postParagraphNum = postParagraphNum;
		this.version = version;
		this.lastModifiedClientType = lastModifiedClientType;
		this.xmlPath = xmlPath;
		this.thumb = thumb;
		this.readPath = readPath;
	}



	public String getClientCreateTime() {
		return clientCreateTime;
	}

	public String getClientLastModifiedTime() {
		return clientLastModifiedTime;
	}

	public String getLastModifiedClientType() {
		return lastModifiedClientType;
	}

	public int getPostId() {
		return postId;
	}

	public int getPostNum() {
		return postNum;
	}

	public int getPostParagraphNum() {
		return postParagraphNum;
	}

	public String getReadPath() {
		return readPath;
	}

	public int getStatus() {
		return status;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getVersion() {
		return version;
	}

	public String getXmlPath() {
		return xmlPath;
	}

	public void setClientCreateTime(String clientCreateTime) {
		this.clientCreateTime = clientCreateTime;
	}

	public void setClientLastModifiedTime(String clientLastModifiedTime) {
		this.clientLastModifiedTime = clientLastModifiedTime;
	}

	public void setLastModifiedClientType(String lastModifiedClientType) {
		this.lastModifiedClientType = lastModifiedClientType;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}

	public void setPostParagraphNum(int postParagraphNum) {
		this.postParagraphNum = postParagraphNum;
	}

	public void setReadPath(String readPath) {
		this.readPath = readPath;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setXmlPath(String xmlPath) {
		this.xmlPath = xmlPath;
	}


}
