/*
 * Static helpers: a reflective resource id lookup in the app's R classes, a device UUID built from
 * telephony and settings ids, and a download URL built from an APK name; they share no state.
 */
package com.mireto.sdk.ranking.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mireto.mobile.qkad.AdConfig;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceUtil {
	/**
	 * For "R.id.button" the class part is "id" and the field is "button". The end index is the
	 * next dot's offset in the remainder plus 2, so exactly one character must precede the first
	 * dot. Failures are logged and 0 is returned.
	 */
	public static int getResourceIdFromPath(Context c, String id_path) {
		String class_name = id_path.substring(id_path.indexOf(".") + 1,
				id_path.substring(id_path.indexOf(".") + 1).indexOf(".") + 2);
		String id_name = id_path.substring(id_path.lastIndexOf(".") + 1);
		int id = 0;
		try {
			Class<?> idClass = Class.forName(c.getPackageName() + ".R$" + class_name);
			Field field = idClass.getField(id_name);
			id = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {
			Log.e("getIdByReflection error", e.getMessage());
		}
		return id;
	}
	public static int getResourceId(Context c,String class_name,String id_name) {
		int id = 0;
		try {
			Class<?> idClass = Class.forName(c.getPackageName() + ".R$" + class_name);
			Field field = idClass.getField(id_name);
			id = Integer.parseInt(field.get(field.getName()).toString());
		} catch (Exception e) {
			Log.e("getIdByReflection error", e.getMessage());
		}
		return id;
	}
    public static String getDeviceUuid(Context context) {   
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);   
              
        final String tmDevice, tmSerial, androidId;   
        // Prefixing "" turns any null into the text "null", so the hashCode calls below cannot
        // fail.
        tmDevice = "" + tm.getDeviceId();   
    	tmSerial = "" + tm.getSimSerialNumber();   
        androidId = "" + Settings.Secure.getString(context.getContentResolver(),   
                  Settings.Secure.ANDROID_ID);   
  
        // The Android id's hash fills the high 64 bits. The device id hash and the unsigned SIM
        // serial hash fill the upper and lower 32 bits of the low half.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));   
        return deviceUuid.toString();   
    }   
    
    public static String buildUrl(String apkname){
    	String enc_name=URLEncoder.encode(apkname);
    	// Strips the extension, so "my game.apk" becomes "my+game"; a name without a dot makes
    	// substring throw.
    	enc_name = enc_name.substring(0, enc_name.lastIndexOf("."));
    	return AdConfig.BASE_URL+"/"+ enc_name;
    }
    
}
