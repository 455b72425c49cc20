/*
 * Expandable list adapter over the offline map manager's provinces, each group's children being
 * that province's cities. Tapping a downloaded city shows a toast; tapping any other city calls
 * startOrPause. getCityView and startOrPause are static and package-visible so
 * OfflineDownloadedAdapter uses the same row binding and tap behaviour. isOpen records which
 * groups are expanded, updated by the list's expand and collapse callbacks, and picks each group's
 * arrow.
 */
package com.brameria.pedometer.offlinemap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.brameria.pedometer.R;
import com.brameria.pedometer.main.show.PedometerToast;

import java.util.List;

/**
 * 全部城市: provinces as groups, their cities as children. Tapping a city starts or resumes its
 * download, or pauses a running one.
 */
public class OfflineListAdapter extends BaseExpandableListAdapter implements
		ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

	/** City states as the offline map manager reports them. */
	static final int LOADING = 0, PAUSE = 3, SUCCESS = 4;

	private List<OfflineMapProvince> provinceList;
	private OfflineMapManager amapManager;
	private Context mContext;
	/**
	 * One flag per province, sized once in the constructor, so provinceList must not grow
	 * afterwards.
	 */
	private boolean[] isOpen;

	public OfflineListAdapter(List<OfflineMapProvince> provinceList, OfflineMapManager amapManager, Context context) {
		this.provinceList = provinceList;
		this.amapManager = amapManager;
		mContext = context;
		// All groups start marked closed until onGroupExpand reports otherwise.
		isOpen = new boolean[provinceList.size()];
	}

	@Override
	public int getGroupCount() {
		return provinceList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return provinceList.get(groupPosition).getCityList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return provinceList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return provinceList.get(groupPosition).getCityList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions within the list, hence not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Group rows are inflated once and rebound from the province at each call.
			convertView = View.inflate(mContext, R.layout.offlinemap_group, null);
		}
		((TextView) convertView.findViewById(R.id.group_text)).setText(provinceList.get(groupPosition).getProvinceName());
		((ImageView) convertView.findViewById(R.id.group_image)).setImageResource(isOpen[groupPosition] ? R.drawable.downarrow : R.drawable.rightarrow);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final OfflineMapCity city = (OfflineMapCity) getChild(groupPosition, childPosition);
		convertView = getCityView(mContext, city, convertView);
		// Rebound every time so a recycled row acts on the city it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (city.getState() == SUCCESS) {
					// The toast stays for 2000 ms.
					PedometerToast.show(mContext, city.getCity() + "已下载", 2000);
				} else {
					startOrPause(amapManager, city);
				}
			}
		});
		return convertView;
	}

	/**
	 * Binds a city row (offlinemap_child): name and size in MB, state text and the action icon.
	 */
	static View getCityView(Context context, OfflineMapCity city, View convertView) {
		// The size is bytes divided by 1024 twice, one decimal: 15728640 bytes reads "15.0M".
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.offlinemap_child, null);
		}
		((TextView) convertView.findViewById(R.id.name_size)).setText(city.getCity() + "  "
				+ String.format("%.1fM", city.getSize() / 1024.0 / 1024.0));
		String status = "";
		// States other than the three handled keep an empty status and the download icon.
		int icon = R.drawable.offlinearrow_download;
		switch (city.getState()) {
		case LOADING:
			status = "下载中 " + city.getcompleteCode() + "%";
			icon = R.drawable.offlinearrow_stop;
			break;
		case PAUSE:
			status = "暂停中 " + city.getcompleteCode() + "%";
			icon = R.drawable.offlinearrow_start;
			break;
		case SUCCESS:
			status = "已下载";
			// 0 marks "no icon": a downloaded city shows only its status text.
			icon = 0;
			break;
		default:
			break;
		}
		((TextView) convertView.findViewById(R.id.download_progress_status)).setText(status);
		ImageView image = (ImageView) convertView.findViewById(R.id.download_status_image);
		// GONE frees the icon's space; it is made visible again when a recycled row shows another
		// state.
		image.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
		// The resource is set only when there is an icon, since 0 is not a drawable.
		if (icon != 0) {
			image.setImageResource(icon);
		}
		return convertView;
	}

	/**
	 * A running download is paused; any other city is downloaded, which also resumes a paused
	 * one.
	 */
	static void startOrPause(OfflineMapManager amapManager, OfflineMapCity city) {
		if (city.getState() == LOADING) {
			// pause is called without the city, on the manager itself.
			amapManager.pause();
		} else {
			// The same call starts a new download and resumes a paused one.
			amapManager.downloadByCityName(city.getCity());
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Arrows follow these flags only if this adapter is registered as the list's expand and
		// collapse listener.
		isOpen[groupPosition] = true;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		isOpen[groupPosition] = false;
	}
}
