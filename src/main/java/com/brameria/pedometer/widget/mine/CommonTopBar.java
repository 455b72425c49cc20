/*
 * Reusable title bar that inflates its layout into itself and has xUtils inject the child views.
 * Clicks on the left image, right image and right text go through one onClick switch to optional
 * listener interfaces. By default the left image also performs back navigation and finishes the
 * hosting Activity, unless setIsBack(false) was called. The remaining methods set texts and
 * images, toggle the right-hand controls and the progress indicator, and change the background
 * colour.
 */
package com.brameria.pedometer.widget.mine;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CommonTopBar extends FrameLayout implements View.OnClickListener {

    /**
     * The constructor casts the context to Activity, so the bar must be inflated with an Activity
     * context; any other context throws ClassCastException.
     */
    private Activity mContext;
    @ViewInject(R.id.ll_left_img)
    private LinearLayout ll_left_img;
    @ViewInject(R.id.rl_right_img)
    private RelativeLayout rl_right_img;
    @ViewInject(R.id.ll_title_up)
    private RelativeLayout ll_title_up;
    @ViewInject(R.id.txt_header_title)
    private TextView txt_title;
    @ViewInject(R.id.iv_right)
    private ImageView iv_right;
    @ViewInject(R.id.iv_left)
    private ImageView iv_left;

    @ViewInject(R.id.ll_title_progressbar)
    private RelativeLayout ll_title_progressbar;

    @ViewInject(R.id.ll_right_txt)
    private LinearLayout ll_right_txt;
    @ViewInject(R.id.right_txt)
    private TextView right_txt;

    /**
     * When true, a left-image click calls onBackPressed and finish on the hosting Activity before
     * any custom listener runs.
     */
    private boolean isBack = true;//是否默认自身处理后退事件
    private OnClickRightImageListener onClickRightImageListener;
    private OnClickLeftImageListener onClickLeftImageListener;
    private OnClickRightTxtListener onClickRightTxtListener;

    public CommonTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        //填充该布局
        mContext.getLayoutInflater().inflate(R.layout.header_common_bar, this, true);
        // Injection follows inflation so the annotated fields find their views inside this bar.
        ViewUtils.inject(this);
        // The three clickable areas all report to onClick, which tells them apart by view id.
        rl_right_img.setOnClickListener(this);
        ll_left_img.setOnClickListener(this);
        ll_right_txt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right_img:
                if (onClickRightImageListener != null) {
                    onClickRightImageListener.onClickRightImage();
                }
                break;

            case R.id.ll_left_img:
                // Back handling runs first, so a registered left listener still fires after the
                // Activity has been asked to finish; callers wanting only their own handling call
                // setIsBack(false).
                if (isBack) {
                    mContext.onBackPressed();
                    mContext.finish();
                }
                if (onClickLeftImageListener != null) {
                    onClickLeftImageListener.onClickLeftImage();
                }
                break;

            case R.id.ll_right_txt:
                if (onClickRightTxtListener != null) {
                    onClickRightTxtListener.onClickRightTxt();
                }
                break;

            default:
                break;
        }

    }

    /**
     * @method 设置标题栏标题
     */
    public void setTitle(String title) {
        txt_title.setText(title);
    }

    /**
     * @Method 是否显示或隐藏标题栏右边的按钮或文字(正常两者不同出现)
     */
    public void setRightToGone(boolean show1, boolean show2) {

        // The first flag controls the right image and the second the right text; passing true for
        // both shows both.
        rl_right_img.setVisibility(show1 ? View.VISIBLE : View.GONE);
        ll_right_txt.setVisibility(show2 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边按钮图片
     *
     * @param id
     */
    public void setRightImage(int id) {
        iv_right.setImageResource(id);
    }

    /**
     * 设置右边文字
     *
     * @param headerRightText
     */
    public void setHeaderRightText(String headerRightText) {
        right_txt.setText(headerRightText);
    }

    /**
     * 设置右边文字按钮是否可点击
     *
     * @param bClickable
     */
    public void setHeaderRightTextCanClick(boolean bClickable) {
        // Changes only whether the text area accepts clicks; its visibility and text stay as they
        // are.
        ll_right_txt.setClickable(bClickable);
    }

    public void setOnClickRightImageListener(OnClickRightImageListener onClickRightImageListener) {
        this.onClickRightImageListener = onClickRightImageListener;
    }

    public void setOnClickRightTxtListener(OnClickRightTxtListener onClickRightTxtListener) {
        this.onClickRightTxtListener = onClickRightTxtListener;
    }

    /**
     * 设置左边按钮图片
     *
     * @param id
     */
    public void setLeftImage(int id) {
        // Replaces the left icon only; the left click behaviour set by isBack and the listener is
        // unchanged.
        iv_left.setImageResource(id);
    }

    public void setOnClickLeftImageListener(OnClickLeftImageListener onClickLeftImageListener) {
        this.onClickLeftImageListener = onClickLeftImageListener;
    }

    public interface OnClickLeftImageListener {
        public void onClickLeftImage();
    }

    public interface OnClickRightImageListener {
        public void onClickRightImage();
    }

    public interface OnClickRightTxtListener {
        public void onClickRightTxt();
    }


    public void setIsBack(boolean isBack) {
        // Takes effect on the next left-image click, since onClick reads the flag each time.
        this.isBack = isBack;
    }

    /**
     * 隐藏Image
     */
    public void setLeftImageGone() {
        // Hides the whole left container, so neither back handling nor the left listener can be
        // triggered.
        ll_left_img.setVisibility(View.GONE);
    }

    /**
     * 显示进度条
     */
    public void showProgressBar() {
        // The indicator stays visible until dismissProgressBar is called, for example from a
        // network callback.
        ll_title_progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * 影藏进度条
     */
    public void dismissProgressBar() {
        ll_title_progressbar.setVisibility(View.GONE);
    }

    /**
     * 改变背景颜色
     *
     * @param color
     */
    public void setBackGround(int color) {
        // The argument is a colour resource id resolved through getResources().getColor, not a raw
        // ARGB value.
        ll_title_up.setBackgroundColor(getResources().getColor(color));
    }

}
