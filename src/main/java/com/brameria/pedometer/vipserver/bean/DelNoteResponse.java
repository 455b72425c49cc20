/*
 * Empty BaseResponse subtype; DelMemberParser fills its msg and code.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 删除帖子
 */
public class DelNoteResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
