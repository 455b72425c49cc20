/*
 * Carries an orgCard string on top of the code and msg fields inherited from BaseResponse.
 */
package com.brameria.pedometer.framework.uploadImg;

import com.brameria.pedometer.framework.bean.BaseResponse;

public class ActivityCreateWalkCircleResponse extends BaseResponse{

	private static final long serialVersionUID = 1L;
	public String orgCard;
}
