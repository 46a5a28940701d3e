/*
 * Holds the address of the page the main screen loads.
 */
package com.jalralio.zuqiu.http.api;

public class HttpApi {

    public static final String WWW_URL = "http://appapi.example/www/index.html";
}
