package com.bradavan.lock.http.httpbean;

/**
 * Reply body type of an ApiServer endpoint that nothing calls; no fields are read.
 */
public class RefreshAccessToken {
}
