package com.bradavan.lock.app;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels for the type codes the server sends.
 */
public class Constant {

    /** AlertMessageList.type → label. */
    public static Map<String, String> alertTypeMap = new HashMap<>();

    /** OpenRecordList.open_type → label. */
    public static Map<String, String> openTypeMap = new HashMap<>();

    /** Lock user type ("1" password, "2" fingerprint, "4" door card) → label. */
    public static Map<String, String> deviceUserTypeMap = new HashMap<>();

    static {
        alertTypeMap.put("1", "防撬报警");
        alertTypeMap.put("2", "试错报警");
        alertTypeMap.put("3", "低电量报警");
        alertTypeMap.put("4", "胁迫报警");

        openTypeMap.put("1", "密码开门");
        openTypeMap.put("2", "指纹开门");
        openTypeMap.put("3", "刷卡开门");
        openTypeMap.put("4", "远程开门");
        openTypeMap.put("5", "临时密码开门");

        deviceUserTypeMap.put("1", "密码");
        deviceUserTypeMap.put("2", "指纹");
        deviceUserTypeMap.put("4", "门卡");
    }
}
