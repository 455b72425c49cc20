/*
 * Health-indicator screen: when it opens, it shows a body-mass style index computed from the
 * logged-in user's height and weight strings. Tapping iv_calc reads age and resting heart rate
 * from two text fields and validates them in order: both empty, each empty, length, then range.
 * Valid input goes to getResult, which writes the target range and maximum rate into text views
 * and returns the goal shown in tv_goal. initView relies on setContentLayout having injected the
 * views first.
 */
package com.brameria.pedometer.health.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.pedometer.R;
import com.brameria.pedometer.application.SoftApplication;
import com.brameria.pedometer.framework.activity.BaseActivity;
import com.brameria.pedometer.login.bean.UserInfo;
import com.brameria.pedometer.util.pedometerUtil;
import com.brameria.pedometer.widget.mine.CommonTopBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 健康指标
 *
 */
public class HealthDetailActivity  extends BaseActivity{

	@ViewInject(R.id.main_title)
	private CommonTopBar mainTitle;
	@ViewInject(R.id.iv_calc)
	private ImageView iv_calc;
	@ViewInject(R.id.et_age)
	private EditText et_age;
	@ViewInject(R.id.et_time)
	private EditText et_time;
	@ViewInject(R.id.tv_goal)
	private TextView tv_goal;
	@ViewInject(R.id.tv_fanwei)
	private TextView tv_fanwei;
	@ViewInject(R.id.tv_max)
	private TextView tv_max;
	//身高体重指数
	@ViewInject(R.id.height_weight_index)
	private TextView height_weight_index;

	private UserInfo userInfo;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.health_detail_activity);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		 
	}

	@Override
	public void initView() {
		// May be null when no user is stored; calcHeightWeightIndex then shows "无" instead of
		// computing.
		userInfo=SoftApplication.softApplication.getUserInfo();
		mainTitle.setTitle("健康指标");
		iv_calc.setOnClickListener(this);
		calcHeightWeightIndex();
	}
	/**
	 * 计算身高，体重指数
	 */
	private void calcHeightWeightIndex(){
		if (userInfo!=null) {
			Float index = getHeightWeightIndex(userInfo.height, userInfo.weight);
			// The Float is turned into a String and back to double before rounding to one decimal
			// place, with a leading space.
			height_weight_index.setText(" "+pedometerUtil.round(Double.parseDouble(index.toString()), 1));
		}else {
			height_weight_index.setText("无");
		}
	}
	
	/**
	 * 计算身高，体重指数 公式
	 * @param height
	 * @param weight
	 * @return
	 */
	private Float  getHeightWeightIndex(String height,String weight){
		// A non-positive height yields 0 instead of dividing by a zero or negative square;
		// otherwise weight / (height/100)^2, e.g. height "170", weight "65" gives 65 / (1.7 × 1.7)
		// ≈ 22.49. Non-numeric strings throw NumberFormatException.
		return (Float.parseFloat(height)<=0 || Float.parseFloat(height)<=0 )?0:(Float
				.parseFloat(weight) / (Float.parseFloat(height) / 100 * (Float
				.parseFloat(height) / 100)));
	}
	/**
	 * 求由年龄和静息心率推导出目标心率
	 * 
	 * @param age
	 *            你的年龄
	 * @param time
	 *            静息心率
	 * @return int 目标心率
	 */
	private int getResult(int age, int time) {
		// Besides returning the goal, this writes the range and maximum into tv_fanwei and tv_max.
		// Example: age 30, rest 70 gives HRmax 190, ST 120, UP 166, DOWM 142, Goal 154.
		int HRmax = 220 - age;
		int ST = HRmax - time;
		int UP = (int) (ST * 0.8 + time);
		int DOWM = (int) (ST * 0.6 + time);
		int Goal = (UP + DOWM) / 2;
		tv_fanwei.setText("目标心率范围是:" + DOWM + "~" + UP + "(下限~上限)");
		tv_max.setText("最大心率是:" + HRmax);
		return Goal;
	}

	@Override
	public void dealLogicAfterInitView() {
		 
	}

	/**
	 * 计算方法
	 */
	private void  calc(){
		String age = et_age.getText().toString().trim();
		String time=et_time.getText().toString().trim();
		// Both fields empty gets one combined message; each single empty field is reported
		// separately below.
		if(TextUtils.isEmpty(time) && TextUtils.isEmpty(age)) {
			customToastDialog("输入内容不能为空");
		} else {
			if("".equals(age)) {
				customToastDialog("年龄不能为空");
			} else if("".equals(time)) {
				customToastDialog("静止心率不能为空");
			} else if(3<age.length() || 3<time.length()) {
				customToastDialog("您输入的数据不符合规范");
			} else {
			
				// Accepted age is 1 to 120 inclusive.
				if(Integer.parseInt(age)<=0 || Integer.parseInt(age)>=121) {
					customToastDialog("您输入的年龄值超出了合理范围");
				} else {
					// Accepted resting heart rate is 40 to 180 inclusive.
					if(Integer.parseInt(time)<=39 || Integer.parseInt(time)>=181) {
						customToastDialog("您输入的心跳值超出了合理范围");
					} else {
						
						int result = getResult(Integer.parseInt(age),Integer.parseInt(time));
						tv_goal.setText("您的运动目标心率理想值:"+result);
					}
				}
			}
		}
	}
	@Override
	public void onClickEvent(View paramView) {
		// Only the iv_calc click is handled; other view ids do nothing.
		switch(paramView.getId()){
		case R.id.iv_calc:
			calc();
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
