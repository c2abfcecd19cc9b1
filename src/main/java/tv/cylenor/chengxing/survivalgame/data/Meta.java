/*
 * Bundles fifteen descriptive fields of a book, each set once by the constructor and then read or
 * overwritten one at a time. Nothing validates or derives values: the counts are not computed from
 * any content, and the times stay unparsed strings.
 */
package tv.cylenor.chengxing.survivalgame.data;

/**
 * 提供头部元数据信息
 *
 */
public class Meta {
	private int pubid;
	/**
	 * Both times are raw strings; callers must parse them before treating them as times.
	 */
	private String createTime;
	private String updateTime;
	private String authName;
	private String bookName;
	private String title;
	/**
	 * This is an int, while NetBook stores its version as a String, so moving a value between the
	 * two needs conversion.
	 */
	private int version;
	private String clientType;
	private String authId;
	/**
	 * These three counts are plain stored ints, with no check that they are non-negative or
	 * consistent with each other.
	 */
	private int wordCount;
	private int chapCount;
	private int passCount;
	/**
	 * background and cover are opaque strings; nothing here loads or checks what they refer to.
	 */
	private String background;
	private String cover;
	private String bookIntro;
	
	
	/**
	 * All fifteen values are required in this order; the adjacent ints wordCount, chapCount and
	 * passCount, and the runs of string parameters, can be swapped without a compile error.
	 */
	public Meta(int pubid, String createTime, String updateTime,
			String authName, String bookName, String title, int version,
			String clientType, String authId, int wordCount, int chapCount,
			int passCount, String background, String cover, String bookIntro) {
		super();
		this.pubid = pubid;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.authName = authName;
		this.bookName = bookName;
		this.title = title;
		this.version = version;
		this.clientType = clientType;
		this.authId = authId;
		this.wordCount = wordCount;
		this.chapCount = chapCount;
		this.passCount = passCount;
		this.background = background;
		this.cover = cover;
		this.bookIntro = bookIntro;
	}
	public String getAuthId() {
		return authId;
	}
	public String getAuthName() {
		return authName;
	}
	public String getBackground() {
		return background;
	}
	public String getBookIntro() {
		return bookIntro;
	}
	public String getBookName() {
		return bookName;
	}
	public int getChapCount() {
		return chapCount;
	}
	public String getClientType() {
		return clientType;
	}
	public String getCover() {
		return cover;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getPassCount() {
		return passCount;
	}
	public int getPubid() {
		return pubid;
	}
	public String getTitle() {
		return title;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public int getVersion() {
		return version;
	}
	public int getWordCount() {
		return wordCount;
	}
	public void setAuthId(String authId) {
		this.authId = authId;
	}
	public void setAuthName(String authName) {
		this.authName = authName;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public void setBookIntro(String bookIntro) {
		this.bookIntro = bookIntro;
	}
	public void setBookName(String bookName) {
		this.bookName = bookName;
	}
	public void setChapCount(int chapCount) {
		this.chapCount = chapCount;
	}
	public void setClientType(String clientType) {
		this.clientType = clientType;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setPassCount(int passCount) {
		this.passCount = passCount;
	}
	public void setPubid(int pubid) {
		this.pubid = pubid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public void setWordCount(int wordCount) {
		this.wordCount = wordCount;
	}	


}
