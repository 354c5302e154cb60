package com.bradavan.lock.utils;

import java.util.TreeMap;

/**
 * Map whose keys iterate in their natural sorted order, so request parameters are signed in a
 * stable order.
 */
public class SortMap<K, V> extends TreeMap<K, V> {
}
