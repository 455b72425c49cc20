/*
 * List adapter over the offline map manager's cities in progress, followed by those downloaded,
 * kept in one combined list. notifyDataChange rebuilds that list from the manager and has to be
 * called again whenever the manager's state changes. Rows are bound by
 * OfflineListAdapter.getCityView, and taps reuse its startOrPause or open a dialog offering an
 * update check or removal for downloaded cities.
 */
package com.brameria.pedometer.offlinemap.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: cities being downloaded, then those already downloaded. A running row is paused or
 * resumed by a tap; a downloaded row offers an update check or removal.
 */
public class OfflineDownloadedAdapter extends BaseAdapter {

	private Context mContext;
	private OfflineMapManager amapManager;
	private List<OfflineMapCity> cityList = new ArrayList<OfflineMapCity>();

	public OfflineDownloadedAdapter(Context context, OfflineMapManager amapManager) {
		mContext = context;
		this.amapManager = amapManager;
		// The list is filled at construction, so the adapter has rows before any manager callback
		// arrives.
		notifyDataChange();
	}

	/**
	 * Reloads both lists from the manager and redraws.
	 */
	public void notifyDataChange() {
		// Cleared first so repeated calls do not duplicate cities.
		cityList.clear();
		cityList.addAll(amapManager.getDownloadingCityList());
		// Downloading cities come first, downloaded cities after them, in the manager's own order.
		cityList.addAll(amapManager.getDownloadOfflineMapCityList());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever notifyDataChange reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OfflineMapCity city = cityList.get(position);
		convertView = OfflineListAdapter.getCityView(mContext, city, convertView);
		// Reattached on every bind so a recycled row acts on the city it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is read at tap time, not bind time, so a download finished since the
				// last redraw already gets the dialog.
				if (city.getState() == OfflineListAdapter.SUCCESS) {
					showDownloadedDialog(city.getCity());
				} else {
					OfflineListAdapter.startOrPause(amapManager, city);
				}
			}
		});
		return convertView;
	}

	/**
	 * The dialog is keyed by city name, the same name the manager calls take.
	 */
	private void showDownloadedDialog(final String name) {
		new AlertDialog.Builder(mContext).setTitle(name)
				.setItems(new String[] { "检查更新", "删除" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Results arrive through the manager's onCheckUpdate and onRemove.
						if (which == 0) {
							amapManager.updateOfflineCityByName(name);
						} else {
							amapManager.remove(name);
						}
					}
				}).show();
	}
}
