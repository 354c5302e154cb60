/*
 * String keys naming tables, which DBManager uses as message keys.
 */
package com.bradavan.lock.db;

public interface Table {
	String Device = "Device";
	String GateWay = "gateway";
}
