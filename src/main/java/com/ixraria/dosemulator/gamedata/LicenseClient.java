/*
 * Builds a hashed hardware id from device identifiers and sends it in form-encoded POST requests
 * to a licensing server, turning the HTTP status and JSON reply into a yes or no. checkActivation
 * and activate fill in the form fields and call sendRequest, which checks for a network, posts the
 * form and maps the status. For activation with a non-empty JSON reply, it reposts the same form
 * with an OAuth header built from the returned token and judges the second reply instead.
 * getDeviceId computes the id once and caches it, and parseJsonResponse turns reply bodies into
 * JSON for both steps.
 */
package com.ixraria.dosemulator.gamedata;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixraria.dosemulator.AppConfig;
import com.ixraria.dosemulator.DosBoxLauncher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseClient {

    /**
     * Base address; sendRequest appends the request path, which here is always "licensing".
     */
    private final String serverUrl = "https://licensing.example/";
    /**
     * Sent as the User-Agent on every request.
     */
    private final String userAgent = "ExampleClient/1.0 (YOUR_CLIENT_KEY)";
    private DosBoxLauncher launcher = null;
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Cached hardware id, filled on the first getDeviceId call and reused afterward.
     */
    private String deviceId = null;

    @SuppressLint("NewApi")
	public LicenseClient(DosBoxLauncher dosBoxLauncher) {
        launcher = dosBoxLauncher;
        
        // Above API 17 the adapter comes from the BluetoothManager service, otherwise from the
        // static default. On a device without Bluetooth it can be null, which getDeviceId checks
        // before reading the address.
        if (Build.VERSION.SDK_INT > 17) {
        	bluetoothAdapter = ((BluetoothManager) launcher.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        else {
        	bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }

    /**
     * Returns null when the body can't be opened, decoded, read or parsed, and sendRequest treats
     * null as a failed request.
     */
    private JSONObject parseJsonResponse(HttpResponse response) {
        JSONObject json = null;
        HttpEntity entity = response.getEntity();
        InputStream is = null;

        try {
            is = entity.getContent();
        } catch (IOException e) {
            if (AppConfig.DEBUG) Log.e("DosEmulator", "Get HTTP response content " + e.toString(), e);
        } catch (IllegalStateException e) {
            if (AppConfig.DEBUG) Log.e("DosEmulator", "Get HTTP response content " + e.toString(), e);
        }

        if (is != null) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
            } catch (UnsupportedEncodingException e) {
                if (AppConfig.DEBUG) Log.e("DosEmulator", "JSON BufferedReader " + e.toString(), e);
                return json;
            }

            StringBuilder sb = new StringBuilder();
            String line = null;

            try {
                // Lines are rejoined with a newline between them but none after the last, so a
                // one-line body passes through unchanged.
                line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                    if (line != null) {
                        sb.append("\n");
                    }
                }
            } catch (IOException e) {
                if (AppConfig.DEBUG) Log.e("DosEmulator", "Reading HTTP response " + e.toString(), e);
                return json;
            }

            try {
                // The body must be a JSON object; an array or plain text leaves the result null.
                json = new JSONObject(sb.toString());
            } catch (JSONException e) {
                if (AppConfig.DEBUG) Log.e("DosEmulator", "JSON " + e.toString(), e);
            }

            try {
                is.close();
            } catch (IOException e) {
                if (AppConfig.DEBUG) Log.e("DosEmulator", "Closing InputStream " + e.toString(), e);
            }
        }

        return json;
    }

    private boolean sendRequest(String requestPath, String acceptHeader, List<NameValuePair> nvps, boolean isActivation) {
        // Without an active network no request is made and the result is false.
        if (!isNetworkConnected()) {
            if (AppConfig.DEBUG) Log.i("DosEmulator", "Network not connected!");
            return false;
        }
        else {
            if (AppConfig.DEBUG) Log.i("DosEmulator", "SENDDATA");

            HttpPost httpPost = new HttpPost(serverUrl + requestPath);
            HttpResponse response = null;
            String serverToken = null;
            String serverTokenName = null;
            String xOauth = "";

            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nvps));
            } catch (UnsupportedEncodingException e) {
                if (AppConfig.DEBUG) Log.e("DosEmulator", "HTTP POST set entity " + e.toString(), e);
                return false;
            }

            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Accept", acceptHeader);
            httpPost.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);

            HttpClient httpclient = new DefaultHttpClient();

            try {
                response = httpclient.execute(httpPost);
            } catch (ClientProtocolException e) {
                if (AppConfig.DEBUG) Log.e("DosEmulator", "HTTP POST request " + e.toString(), e);
            } catch (IOException e) {
                if (AppConfig.DEBUG) Log.e("DosEmulator", "HTTP POST request " + e.toString(), e);
            }

            if (response == null) {
                return false;
            }

            int responseCode = response.getStatusLine().getStatusCode();
            if (AppConfig.DEBUG) Log.i("DosEmulator", "Server response code: " + responseCode);

            // 204, and 200 outside activation, count as success; 402 and every other code count as
            // failure, and only activation looks inside a 200 body.
            switch (responseCode) {
            case HttpStatus.SC_NO_CONTENT: //204
                return true;

            case HttpStatus.SC_PAYMENT_REQUIRED: //402
                return false;

            case HttpStatus.SC_OK: //200
                // A license check accepts any 200 without reading the body.
                if (!isActivation) return true;

                JSONObject json = parseJsonResponse(response);
                if (json == null) {
                    return false;
                }
                else {
                    // An empty JSON object on activation counts as success with no second request.
                    if (json.length() == 0) {
                        return true;
                    } 
                    else {
                        if (AppConfig.DEBUG) Log.i("DosEmulator", "JSON data received with length: " + json.length());

                        JSONArray names = json.names();
                        try {
                            // Keys whose names contain "token" are picked up; if several match,
                            // the last one in names() order wins.
                            for (int i = 0; i < names.length(); i++) {
                                if (names.getString(i).contains("token")) {
                                    serverToken = json.getString(names.getString(i));
                                    serverTokenName = names.getString(i);;
                                }
                            }
                        } catch (JSONException e) {
                            if (AppConfig.DEBUG) Log.e("DosEmulator", "JSON parsing " + e.toString(), e);
                            return false;
                        }

                        // E.g. a reply {"access_token":"abc"} gives the header value OAuth
                        // access_token="abc".
                        xOauth = "OAuth " + serverTokenName + "=\"" + serverToken + "\"";
                        httpPost.setHeader("Authorization", xOauth);
                        if (AppConfig.DEBUG) Log.i("DosEmulator", "OAuth header set");

                        HttpResponse response2 = null;
                        try {
                            // Reposts the same form body on the same client, now carrying the
                            // Authorization header.
                            response2 = httpclient.execute(httpPost);
                        } catch (ClientProtocolException e) {
                            if (AppConfig.DEBUG) Log.e("DosEmulator", "Second POST request " + e.toString(), e);
                        } catch (IOException e) {
                            if (AppConfig.DEBUG) Log.e("DosEmulator", "Second POST request " + e.toString(), e);
                        }

                        if (response2 == null) {
                            return false;
                        }

                        int responseCode2 = response2.getStatusLine().getStatusCode();
                        if (AppConfig.DEBUG) Log.i("DosEmulator", "2nd response code: " + responseCode2);

                        if (responseCode2 == HttpStatus.SC_OK) { //200
                            JSONObject json2 = parseJsonResponse(response2);
                            if (json2 == null) {
                                return false;
                            }
                            // Only a second 200 with an empty JSON object counts as activated; any
                            // other code, or a non-empty body, returns false.
                            if (json2.length() == 0) {
                                return true;
                            }
                            else {
                                if (AppConfig.DEBUG) Log.i("DosEmulator", "Failed! JSON length: " + json2.length());
                            }
                        }
                        return false;
                    }
                }

            default:
                return false;
            }
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any active network entry counts as connected.
        if(cm.getActiveNetworkInfo() == null) {
            return false;
        }
        return true;
    }

    public String getDeviceId() {
    	// The id is computed once per client and then served from the cache.
    	if (deviceId != null && deviceId.length() > 0) {
    		return deviceId;
    	}

    	//telephony device ID
        TelephonyManager tm = (TelephonyManager) launcher.getSystemService(Context.TELEPHONY_SERVICE);

        //IMEI
        String szImei = "";
        if (tm.getDeviceId() != null) {
        	szImei = tm.getDeviceId();
        }
        if (AppConfig.DEBUG) Log.i("DosEmulator", "szImei: " + szImei);

        //other Android stuff, derived static system information (15)
		String m_szDevIDShort = "35" +
		(Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
		(Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
		(Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
		(Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
		(Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
		(Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
		(Build.USER.length() % 10); //13 digits
        if (AppConfig.DEBUG) Log.i("DosEmulator", "szDevIDShort: " + m_szDevIDShort);

        //Android ID
        String m_szAndroidID = Settings.Secure.getString(launcher.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (AppConfig.DEBUG) Log.i("DosEmulator", "szAndroidID: " + m_szAndroidID);

        //WiFi MAC address
        WifiManager wm = (WifiManager) launcher.getSystemService(Context.WIFI_SERVICE);
        String m_szWLANMAC = "";
        if (wm.getConnectionInfo().getMacAddress() != null) {
        	m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
        }
        if (AppConfig.DEBUG) Log.i("DosEmulator", "szWLANMAC: " + m_szWLANMAC);

        //BT MAC address
        String m_szBTMAC = "";
        if (bluetoothAdapter != null) {
        	if (bluetoothAdapter.getAddress() != null) {
		        m_szBTMAC = bluetoothAdapter.getAddress();
        	}
        }
        if (AppConfig.DEBUG) Log.i("DosEmulator", "szBTMAC: " + m_szBTMAC);

        //create a full ID from all device settings above
        String m_szLongID = szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
        MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
        // MD5 yields 16 bytes, which the loop turns into 32 hex characters.
        byte p_md5Data[] = m.digest();

        String m_szUniqueID = new String();
        for (int i=0; i<p_md5Data.length; i++) {
            int b =  (0xFF & p_md5Data[i]);

            // Pads bytes below 0x10 so that each byte takes two characters, e.g. 0x0A becomes "0a"
            // rather than "a".
            if (b <= 0xF) {
                m_szUniqueID+="0";
            }
            m_szUniqueID+=Integer.toHexString(b);
        }

        // Uppercasing with a fixed locale keeps the id the same whatever the device's default
        // locale.
        deviceId = m_szUniqueID.toUpperCase(Locale.ENGLISH);
        if (AppConfig.DEBUG) Log.i("DosEmulator", "Device ID: " + deviceId);

        return deviceId;
    }

    /**
     * Posts the sku and hardware_id as a plain check; a 200 or 204 reply returns true.
     */
    public boolean checkActivation(String cid) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>(2);
        nvps.add(new BasicNameValuePair("sku", cid));
        nvps.add(new BasicNameValuePair("hardware_id", getDeviceId()));

        if (AppConfig.DEBUG) Log.i("DosEmulator", "Check activation");
        return sendRequest("licensing", "*/*", nvps, false);
    }

    public boolean activate(String key, String cid) {
        // An empty key fails at once, without contacting the server.
        if (key.length() == 0) {
            return false;
        }

        List<NameValuePair> nvps = new ArrayList<NameValuePair>(3);
        nvps.add(new BasicNameValuePair("product_key", key));
        nvps.add(new BasicNameValuePair("hardware_id", getDeviceId()));
        nvps.add(new BasicNameValuePair("sku", cid));

        if (AppConfig.DEBUG) Log.i("DosEmulator", "Perform activation");
        // Passing true makes sendRequest parse a 200 body and run the token step.
        return sendRequest("licensing", "application/json", nvps, true);
    }
    
    /**
     * Hands this client and the key to a new ActivationTask and starts it with a null parameter
     * array.
     */
    public void startActivationTask(String activationKey) {
    	ActivationTask at = new ActivationTask(this, activationKey);
    	at.execute((Void[]) null);
    }
}
