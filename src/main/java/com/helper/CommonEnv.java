package com.helper;

/**
 * Credentials of the token service (csp_wechat/api/auth/login): the request carries apiUser,
 * apiPass and the upper-case MD5 of apiUser + apiPass + apiSecret + timestamp.
 */
public class CommonEnv {
    public static String apiUser = "API_USER_PLACEHOLDER";
    public static String apiPass = "API_PASS_PLACEHOLDER";
    public static String apiSecret = "API_SECRET_PLACEHOLDER";
}
