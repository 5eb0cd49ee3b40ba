/*
 * Public-field holder with no logic; NetReporter reads only url from the ConfigLoader result.
 */
package com.jalbedor.sdk;

public class ConfigInfo {
	public String appId;
	public String sdkId;
	public String sign;
	public String callTime;
	public String apiId;
	public String url;
	public String apiList;
	public String callResult;
	public String name;
	public long timestamp;
}
