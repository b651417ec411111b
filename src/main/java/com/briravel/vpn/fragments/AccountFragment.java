/*
 * Shows the signed-in account held in DataStorage and refreshes it from the server through
 * DoReloalAccount. onCreate fetches the shared DataStorage before onCreateView runs. onCreateView
 * starts a background reload when the last one is over 30 minutes old, binds the text views, and
 * then calls reloadData to fill them from stored values. The refresh menu item starts the same
 * reload on demand. Nothing in the task calls reloadData, so the shown values change only when
 * reloadData runs again.
 */
package com.briravel.vpn.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briravel.vpn.DataStorage;
import com.briravel.vpn.MainActivity;
import com.briravel.vpn.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AccountFragment extends Fragment {

	private DataStorage dataStorage;
	private TextView account_username;
	private TextView account_username_type;
	private TextView account_type_value;
	private TextView account_enddate_value;
	private TextView account_status_value;
	private TextView account_email_value;
	private TextView account_xu_value;
	private TextView improve_btn;
	/**
	 * Menu.FIRST is 1, so the refresh item's id is 1, the value onOptionsItemSelected matches.
	 */
	private final static int MENU_ACCOUNT_REFRESH = (Menu.FIRST + 0);

	private LinearLayout noteLayout;
	private TextView noteContent;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case MENU_ACCOUNT_REFRESH:
				// The reload posts the stored username and password, so it only starts for a
				// signed-in user; the item is consumed either way.
				if (dataStorage.isLogin()) {
					DoReloalAccount doReloadAccount1 = new DoReloalAccount(getActivity(), getActivity());
					doReloadAccount1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataStorage.getSSLUsername(), dataStorage.getSSLPassword());
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops any items already in the menu, so only the refresh item is shown,
		// pinned to the action bar by SHOW_AS_ACTION_ALWAYS.
		menu.clear();
		MenuItem itemRefresh = menu.add(0, MENU_ACCOUNT_REFRESH, 0, R.string.menu_add_profile).setIcon(R.drawable.ic_cached_white_24dp).setAlphabeticShortcut('f')
				.setTitleCondensed(getActivity().getString(R.string.add));
		itemRefresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rt = inflater.inflate(R.layout.account_fragment, container, false);
		long timeNow = System.currentTimeMillis();
		// 30 * 60 * 1000 is 1,800,000 ms. A reload starts only if more than 30 minutes have passed
		// since DoReloalAccount last stamped a finished reload; reopening the screen within that
		// window reuses the stored values.
		if (dataStorage.isLogin() && (timeNow - dataStorage.getLastReloadAccount() > 30 * 60 * 1000)) {
			DoReloalAccount doReloadAccount = new DoReloalAccount(getActivity(), getActivity());
			doReloadAccount.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, dataStorage.getSSLUsername(), dataStorage.getSSLPassword());
		}
		// The lookups and reloadData share one try block, so a failed lookup skips the rest but
		// the inflated layout is still returned.
		try {

			account_username = (TextView) rt.findViewById(R.id.account_username);
			account_username_type = (TextView) rt.findViewById(R.id.account_username_type);
			account_type_value = (TextView) rt.findViewById(R.id.account_type_value);
			account_enddate_value = (TextView) rt.findViewById(R.id.account_enddate_value);
			account_status_value = (TextView) rt.findViewById(R.id.account_status_value);
			account_email_value = (TextView) rt.findViewById(R.id.account_email_value);
			account_xu_value = (TextView) rt.findViewById(R.id.account_xu_value);
			improve_btn = (TextView) rt.findViewById(R.id.improve_btn);
			noteLayout = (LinearLayout) rt.findViewById(R.id.noteLayout);
			noteContent = (TextView) rt.findViewById(R.id.noteContent);

			improve_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// The cast assumes the host is MainActivity, and any other host throws
						// into the catch below. The tab index is stored before gobackHome, so it
						// is already in DataStorage when that navigation runs.
						if (getActivity() != null) {
							dataStorage.setDefaultTab(2);
							((MainActivity) getActivity()).gobackHome();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			reloadData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt;
	}

	/**
	 * It is public and guarded on getActivity(), so it can run again after a reload. It must run
	 * after onCreateView has bound the views, or the outer catch swallows the failure.
	 */
	public void reloadData() {
		try {
			if (getActivity() != null) {
				account_username.setText(dataStorage.getSSLUsername());
				account_username.setTextColor(Color.RED);
				String username_type = getActivity().getResources().getString(R.string.account_type_free);
				String username_type_basic = getActivity().getResources().getString(R.string.account_type_basic);
				String username_type_game_vip = getActivity().getResources().getString(R.string.account_type_game_vip);
				String username_type_premium = getActivity().getResources().getString(R.string.account_type_premium);
				dataStorage.updateAccountPack();
				// Pack values map as 0 free, 1 basic, 2 premium and 3 game VIP; any other value
				// falls through and keeps the free label.
				switch (dataStorage.getAccountPackValue())
				{
					case 0:
						break;
					case 1:
						username_type = username_type_basic;
						break;
					case 2:
						username_type = username_type_premium;
						break;
					case 3:
						username_type = username_type_game_vip;
						break;
				}
				account_username_type.setText(username_type);
				String accountEnddate = dataStorage.getAccountEnddate();
				account_type_value.setText(getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()) + " " + username_type);
				// "0000-00-00" marks an account with no end date, and it is shown as the unlimited
				// string rather than as a date.
				if (accountEnddate.equals("0000-00-00")) {
					account_enddate_value.setText(getActivity().getResources().getString(R.string.account_end_date_unlimited));
				} else {
					account_enddate_value.setText(accountEnddate);
				}
				// Any positive value shows the active string in green; zero or a negative value
				// shows the blocked string in red.
				if (dataStorage.getAccountCheckMember() > 0) {
					account_status_value.setText(getActivity().getResources().getString(R.string.account_status_active));
					account_status_value.setTextColor(Color.parseColor("#007e00"));
				} else {
					account_status_value.setText(getActivity().getResources().getString(R.string.account_status_blocked));
					account_status_value.setTextColor(Color.RED);
				}
				account_email_value.setText(dataStorage.getAccountEmail());
				account_xu_value.setText(String.valueOf(dataStorage.getAccountXu()) + " VND");

				// check het han
				try {
					SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
					// The end date parses to the midnight that starts it in the default time zone,
					// so the note already shows during the end day itself. The unlimited marker is
					// excluded explicitly, and a string that fails to parse leaves the note's
					// visibility unchanged.
					Date endDate = fm.parse(accountEnddate);
					if ((new Date()).after(endDate) && !accountEnddate.equals("0000-00-00")) {
						noteContent.setText(getActivity().getResources().getString(R.string.expired_note));
						noteLayout.setVisibility(View.VISIBLE);
					} else {
						noteLayout.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DataStorage must be set here, before onCreateView and the menu callbacks use it;
		// setHasOptionsMenu makes the fragment receive onCreateOptionsMenu.
		dataStorage = DataStorage.getInstance(getActivity().getApplicationContext());
		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
