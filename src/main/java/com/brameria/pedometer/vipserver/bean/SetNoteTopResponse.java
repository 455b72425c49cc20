/*
 * Adds nothing to BaseResponse, so callers read only the inherited fields.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 置顶帖子响应
 */
public class SetNoteTopResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
}
