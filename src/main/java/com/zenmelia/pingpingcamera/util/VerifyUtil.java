/*
 * Checks strings against fixed regular expressions, and counts null as invalid.
 */
package com.zenmelia.pingpingcamera.util;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class VerifyUtil {

    /**
     * 手机号: 11 digits starting with 13-19.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }

    /**
     * 邮箱
     */
    public static boolean isValidEmail(String email) {
        return email != null
                && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }
}
