/*
 * Reads one value from this application's manifest meta-data and returns its toString form, e.g.
 * an integer entry as its digits. It returns null when there is no meta-data, no such key, or the
 * lookup fails.
 */
package com.mireto.sdk.ranking.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

public class MetaDataUtil {
	public static String getMetaData(Context context,String key){
		String value=null;
		try {
			Bundle bundle=context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData;
			Object gotvalue=bundle==null?null:bundle.get(key);
			if(gotvalue!=null){
				value=gotvalue.toString();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
}
