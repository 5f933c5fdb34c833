/*
 * Plain holder for a news link's id, price and name; every setter stores its value as given, with
 * no checks.
 */
package com.pelmedex.ibidu7082;

/**
 * Id, price and name of one news link.
 */
public final class NewsLink {

	/**
	 * id has a setter but no getter in this class.
	 */
	private int id;
	private int price;
	private String name;

	public final void setId(int id) {
		this.id = id;
	}

	public final int getPrice() {
		return this.price;
	}

	public final void setPrice(int price) {
		this.price = price;
	}

	public final String getName() {
		return this.name;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
