/*
 * Wraps Commons HttpClient 3 for one-shot text GET and POST requests. getString and postString
 * fill in a default charset and hand off to executeRequest. executeRequest builds a fresh client,
 * applies the charset and timeouts, follows up to five redirects by calling itself with default
 * timeouts, and decodes the body as a string. Failures, including non-200 statuses other than 3xx,
 * end in null rather than an exception, so callers only check for null.
 */
package com.mireto.sdk.ranking.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * commons HttpClient相关操作封装
 *
 */
public class HttpClientUtil {

    /**
     * These millisecond values are used whenever a caller passes a timeout of zero or less, and
     * always for redirected requests.
     */
    private static int DEFAULT_CONNECT_TIMEOUT = 3000;
    private static int DEFAULT_SO_TIMEOUT = 3000;
    private static int MAX_REDIRECTS = 5;



    public static String getString(String url, String encode,int timeout_connection,int timeout_so) {
        String result = null;
        try {
        	// A null charset falls back to the JVM's file.encoding property.
        	if(encode==null){encode=System.getProperty("file.encoding");}
            result =executeRequest(url, null, false,encode,timeout_connection,timeout_so,0);
        } catch (Exception e) {
        	Log.e("HttpClient", "-----------get error: " + e.getMessage());
        }
        return result;
    }


    public static String postString(String url, NameValuePair[] params, String encode,int timeout_connection,int timeout_so) {
        String result = null;
        try {
        	if(encode==null){encode=System.getProperty("file.encoding");}
            // Each non-null value is rewritten in place in the caller's array: its bytes in the
            // platform charset are decoded as encode. A null params array throws, and the method
            // then returns null.
            for (int i = 0; i < params.length; i++) {
                if(params[i].getValue()!=null){
                   params[i].setValue(new String(params[i].getValue().getBytes(), encode));
                }
            }
            result = executeRequest(url, params, true,encode,timeout_connection,timeout_so,0);
        } catch (Exception e) {
        	Log.e("HttpClient", "-----------post error: " + e.getMessage());
        }
        return result;
    }
    
	/**
	 * Entry point for redirect hops, so a follow-up request uses the 3000 ms defaults rather than
	 * the caller's timeouts.
	 */
	private static String requestWithDefaultTimeout(String url, NameValuePair[] params,boolean isPost,String charSet,int redirects) {
    	return executeRequest(url,params,isPost,charSet,DEFAULT_CONNECT_TIMEOUT,DEFAULT_SO_TIMEOUT,redirects);
    }

    /**
     * redirects counts the hops already followed; the first call passes 0.
     */
    private static String executeRequest(String url, NameValuePair[] params,boolean isPost,String charSet,int timeout_connection,int timeout_so,int redirects) {
    	// A new client per call means no connection or cookie state is shared between requests.
    	HttpClient client = new HttpClient();
    	
    	//设置编码
    	client.setParams(paramEncodeSet(charSet));
    	
    	//设置httpconnection超时
        if(timeout_connection<=0){
        	client.getHttpConnectionManager().getParams().setConnectionTimeout(DEFAULT_CONNECT_TIMEOUT);
        }else{
        	client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout_connection);
        }
        //设置SoTimeout超时
        if(timeout_so<=0){
        	client.getHttpConnectionManager().getParams().setSoTimeout(DEFAULT_SO_TIMEOUT);
        }else{
        	client.getHttpConnectionManager().getParams().setSoTimeout(timeout_so);
        }
                                                                              
        HttpMethod method;
        if (isPost) {
            method = new PostMethod(url);
        }else{
            method = new GetMethod(url);
        }
        
        String result=null;
        try {// 该行必须写在访问网络之前
        	
        	method.getParams().setParameter(
                    HttpMethodParams.HTTP_CONTENT_CHARSET, charSet);
            // Retries a failed request up to three times, but not once it has been fully sent.
            method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
                    new DefaultHttpMethodRetryHandler(3, false));
        	
        	//设置请求参数
        	if(isPost){
	        	if(params!=null){
	        		((PostMethod)method).setRequestBody(params);
	        	}
            }else{
            	if(params!=null){
            		// For GET the pairs become the query string.
            		method.setQueryString(params);
            	}
            }
        	
            
            int statusCode = client.executeMethod(method);
            Log.d("HttpClient", method.getStatusLine().toString());
            // For 301, 302, 303 and 307 with a Location header, the target is fetched again with
            // the same method and params. Starting at 0, the fifth hop is made from redirects 4,
            // and a sixth redirect response, seen with redirects 5, yields null.
            if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY
                    || statusCode == HttpStatus.SC_MOVED_PERMANENTLY
                    || statusCode == HttpStatus.SC_SEE_OTHER
                    || statusCode == HttpStatus.SC_TEMPORARY_REDIRECT) {
                // 从头中取出转向的地址
                Header locationHeader = method.getResponseHeader("Location");
                if (locationHeader != null) {
                    String location = locationHeader.getValue();
                    Log.d("HttpClient", "-----------The page was redirected to:" + location);
                    method.releaseConnection();
                    return redirects < MAX_REDIRECTS ? requestWithDefaultTimeout(location, params, isPost, charSet, redirects + 1) : null;
                }
                // Without a Location header, the body of the 3xx response itself is read and
                // returned below.
                Log.d("HttpClient", "-----------Location field value is null.");
            } else if (statusCode != HttpStatus.SC_OK) {
            	Log.d("HttpClient", "Method failed: " + method.getStatusLine());
            	return null;
            }
            InputStream in = method.getResponseBodyAsStream();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int readByte = -1;
            // Reads one byte at a time and buffers the whole body in memory before decoding it
            // with charSet.
            while ((readByte = in.read()) != -1) {
            	bo.write(readByte);
            }
            bo.flush();
            result=bo.toString(charSet);
            bo.close();
            in.close();
            
        }catch (HttpException e){
        	Log.e("HttpClient", "-----------Fatal protocol violation: "+ e.getMessage());
        }catch (NoRouteToHostException e) { 
        	Log.e("HttpClient", "-----------Fatal no route to host error: "+ e.getMessage());
        }catch (UnknownHostException e){
        	Log.e("HttpClient", "-----------Fatal unknown  host error: "+ e.getMessage());
        }catch (SocketException e){
        	Log.e("HttpClient", "-----------Fatal unknown  host error: "+ e.getMessage());
        } catch (IOException e) {
        	Log.e("HttpClient", "-----------Fatal transport error: "+ e.getMessage());
        }catch (Exception e) {
        	Log.e("HttpClient", "-----------Fatal error: " + e.getMessage());
        }finally {
        	// Runs on every path, including the early returns inside the try.
        	method.releaseConnection();
        }
        return result;
    }
//封装参数编码
    private static HttpClientParams paramEncodeSet(String encodeSet){
    	
    	HttpClientParams params=new HttpClientParams();
    	params.setUriCharset(encodeSet);
    	params.setContentCharset(encodeSet);
    	params.setHttpElementCharset(encodeSet);
    	params.setCredentialCharset(encodeSet);
    	return params;
    }

    /**
     * Fetches args[0] as UTF-8 with the default timeouts (0 selects them) and logs the page.
     */
    public static void main(String[] args) {
        try {
            String page = HttpClientUtil.getString(args[0], "UTF-8",0,0);
            Log.i("HttpClient", page);
        } catch (Exception e) {
           Log.e("HttpClient", e.toString());
        }
    }
}
