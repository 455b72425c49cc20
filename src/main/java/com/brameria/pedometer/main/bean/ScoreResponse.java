/*
 * Server response carrying the user's credits and, in version, the software update details held by
 * Version.
 */
package com.brameria.pedometer.main.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;
import com.lidroid.xutils.db.annotation.Id;

/**
 * @todo:积分实体类
 *
 */
public class ScoreResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;
	@Id
	public int credits;// 积分
	public Version version;// 软件更新
}
