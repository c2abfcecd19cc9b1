package tv.cylenor.chengxing.survivalgame.data;

import java.util.List;

/**
 * A tag from post/getTags; a top-level entry holds its tags in child. Filled by fastjson.
 */
public class ChildTag {
	private int id;
	private String name;
	private List<ChildTag> child;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ChildTag> getChild() {
		return child;
	}

	public void setChild(List<ChildTag> child) {
		this.child = child;
	}
}
