/*
 * Image header made of a CustomViewPager sized to the screen width and a row of dots. Each
 * constructor inflates the layout and injects views, then init sizes the pager and attaches the
 * page listener. setData rebuilds the dots and one NetWorkImageView per URL, then sets
 * MyPagerAdapter, which hands out those prebuilt views by position. On page selection the dots are
 * recoloured, with gray marking the current page and white the others.
 */
package com.brameria.pedometer.widget.mine;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brameria.pedometer.R;
import com.brameria.pedometer.framework.cacheimage.NetWorkImageView;
import com.brameria.pedometer.util.DensityUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MyViewPager extends LinearLayout {
    @ViewInject(R.id.subViewPager)
    private CustomViewPager subViewPager;
    @ViewInject(R.id.ll_points)
    private LinearLayout ll_points;//点
    private List<NetWorkImageView> netWorkImageViews = new ArrayList<NetWorkImageView>();
    private MyPagerAdapter pagerAdapter;
    private RelativeLayout.LayoutParams img_param;
    /**
     * Stays 0 with the XML constructor. A positive value fixes the pager height and also skips
     * FIT_XY and full-size layout params on the images.
     */
    private int mHeight;
    private Activity mContext;
    /**
     * Kept so the page listener can map a position to a dot index and loop over the dots.
     */
    private List<String> img_list;

    public MyViewPager(Context context) {
        this(context, null);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_header_view, this,
                true);
        ViewUtils.inject(this);
        init();
    }

    public MyViewPager(Context context, int height) {
        super(context);
        mContext = (Activity) context;
        LayoutInflater.from(mContext).inflate(R.layout.home_header_view, this,
                true);
        ViewUtils.inject(this);
        mHeight = height;
        init();
    }

    private void init() {
        pagerAdapter = new MyPagerAdapter();
        // One params object shared by every image view when no fixed height is set.
        img_param = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams parh = new RelativeLayout.LayoutParams(
                DensityUtil.getScreenWidth(mContext), mHeight > 0 ? mHeight : LayoutParams.MATCH_PARENT);//fix height
        subViewPager.setLayoutParams(parh);
        subViewPager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * @method 用url设置图片
     */
    public void setData(List<String> img_list) {
        // A null or empty list returns early and leaves the previous images and dots on screen.
        if (null == img_list || img_list.isEmpty()) {
            return;
        }
        // Dots and image views from an earlier call are cleared before the new ones are added.
        ll_points.removeAllViews();
        netWorkImageViews.clear();
        this.img_list = img_list;
        for (int i = 0; i < img_list.size(); i++) {
            View view = View.inflate(mContext, R.layout.point, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_point);
            if (i == 0) {
                // Gray marks the current page here, which starts at 0; the other dots are white.
                iv.setImageResource(R.drawable.point_gray);
            } else {
                iv.setImageResource(R.drawable.point_white);
            }
            ll_points.addView(view);
        }
        //加载网络图片
        for (int i = 0; i < img_list.size(); i++) {
            NetWorkImageView iv = new NetWorkImageView(mContext);
            // Only without a fixed height are images stretched to fill the pager.
            if (mHeight == 0) {
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(img_param);
            }
            iv.loadBitmap(img_list.get(i), R.drawable.image_default,
                    true);
            //加入viewpager容器
            netWorkImageViews.add(iv);
        }
        // Setting the adapter again makes the pager query the count and items from the rebuilt
        // list.
        subViewPager.setAdapter(pagerAdapter);
    }

    /**
     * 适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // The count equals the image count, so paging stops at the last image.
            return netWorkImageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view instance is reused for its page; destroyItem detaches it so it can be
            // added again later.
            NetWorkImageView iv = netWorkImageViews.get(position % netWorkImageViews.size());
            container.addView(iv);
            return iv;
        }
    }

    /**
     * viewpager滑动监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int poistion) {
            if (img_list != null && !img_list.isEmpty()) {
                // With the count equal to the list size, the position is already in range and the
                // modulo leaves it unchanged.
                poistion = poistion % img_list.size();
            }
            for (int i = 0; i < img_list.size(); i++) {
                // The casts assume the point layout's root is a LinearLayout whose first child is
                // the dot ImageView.
                LinearLayout point_ll = (LinearLayout) ll_points.getChildAt(i);
                ImageView iv = (ImageView) point_ll.getChildAt(0);
                if (poistion == i) {
                    iv.setImageResource(R.drawable.point_gray);
                } else {
                    iv.setImageResource(R.drawable.point_white);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    public interface OnClickItemListener {
        void onClickItem(int selectIndex);
    }

}
