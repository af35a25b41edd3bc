/*
 * Bean for one row of table item, with a no-argument constructor and a two-argument one used for
 * EditForm's colors.
 */
package example;

public class Item {
	private int id;
	private String name;

	public Item() {
	}

	public Item(int id, String name) {
		this.id = id;
		this.name = name;
	}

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
}
