/*
 * Runs one GET or POST through HttpClientUtil on its own thread with UTF-8 and 5 s connect and 10
 * s socket timeouts, firing both listener callbacks on that thread. params are used only for POST.
 */
package com.mireto.sdk.ranking.utils;

import com.mireto.sdk.ranking.inter.LoadingListener;

import org.apache.commons.httpclient.NameValuePair;

public class HttpRequestThread extends Thread {
	String	url;
	NameValuePair[] params;
	boolean useGet;
	LoadingListener listener;
	public HttpRequestThread(boolean useGet,String url,NameValuePair[] params,LoadingListener listener){
		this.useGet=useGet;
		this.url=url;
		this.params=params;
		this.listener=listener;
	}
	@Override
	public void run() {
		super.run();
		listener.OnLoadingStart();
		String result;
		if(useGet){
			result=HttpClientUtil.getString(url, "UTF-8",5000, 10000);
		}else{
			result=HttpClientUtil.postString(url, params, "UTF-8",5000, 10000);
		}
		// Any non-null body, even an empty one, counts as success and becomes the description.
		if(result==null){
			listener.OnLoadingFinished(false, null);
		}else{
			listener.OnLoadingFinished(true, result);
		}
	}
	
}
