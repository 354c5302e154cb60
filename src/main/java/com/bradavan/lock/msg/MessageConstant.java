/*
 * Four distinct int codes, spaced a hundred apart, held as interface constants.
 */
package com.bradavan.lock.msg;

public interface MessageConstant {
    int MSG_NICK_NAME = 100;
    int MSG_USER_ICON = 200;
    int MSG_ADDRESS = 300;
    int MSG_MQTT = 400;
}
