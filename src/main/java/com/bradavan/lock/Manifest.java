/*
 * Declares the app's JPush message permission name as a constant.
 */
package com.bradavan.lock;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.bradavan.lock.permission.JPUSH_MESSAGE";
  }
}
