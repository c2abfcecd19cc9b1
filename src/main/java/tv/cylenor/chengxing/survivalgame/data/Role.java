/*
 * Holds one player attribute set once in the constructor: an id that events and conditions refer
 * to, a type that picks the row layout, a name and an integer start value.
 */
package tv.cylenor.chengxing.survivalgame.data;

/**
 * A player attribute of the book (roleSetting/player/attribution).
 */
public class Role {
	private int id;
	private String type;
	private String name;
	private int value;

	public Role(int id, String type, String name, int value) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
