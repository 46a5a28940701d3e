/*
 * Holds shared constants: the API base URL ending in a slash, a page size of 10, and string keys
 * whose values equal their own names.
 */
package com.jalralio.zuqiu;

public class MyConstants {

    public final static String HOST = "http://appapi.example/v1_1/";

    public static final int PAGE_SIZE = 10;

    public static final String ACCOUNT_NUMBER = "ACCOUNT_NUMBER";
    public static final String USER_ID = "USER_ID";
    public static final String MOBILE = "MOBILE";
    public static final String HEAD = "HEAD";

    public static final String APP_ACCOUNT = "APP_ACCOUNT";
    public static final String SECRET = "SECRET";
    public static final String USER_PHOTO = "USER_PHOTO";
}
