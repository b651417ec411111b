/*
 * Lists installed apps that may use the network, each with a check box that adds or removes its
 * package name in DataStorage's allowed-app set. onCreateView builds an empty PackageAdapter and
 * fills it on a background thread, and populateList swaps in the sorted list on the UI thread. The
 * search widget narrows the rows through the adapter's ItemFilter, which always matches against
 * the full loaded list and replaces only the shown subset. Row clicks toggle the check box, and
 * only the check box callback writes to DataStorage.
 */
package com.briravel.vpn.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.briravel.vpn.DataStorage;
import com.briravel.vpn.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class AppfilterFragment extends Fragment implements AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private ListView mListView;
	private DataStorage dataStorage;
	private TextView mDefaultAllowTextView;
	private PackageAdapter mListAdapter;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The holder comes from the row's tag set in createOrRecycle. Toggling the box fires
		// onCheckedChanged, so a tap on the row and a tap on the box store the choice the same
		// way.
		AppViewHolder vh = (AppViewHolder) view.getTag();
		vh.checkBox.toggle();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag is the package name getView put on this box, so the callback updates the app the
		// row currently shows.
		String pkgName = (String) buttonView.getTag();
		if (isChecked) {
			dataStorage.addAppFilterAllowedApp(pkgName);
		} else {
			dataStorage.removeAppFilterAllowedApp(pkgName);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		changeDisallowText(dataStorage.isAppFilter());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataStorage = DataStorage.getInstance(getActivity().getApplicationContext());
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.allowed_apps, menu);
		MenuItem menuItem = menu.findItem(R.id.app_search_widget);
		SearchView searchView = (SearchView) menuItem.getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				mListView.setFilterText(query);
				mListView.setTextFilterEnabled(false);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				try {
					// The menu can be built before onCreateView has made the adapter, so a missing
					// adapter or filter turns the query into a no-op.
					if (mListAdapter != null) {
						Filter filter = mListAdapter.getFilter();
						if (filter != null) {
							filter.filter(newText);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				// Filtering with an empty string matches every app, since every label contains "",
				// so the full list comes back. Returning false keeps SearchView's own
				// clear-and-dismiss behaviour.
				mListView.clearTextFilter();
				mListAdapter.getFilter().filter("");
				return false;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.allowed_vpn_apps, container, false);
		try {
			mDefaultAllowTextView = (TextView) content.findViewById(R.id.default_allow_text);
			mListView = (ListView) content.findViewById(android.R.id.list);

			// The adapter starts empty, so the loading container set as the empty view shows until
			// populateList delivers its list.
			mListAdapter = new PackageAdapter(getActivity());
			mListView.setAdapter(mListAdapter);
			mListView.setOnItemClickListener(this);
			mListView.setEmptyView(content.findViewById(R.id.loading_container));
			// Listing packages and checking their permissions is slow, so it runs off the UI
			// thread. The loading view stays visible while the list is empty. The activity is taken
			// here, as getActivity() is null once the fragment is detached.
			final Activity activity = getActivity();
			new Thread(new Runnable() {
				@Override
				public void run() {
					mListAdapter.populateList(activity);
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	private void changeDisallowText(boolean value) {
		int textId = R.string.vpn_allow_radio;
		mDefaultAllowTextView.setText(textId);

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * mPackages is the full sorted list and mFilteredData is what the rows show. They are one
	 * object until a filter publishes a subset, and getCount, getItem and getView all read
	 * mFilteredData.
	 */
	class PackageAdapter extends BaseAdapter implements Filterable {
		private final PackageManager mPm;
		private final LayoutInflater mInflater;
		private Vector<ApplicationInfo> mPackages;
		private Vector<ApplicationInfo> mFilteredData;
		private ItemFilter mFilter = new ItemFilter();

		PackageAdapter(Context context) {
			mPm = context.getPackageManager();
			mInflater = LayoutInflater.from(context);
			mPackages = new Vector<ApplicationInfo>();
			mFilteredData = mPackages;
		}

		private void populateList(Activity context) {
			// The checks run in order. A package whose lower-cased name contains firefox, chrome
			// or safari is kept before any other check. Any other app needs the INTERNET
			// permission, must not share the uid of the "android" package, and must not run in
			// this app's own process.
			List<ApplicationInfo> apps = mPm.getInstalledApplications(PackageManager.GET_META_DATA);
			Vector<ApplicationInfo> filteredApps = new Vector<ApplicationInfo>();
			// If the "android" package cannot be looked up, ourUid stays 0 and the uid check
			// excludes apps running as uid 0 instead.
			int ourUid = 0;
			try {
				ApplicationInfo ourInfo = mPm.getApplicationInfo("android", PackageManager.GET_META_DATA);
				ourUid = ourInfo.uid;
			} catch (PackageManager.NameNotFoundException nnfe) {
			}
			for (ApplicationInfo app : apps) {
				String pkgName = app.packageName.toLowerCase();
				if (pkgName.contains("firefox") || pkgName.contains("chrome") || pkgName.contains("safari")) {
					filteredApps.add(app);
					continue;
				}
				if (mPm.checkPermission(Manifest.permission.INTERNET,
						app.packageName) != PackageManager.PERMISSION_GRANTED) {
					continue;
				}
				if (app.uid == ourUid) {
					continue;
				}
				if (app.processName.equals("com.briravel.vpn")) {
					continue;
				}
				filteredApps.add(app);
			}
			// DisplayNameComparator orders apps by the label the package manager reports, not by
			// package name.
			Collections.sort(filteredApps, new ApplicationInfo.DisplayNameComparator(mPm));
			// Both lists are replaced together, so any filter applied before loading finished is
			// dropped. They are replaced and the change announced on the UI thread.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPackages = filteredApps;
					mFilteredData = filteredApps;
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			return mFilteredData.size();
		}

		@Override
		public Object getItem(int position) {
			return mFilteredData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the package name's hash, so an app keeps the same id under any filter.
			return mFilteredData.get(position).packageName.hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row returns its old holder, so every field below is reset for the new
			// position.
			AppViewHolder vh = AppViewHolder.createOrRecycle(mInflater, convertView, parent);
			convertView = vh.rootView;
			vh.mInfo = mFilteredData.get(position);
			ApplicationInfo app = mFilteredData.get(position);
			CharSequence label = app.loadLabel(mPm);
			if (TextUtils.isEmpty(label))
				label = app.packageName;
			vh.appName.setText(label);
			vh.appIcon.setImageDrawable(app.loadIcon(mPm));
			// The tag is set before setChecked because a recycled box still has this fragment as
			// its listener, and setChecked may fire onCheckedChanged, which must see the package
			// now shown. The checked state comes from the stored set, so such a callback only
			// re-applies the state already stored.
			vh.checkBox.setTag(app.packageName);
			vh.checkBox.setChecked(dataStorage.getAppFilterAllowedApps().contains(app.packageName));
			vh.checkBox.setOnCheckedChangeListener(AppfilterFragment.this);
			return vh.rootView;
		}

		@Override
		public Filter getFilter() {
			return mFilter;
		}

		private class ItemFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				String filterString = constraint.toString().toLowerCase(Locale.getDefault());
				FilterResults results = new FilterResults();
				int count = mPackages.size();
				Vector<ApplicationInfo> nlist = new Vector<ApplicationInfo>(count);
				CharSequence filterableString;
				for (int i = 0; i < count; i++) {
					ApplicationInfo app = mPackages.get(i);
					filterableString = app.loadLabel(mPm);
					if (TextUtils.isEmpty(filterableString))
						filterableString = app.packageName;

					if (filterableString instanceof String) {
						if (((String) filterableString).toLowerCase(Locale.getDefault()).contains(filterString)) {
							nlist.add(app);
						}
					} else {
						if (filterableString.toString().toLowerCase(Locale.getDefault()).contains(filterString)) {
							nlist.add(app);
						}
					}
				}
				results.values = nlist;
				results.count = nlist.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// publishResults runs on the UI thread, so the shown list is swapped and the rows
				// redrawn there.
				mFilteredData = (Vector<ApplicationInfo>) results.values;
				notifyDataSetChanged();
			}
		}
	}

	static class AppViewHolder {
		public View rootView;
		public TextView appName;
		public ImageView appIcon;
		public CompoundButton checkBox;
		public ApplicationInfo mInfo;

		public static AppViewHolder createOrRecycle(LayoutInflater inflater, View convertView, ViewGroup parent) {
			AppViewHolder holder;
			// A new row stores its holder as the view's tag, and recycled views and onItemClick
			// read it back from there.
			if (convertView == null) {
				View v = inflater.inflate(R.layout.allowed_application_layout, parent, false);
				holder = new AppViewHolder();
				holder.rootView = v;
				try {
					holder.appName = (TextView) v.findViewById(R.id.app_name);
					holder.appIcon = (ImageView) v.findViewById(R.id.app_icon);
					holder.checkBox = (CompoundButton) v.findViewById(R.id.app_selected);
				} catch (Exception e) {
					e.printStackTrace();
				}
				v.setTag(holder);
			} else {
				holder = (AppfilterFragment.AppViewHolder) convertView.getTag();
			}
			return holder;
		}
	}
}
