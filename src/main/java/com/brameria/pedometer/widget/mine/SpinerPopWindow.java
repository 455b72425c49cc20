/*
 * Popup window used as a dropdown list. The constructor inflates a layout containing a ListView,
 * and init sets a wrap-content size, focus and outside-touch handling, and wires item clicks.
 * Callers give it a SpinerAdapter through setAdatper and get the clicked position through
 * IOnItemSelectListener. The popup closes itself before notifying the listener.
 */
package com.brameria.pedometer.widget.mine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brameria.pedometer.R;

public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView listview;
    private SpinerAdapter mAdapter;
    private IOnItemSelectListener mItemSelectListener;
    private View view;

    public SpinerPopWindow(Context context) {
        super(context);
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.listview, null);
        // The content view is set before init, because init looks up the ListView inside it.
        this.setContentView(view);
        init();
    }

    public void setAdatper(SpinerAdapter adapter) {
        mAdapter = adapter;
        // The list view has to exist first, so this only works after the constructor has run init.
        listview.setAdapter(mAdapter);
    }

    private void init() {

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets PopupWindow handle outside touches and the back key on older
        // Android versions; without it, setOutsideTouchable does not take effect there.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        // A focusable popup takes key events, so the back key closes it instead of reaching the
        // Activity.
        this.setFocusable(true);
        listview = (ListView) view.findViewById(R.id.listview);
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The popup is dismissed before notifying, so the listener runs with the popup already
        // closed and can reopen it if needed.
        dismiss();
        if (mItemSelectListener != null) {
            // Only the clicked row position is passed on; the listener reads any item data from
            // its own adapter.
            mItemSelectListener.onItemClick(arg2);
        }
    }

    public void setItemListener(IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }
}
