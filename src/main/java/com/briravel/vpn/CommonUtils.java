/*
 * Stateless static helpers used across the app. Password-based AES-GCM: generateKey derives a
 * 16-byte key that encodeData and decodeData take as raw. Formatters turn milliseconds and byte
 * counts into display strings. A blocking HTTP GET returns the body as JSON. Root checks test
 * build tags, known su paths and a which lookup.
 */
package com.briravel.vpn;

import android.os.Build;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Encode, Decode usename, crypt, convert object...
 */
public class CommonUtils {
	private final static String TAG = "briravel";
	private static final String NOT_AVAILABLE = "--N/A--";
	
	public static byte[] generateKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchProviderException {
		// The salt is the UTF-8 bytes of TAG. A fixed salt means the same password always yields
		// the same key, which lets data encrypted earlier be decrypted later from the password
		// alone.
		byte[] salt = TAG.getBytes("UTF-8");
		
		// PBKDF2 with a fixed salt: the same password always gives the same 128-bit key.
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 128);
		try {
			// 10000 iterations of PBKDF2-HMAC-SHA1 produce a 128-bit (16-byte) key, an AES-128 key
			// usable by encodeData and decodeData. An invalid spec is rethrown as
			// NoSuchAlgorithmException, so callers handle one checked type.
			SecretKey skey = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec);
			byte[] key = skey.getEncoded();
			
			return key;
		} catch (InvalidKeySpecException e) {
			throw new NoSuchAlgorithmException(e);
		}
	}
	
	/**
	 * 
	 * @param raw byte array of 16 bytes. 
	 * @param clear
	 * @return encoded string: a random 12-byte IV, then the AES-GCM ciphertext
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeyException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws IOException
	 */
	public static String encodeData(byte[] raw, byte[] clear) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		byte[] iv = new byte[12];
		// A fresh random IV on every call means encrypting the same text twice gives different
		// output. The IV is stored with the ciphertext so decodeData can recover it.
		new SecureRandom().nextBytes(iv);
		
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new GCMParameterSpec(128, iv));
		// GCM appends a 16-byte authentication tag, so the output is 12 IV bytes plus the clear
		// length plus 16. For example, 5 clear bytes give 33 bytes before Base64.
		byte[] encrypted = cipher.doFinal(clear);
		byte[] ivAndEncrypted = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, ivAndEncrypted, 0, iv.length);
		System.arraycopy(encrypted, 0, ivAndEncrypted, iv.length, encrypted.length);
		
		// Flag 0 is Base64.DEFAULT, which inserts line breaks. decodeData decodes with the same
		// flag, so the two stay compatible.
		String result = android.util.Base64.encodeToString(ivAndEncrypted, 0);
		return result;
	}

	/**
	 * 
	 * @param raw byte array of 16 bytes. 
	 * @param encrypted encoded string, as encodeData gives it
	 * @return Decoded string
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws IOException
	 */
	public static String decodeData(byte[] raw, String encrypted) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, IOException {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        byte[] ivAndEncrypted = android.util.Base64.decode(encrypted, 0);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The first 12 decoded bytes are the IV and the rest is ciphertext plus tag. A wrong key
        // or altered data fails tag verification and throws instead of returning garbage.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new GCMParameterSpec(128, ivAndEncrypted, 0, 12));
        byte[] decrypted = cipher.doFinal(ivAndEncrypted, 12, ivAndEncrypted.length - 12);
        
        // The bytes are turned into a String with the platform default charset.
        return new String(decrypted);
	}
	
	public static String computeMd5Hash(String input) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		
		// getBytes uses the platform default charset, so non-ASCII input hashes as encoded by that
		// charset.
		byte[] messageDigest = md.digest(input.getBytes());

		// BigInteger drops leading zero digits; for example, a digest starting with byte 0x0A
		// prints as "a..." and is padded back to "0a..." to keep 32 hex chars.
		String hash = new BigInteger(1, messageDigest).toString(16);
		// Zero pad to the full 32 chars
		while (hash.length() < 32) {
			hash = "0" + hash;
		}
		
		return hash;
	}
	
	/**
	 * 
	 * In va Chuyen ve dinh dang thong thuong
	 * 
	 * @param dn
	 * @return
	 */
	public static String getStandardDN(String dn) {
		if(dn == null || dn.length()==0) {
			return null;
		}
		dn = dn.trim();
		// A slash-separated DN such as "/C=US/O=Org/CN=name" splits into ["", "C=US", "O=Org",
		// "CN=name"]. Pieces without "=" (here the empty first one) are dropped and the rest are
		// joined with commas, giving "C=US,O=Org,CN=name".
		String[] fields = dn.split("/");
		StringBuilder result = new StringBuilder();
		
		if(fields.length>1) {
			for(int i=0;i<fields.length-1;i++) {
				if(fields[i].trim().contains("="))
				{
					result.append(fields[i].trim());
					result.append(",");
				}
			}
		}
		
		if(fields[fields.length-1].trim().contains("=")) {
			result.append(fields[fields.length-1].trim());
		}
		
		return result.toString();
	}
	
	/**
	 * Tien ich chuyen ra gio phut va giay nhiem vu
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String convertDurationToString(long milliseconds) {
		Integer ZERO = 0;
		if (milliseconds == 0) { //Chua bit gi' het a
			return String.format("%02d:%02d:%02d", ZERO, ZERO, ZERO);
		}
		// Seconds and minutes wrap at 60 but hours do not. For example, 3723500 ms gives 3723 % 60
		// = 3 s, 62 % 60 = 2 min and 1 h, so "01:02:03"; 90000000 ms gives "25:00:00".
		long seconds = milliseconds/1000;
		seconds = seconds%60;
				
		long minutes = milliseconds/(1000*60);
		minutes = minutes%60;
				
		long hours = milliseconds/(1000*60*60);
				
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	/**
	 * Convert time in milliseconds to time of day (HH:mm:ss) in string
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String convertTimeToString(long milliseconds) {
		Date result;
		if (milliseconds == 0) { //Chua bit gi' het a
			return NOT_AVAILABLE;
		}
		result = new Date(milliseconds);

		// Calendar.getInstance uses the device's default time zone, so the result is the local
		// wall-clock time of that instant.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		String date_str = String.format("%02d:%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
				
		return date_str;
	}
	
	/**
	 * Convert number of bytes to string type (GB, MB, KB,...)
	 * 
	 * Bytes can be returned on String type
	 * 
	 * @param bytes
	 * @return
	 */
	public static String convertBytesToString(long bytes) {
		long tb = 1L << 40;
        long gb = 1L << 30;
        long mb = 1L << 20;
        long kb = 1L << 10;
        
        String result = null;
        
        // Zero and negative counts print as "0 B". For any count of at least 1 the final divider 1
        // always matches, so the loop always sets result.
        if (bytes < 1) {
            return "0 B";
        }
        
        long[] dividers = new long[] { tb, gb, mb, kb, 1 };
        String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        
        // The largest unit whose size does not exceed the count is chosen. For example, 1536 bytes
        // is below 1 MB but at least 1 KB, so it prints as 1536 / 1024 = "1.5 KB".
        for (int i = 0; i < dividers.length; i++) {
            long divider = dividers[i];
            if (bytes >= divider) {
                result = CommonUtils.format(bytes, divider, units[i]);
                break;
            }
        }
        
        return result;
	}
	
	 public static String format(long bytes, long divider, String unit) {
        double result = (double) (bytes);
        if (divider > 1) result /= (double) divider;
        // Up to two decimals with grouping separators and trailing zeros dropped, for example 1.25
        // stays "1.25" and 2.0 becomes "2". The separators follow the default locale.
        DecimalFormat df = new DecimalFormat("#,##0.##");
        return df.format(result) + " " + unit;
    }
	
	/**
	 * Get json object from server
	 * 
	 * @param url
	 * @return
	 */
	public static JSONObject getJSONObjectFromURL(String url) throws IOException, JSONException {  
		URL jsonurl = new URL(url);  
		HttpURLConnection urlConnection= (HttpURLConnection) jsonurl.openConnection();  
		urlConnection.setRequestMethod("GET");  
		// Both timeouts are 15 seconds. The call blocks the caller for the whole exchange, so it
		// belongs off the main thread.
		urlConnection.setReadTimeout(15000);  
		urlConnection.setConnectTimeout(15000);  
		urlConnection.setDoOutput(true);  
		urlConnection.connect();  
		
		BufferedReader br = null;  
		String data = null;  
		String line = new String();
		StringBuilder builder = new StringBuilder();
		
		try {
			// For an error HTTP status, getInputStream throws IOException, so only successful
			// bodies are parsed.
			br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));  
			while ((line = br.readLine()) != null) {  
				builder.append(line + "\n");  
			}  
		} finally {
			// The reader is closed and the connection released in finally even when reading
			// throws.
			if (br != null) br.close();
			urlConnection.disconnect();
		}
		
		data = builder.toString();
		
		// The whole body must be a single JSON object; anything else throws JSONException.
		JSONObject jObj = new JSONObject(data);
		return jObj;
	}
	
	 /**
     * device rooted?
     * @return true if so
     */
    public static boolean isDeviceRooted() {
        // Short-circuit order runs the cheap build-tag check first and spawns a process only if
        // the file checks also fail.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }

    /**
     * check one
     * @return true if so
     */
    private static boolean checkRootMethod1(){
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * check two
     * @return true if so
     */
    private static boolean checkRootMethod2(){
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

        for(String path : paths){
            // Any one of these su paths existing counts as rooted.
            if((new File(path)).exists()){
                return true;
            }
        }
        
        return false;
    }

    /**
     * check three
     * @return true if so
     */
    private static boolean checkRootMethod3(){
    	Process process = null;
    	
        try {
        	// If which prints any line, su is on the path. Any failure, including which being
        	// absent, counts as not rooted, and the process is destroyed in finally.
        	process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if(process != null){
                process.destroy();
            }
        }
    }
    
    /**
     * 
     * Runs su and tries to write a test file; rooted unless su exits with 255.
     * 
     * @return
     */
    @SuppressWarnings("unused")
	public static boolean requestRootPermission() {
    	boolean rooted = false;
    	
		try {
			Process process = Runtime.getRuntime().exec("su");
	
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			// The commands go to su's stdin; "exit" ends the shell so waitFor can return.
			os.writeBytes("echo \"Do I have root?\" >/system/sd/temporary.txt\n");
	
			// Close the terminal
			os.writeBytes("exit\n");
			os.flush();
			try {
	    		
				process.waitFor();
	    		
	            // Only exit code 255 counts as not rooted; any other code, even from a failed
	            // write, counts as rooted. An exception while starting or waiting on su counts as
	            // not rooted.
	            if (process.exitValue() != 255) {
	                rooted = true;
	            } else {
	               rooted = false;
	            }
	        } catch (InterruptedException e) {
	           rooted = false;
	        }
		} catch (IOException e) {
			rooted = false;
		}
		
		return rooted;
    }
}
