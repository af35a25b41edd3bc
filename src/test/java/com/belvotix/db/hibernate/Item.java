/*
 * Plain bean the Hibernate tests persist: a Long id, a name and a quantity, with a no-argument
 * constructor and a two-argument one that leaves id null.
 */
package com.belvotix.db.hibernate;

/** Mapped by Item.hbm.xml. */
public class Item {

	private Long id;

	private String name;

	private int qty;

	public Item() {
	}

	public Item(String name, int qty) {
		this.name = name;
		this.qty = qty;
	}

	public Long getId() { return id; }

	public void setId(Long id) { this.id = id; }

	public String getName() { return name; }

	public void setName(String name) { this.name = name; }

	public int getQty() { return qty; }

	public void setQty(int qty) { this.qty = qty; }
}
