/*
 * Posts the stored username and password to the account endpoint and applies the answer to
 * DataStorage. doInBackground sends a form-encoded POST and returns the body, setting http_ok only
 * after a 200 reply is fully read; on failure it returns a message that onPostExecute ignores.
 * onPostExecute runs on the UI thread and parses the JSON. A success code of 1 stores the
 * decrypted account fields, saves the credentials again and may drop an active VPN connection if
 * the account has expired; any other code removes the account and drops an active connection. Both
 * branches end by stamping the reload time that AccountFragment checks.
 */
package com.briravel.vpn.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.briravel.vpn.DataStorage;
import com.briravel.vpn.MCrypt;
import com.briravel.vpn.VpnConnector;
import com.briravel.vpn.VpnState;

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

public class DoReloalAccount extends AsyncTask<String, String, String> {

	/**
	 * conn is shared between the send and receive steps, so the finally block can disconnect it
	 * after the response.
	 */
	private HttpURLConnection conn;
	private DataStorage dataStorage;
	private Activity mActivity;
	private URL url = null;
	/**
	 * These are kept from the task's arguments so onPostExecute can save them with
	 * updateSSLAccount once the reply succeeds.
	 */
	private String username = "";
	private String password = "";
	/**
	 * It is reset in onPreExecute and set only after a full 200 body is read. When it is false,
	 * the result holds an error message or "unsuccessful" and is never parsed.
	 */
	private boolean http_ok = false;
	private Context mContext;

	// The setting briravel.account.url points the older login at this machine.
	public static final String url_login = System.getProperty("briravel.account.url", "https://account.example/lo_ca_g_aa_fg_in_1_54_abbc_hhgk_ddhhff_oocc_dd_mm.php");

	/**
	 * success is a top-level integer; the other keys are read from the first object of the account
	 * array, and each value is passed through MCrypt.decrypt.
	 */
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_ACCOUNT = "account";
	private static final String TAG_VIP = "vip";
	private static final String TAG_GAME = "game";
	private static final String TAG_END_DATE = "end_date";
	private static final String TAG_ACTIVE = "active";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_XU = "xu";

	public DoReloalAccount(Activity mActivity, Context mContext) {
		super();
		this.mActivity = mActivity;
		this.mContext = mContext;
		this.dataStorage = DataStorage.getInstance(this.mContext.getApplicationContext());
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.i("xnvpn", "doreloadaccount");
		http_ok = false;
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			url = new URL(url_login);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return e1.getMessage();
		}

		try {
			// args[0] must be the username and args[1] the password, the order both calls in
			// AccountFragment use.
			username = args[0];
			password = args[1];
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// The pair becomes a URL-encoded form body such as username=a&password=b, with
			// reserved characters percent-encoded. Opening the output stream already connects, so
			// the later connect() call has no further effect.
			Uri.Builder builder = new Uri.Builder()
					.appendQueryParameter("username", username)
					.appendQueryParameter("password", password);
			String query = builder.build().getEncodedQuery();

			OutputStream os = conn.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os, "UTF-8"));
			writer.write(query);
			writer.flush();
			writer.close();
			os.close();

			conn.connect();
		} catch (IOException e1) {
			e1.printStackTrace();
			return e1.getMessage();
		}

		try {
			int response_code = conn.getResponseCode();
			if (response_code == HttpURLConnection.HTTP_OK) {
				InputStream input = conn.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(input));
				StringBuilder result = new StringBuilder();
				String line;
				// readLine drops line breaks, so a multi-line body is joined into one string
				// before JSON parsing.
				while ((line = reader.readLine()) != null) {
					result.append(line);
				}
				http_ok = true;

				// Pass data to onPostExecute method
				return result.toString();
			} else {
				return "unsuccessful";
			}
		} catch (IOException e) {
			e.printStackTrace();
			return e.getMessage();
		} finally {
			// This runs after the request was sent on each path: the 200 reply, any other status,
			// and a read failure.
			conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(String result) {

		try {
			if (http_ok) {
				JSONObject jObj = new JSONObject(result);
				int success = jObj.getInt(TAG_SUCCESS);
				if (success == 1) {
					JSONArray jArr_account = jObj.getJSONArray(TAG_ACCOUNT);
					JSONObject jObj_account = jArr_account.getJSONObject(0);
					MCrypt mcrypt = new MCrypt();

					/* Decrypt */
					String vip = new String(
							mcrypt.decrypt(jObj_account.getString(TAG_VIP)));
					String game = new String(
							mcrypt.decrypt(jObj_account.getString(TAG_GAME)));

					String end_date = new String(
							mcrypt.decrypt(jObj_account.getString(TAG_END_DATE)));
					String active = new String(
							mcrypt.decrypt(jObj_account.getString(TAG_ACTIVE)));
					String email = new String(
							mcrypt.decrypt(jObj_account.getString(TAG_EMAIL)));
					String xu = new String(
							mcrypt.decrypt(jObj_account.getString(TAG_XU)));
					// Integer.valueOf throws on a non-numeric value. The outer catch then skips
					// storing anything and leaves the reload time unstamped, so the next visit to
					// the account screen tries again.
					dataStorage.updateAccountInfo(Integer.valueOf(vip),
							Integer.valueOf(game), end_date,
							Integer.valueOf(active), email, xu);

					dataStorage.updateSSLAccount(username, password);

					// The expiry disconnect applies only when the current server protocol is 2 and
					// the VPN is connected, connecting or waiting for a network. As in
					// AccountFragment, the unlimited marker is skipped, and any moment after the
					// midnight that starts the end date counts as expired.
					if ((dataStorage.getVpnState() == VpnState.CONNECTED
							|| dataStorage.getVpnState() == VpnState.CONNECTING
							|| dataStorage.getVpnState() == VpnState.WAITING_FOR_NET)) {
						if (dataStorage.getCurrentServerProtocol() == 2) {
							try {
								String accountEnddate = dataStorage.getAccountEnddate();

								if (!accountEnddate.equals("0000-00-00")) {
									SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
									Date endDate = fm.parse(accountEnddate);
									if (((new Date()).after(endDate))) {
										VpnConnector.getInstance(mContext.getApplicationContext()).disconnect();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// Any success value other than 1, such as 0, clears the stored account and
					// drops an active or pending connection.
					dataStorage.removeAccount();
					if (dataStorage.getVpnState() == VpnState.CONNECTED
							|| dataStorage.getVpnState() == VpnState.CONNECTING
							|| dataStorage.getVpnState() == VpnState.WAITING_FOR_NET) {
						try {
							VpnConnector.getInstance(mContext.getApplicationContext()).disconnect();
						} catch (Exception e6) {
							e6.printStackTrace();
						}
					}
				}
				Log.d("xnvpn", "doreloadaccount finish");
				// The time is stamped in both branches, so AccountFragment's 30-minute gate counts
				// from the last reload that got an answer.
				dataStorage.updateLastReloadAccount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
