/*
 * Registers and removes message receivers under string keys.
 */
package com.bradavan.lock.db;

import com.bradavan.lock.msg.MessgeReciever;

public interface DataBaseObserver {
	void addObserver(String key, MessgeReciever observer);

	void removeObserver(String key);

}
