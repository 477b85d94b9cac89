/*
 * Stand-in for the ad SDK's settings. The real AdConfig lies outside this
 * project; here BASE_URL points at this machine.
 */
package com.mireto.mobile.qkad;

public class AdConfig {
	public static String BASE_URL = "http://localhost:8080";
}
