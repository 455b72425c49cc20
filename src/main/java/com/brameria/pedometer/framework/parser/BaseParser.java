/*
 * Base for parsers that turn a JSON string into a BaseResponse subtype, sharing the errCode and
 * msg key names.
 */
package com.brameria.pedometer.framework.parser;

import com.brameria.pedometer.framework.bean.BaseResponse;

/**
 * 解析工具基类
 *
 */
public abstract class BaseParser<T extends BaseResponse> {

	public static final String ERROR_CODE = "errCode";

	public static final String MSG = "msg";

	public abstract T parse(String jsonString);
}
