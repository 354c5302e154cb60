/*
 * Change notice carrying the operation kind, table key and affected row count.
 */
package com.bradavan.lock.db;

public class DBMessage {

	public static enum DBCrud {
		Add, Delete, Modify, Query
	}

	public DBCrud dbCrud;

	public String table;

	public int count;

	public Object object;
}
