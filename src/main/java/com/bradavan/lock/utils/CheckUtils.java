/*
 * Checks form input, showing a toast and returning false when a check fails, and detects
 * characters outside a set of allowed ranges.
 */
package com.bradavan.lock.utils;

import android.content.Context;
import android.text.TextUtils;

import lock.dtston.com.library.tools.MyToast;

public class CheckUtils {


    public static boolean validaPswLeghth(Context context, String password) {
        // A password of exactly 6 characters passes.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            MyToast.show(context, "密码长度必须大于6");
            return false;
        } else {
            return true;
        }
    }

    public static boolean vertyfyPhone(Context context, String phone) {
        if (!RegexUtils.isMobileSimple(phone)) {
            MyToast.show(context, "请输入正确的手机号码");
            return false;
        } else {
            return true;
        }
    }

    public static boolean vertyCheckCode(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            MyToast.show(context, "请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * source must not be null, and each UTF-16 char is checked on its own.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                //判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    // 不属于普通字符范围的字符视为表情字符
    public static boolean isEmojiCharacter(char codePoint) {
        // A char value tops out at 0xFFFF, so characters above that are seen as surrogate halves
        // in 0xD800–0xDFFF; these lie outside every range and return true. Control characters such
        // as 0x1, and the values 0xFFFE and 0xFFFF, also return true.
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
