/*
 * Sends a purchase receipt to a verification server in the background and applies the returned
 * account data on the UI thread. doInBackground takes nine receipt fields, encrypts each with
 * MCrypt, hex-encodes them and POSTs them as a form. It returns the response body on HTTP 200,
 * otherwise a marker or error text, and sets http_ok only in the success case. onPostExecute
 * parses the body only when http_ok is set: it stores the decrypted account fields in DataStorage,
 * may disconnect an expired connection, shows the server's message on failure, and then asks
 * MainActivity to show view 0.
 */
package com.briravel.vpn;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoVerifyReceipt extends AsyncTask<String, String, String> {
    private static final String TAG_SUCCESS = "success", TAG_ACCOUNT = "account", TAG_VIP = "vip", TAG_END_DATE = "end_date", TAG_ACTIVE = "active",
            TAG_EMAIL = "email", TAG_GAME = "game", TAG_XU = "xu", TAG_MESSAGE = "message";
    /**
     * The endpoint can be overridden with a system property; otherwise the built-in address is
     * used.
     */
    public static final String url_verify = System.getProperty("briravel.verify.url", "https://api.service.example/verify_receipt_android.php");
    private Context mContext;
    private MainActivity mActivity;
    private URL url = null;
    private HttpURLConnection conn;
    /**
     * Hex-encoded encrypted values for the current run, sent as form fields; they start empty.
     */
    private String username = "", orderId = "", packageName = "", productId = "", purchaseTime="", purchaseState = "", developerPayload = "", purchaseToken = "", purchaseTimeMilis = "";
    private DataStorage dataStorage;
    /**
     * Set only after a 200 response has been read. onPostExecute relies on it to tell a JSON body
     * from an error string, since both arrive as the same result String.
     */
    private boolean http_ok = false;

    public DoVerifyReceipt(MainActivity activity, Context context) {
        mActivity = activity;
        mContext = context;
        dataStorage = DataStorage.getInstance(mContext.getApplicationContext());
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.i("xnvpn", "doverifyreceipt");
        // Cleared before the run so that a stale flag cannot make onPostExecute parse an error
        // message as JSON.
        http_ok = false;
    }

    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    /**
     * Two uppercase hex digits per byte, high nibble first; e.g. {0x0F, 0xA0} gives "0FA0".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns the signed byte (0xA0 is -96) into 0..255 (160) before the
            // nibbles are split.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }


    @Override
    protected String doInBackground(String... params) {
        try {
            url = new URL(url_verify);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return e.getMessage();
        }
        try {
            MCrypt mCrypt = new MCrypt();
            // params must hold at least nine entries in the order username, orderId, packageName,
            // productId, purchaseTime, purchaseState, developerPayload, purchaseToken,
            // purchaseTimeMilis. Fewer entries throw, and the catch returns the exception message.
            byte[] username_encrypted = mCrypt.encrypt(params[0]);
            byte[] orderId_encrypted = mCrypt.encrypt(params[1]);
            byte[] packageName_encrypted = mCrypt.encrypt(params[2]);
            byte[] productId_encrypted = mCrypt.encrypt(params[3]);
            byte[] purchaseTime_encrypted = mCrypt.encrypt(params[4]);
            byte[] purchaseState_encrypted = mCrypt.encrypt(params[5]);
            byte[] developerPayload_encrypted = mCrypt.encrypt(params[6]);
            byte[] purchaseToken_encrypted = mCrypt.encrypt(params[7]);
            byte[] purchaseTimeMilis_encrypted = mCrypt.encrypt(params[8]);

            username = bytesToHex(username_encrypted);
            orderId = bytesToHex(orderId_encrypted);
            packageName = bytesToHex(packageName_encrypted);
            productId = bytesToHex(productId_encrypted);
            purchaseTime = bytesToHex(purchaseTime_encrypted);
            purchaseState = bytesToHex(purchaseState_encrypted);
            developerPayload = bytesToHex(developerPayload_encrypted);
            purchaseToken = bytesToHex(purchaseToken_encrypted);
            purchaseTimeMilis = bytesToHex(purchaseTimeMilis_encrypted);


            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 5000 ms; a timeout surfaces as an exception
            // message result.
            conn.setReadTimeout(5000 );
            conn.setConnectTimeout( 5000 );
            conn.setRequestMethod( "POST" );

            conn.setDoInput( true );
            conn.setDoOutput( true );

            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("username", username)
                    .appendQueryParameter("orderId", orderId)
                    .appendQueryParameter("packageName", packageName)
                    .appendQueryParameter("productId", productId)
                    .appendQueryParameter("purchaseTime", purchaseTime)
                    .appendQueryParameter("purchaseState", purchaseState)
                    .appendQueryParameter("developerPayload", developerPayload)
                    .appendQueryParameter("purchaseToken", purchaseToken)
                    .appendQueryParameter("purchaseTimeMilis", purchaseTimeMilis);
            // getEncodedQuery yields the percent-encoded body name=value&...; hex values contain
            // only 0-9 and A-F, so they pass through unchanged.
            String query = builder.build().getEncodedQuery();
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            conn.connect();

        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }

        try {
            int response_code = conn.getResponseCode();
            if (response_code == HttpURLConnection.HTTP_OK) {
                InputStream input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuilder result = new StringBuilder();
                String line;

                // Lines are joined without separators, which is enough for a JSON body.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }

                http_ok = true;
                return (result.toString());

            } else {
                // Non-200 codes return this text with http_ok still false, so onPostExecute skips
                // parsing.
                return ("unsuccessful");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        } finally {
            // Runs after the request on every path, releasing the connection.
            conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (http_ok) {
                JSONObject jsonObj = new JSONObject(result);
                // Success value 1 means an account array whose first element is used; any other
                // value leads to the message branch.
                if (jsonObj.getInt(TAG_SUCCESS) == 1) {
                    JSONArray accounts = jsonObj.getJSONArray(TAG_ACCOUNT);
                    JSONObject c = accounts.getJSONObject(0);
                    MCrypt mCrypt2 = new MCrypt();
                    // Each account field arrives encrypted and is decrypted here. vip, game and
                    // active must decode to integers, or Integer.valueOf throws and the outer
                    // catch skips the rest, including displayView.
                    String vipRC = new String(mCrypt2.decrypt(c.getString(TAG_VIP)));
                    String gameRC = new String(mCrypt2.decrypt(c.getString(TAG_GAME)));
                    String endDateRC = new String(mCrypt2.decrypt(c.getString(TAG_END_DATE)));
                    String activeRC = new String(mCrypt2.decrypt(c.getString(TAG_ACTIVE)));
                    String emailRC = new String(mCrypt2.decrypt(c.getString(TAG_EMAIL)));
                    String xuRC = new String(mCrypt2.decrypt(c.getString(TAG_XU)));

                    dataStorage.updateAccountInfo(Integer.valueOf(vipRC), Integer.valueOf(gameRC), endDateRC, Integer.valueOf(activeRC), emailRC, xuRC);

                    // The stored end date is checked against now only when a connection is active
                    // or pending and the protocol value is 2.
                    if ((dataStorage.getVpnState() == VpnState.CONNECTED || dataStorage.getVpnState() == VpnState.CONNECTING || dataStorage.getVpnState() == VpnState.WAITING_FOR_NET) && dataStorage.getCurrentServerProtocol() == 2) {

                        String enddate = null;
                        Date enddateDate = null;
                        try {
                            enddate = dataStorage.getAccountEnddate();
                            // The all-zero date is treated as no end date and skipped.
                            if (!enddate.equals("0000-00-00")) {

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                // Parsing yields the start of that day in the default time zone,
                                // so any moment on the end day itself already counts as after it
                                // and triggers a disconnect.
                                enddateDate = format.parse(enddate);
                                Date now = new Date();
                                if (now.after(enddateDate)) {
                                    VpnConnector vpnConnector = VpnConnector.getInstance(mContext.getApplicationContext());
                                    vpnConnector.disconnect();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    Log.i("xnvpn", "doverifyreceipt finish");
                    // Recorded only after a successful account update.
                    dataStorage.updateLastReloadAccount();
                } else {
                    // getString throws if message is absent; the outer catch absorbs this before
                    // displayView runs.
                    String message = jsonObj.getString(TAG_MESSAGE);
                    if (mContext != null && message != null && !message.isEmpty()) {
                        try {
                            // Failures while building or showing the dialog are caught so that
                            // they do not skip the view switch below.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(message);
                            builder.setCancelable(true);
                            builder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert11 = builder.create();
                            alert11.show();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }

            // Runs after both branches and when http_ok is false, unless an earlier step threw
            // into the outer catch.
            if(mActivity!=null){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.displayView(0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
