/*
 * Holds a comparison table. When order has length 3, a row reads {cell, cell, cell, id, warn}, so
 * every row is order.length + 2 long.
 */
package com.velmeza.le.model;

import java.util.List;

/**
 * A comparison table: column titles, each column's sort state (default/up/down) and the rows.
 * A row holds the shown cells, then the entity id at [order.length] and the warn flag after it.
 */
public class ContrastTable {
	private String[] table;
	private String[] order;
	private List<String[]> content;

	public String[] getTable() {
		return table;
	}

	public String[] getOrder() {
		return order;
	}

	public List<String[]> getContent() {
		return content;
	}
}
