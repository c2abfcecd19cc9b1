package tv.cylenor.chengxing.survivalgame.data;

/**
 * A passage's chapter; name "&nbsp;" marks an unnamed one.
 */
public class Chapter {
	private int id;
	private String name;

	public Chapter(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
