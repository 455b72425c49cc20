package com.brameria.pedometer.framework.network;

import com.brameria.pedometer.framework.parser.BaseParser;

import java.util.Map;

/**
 * One server call: the endpoint, the form fields (info/auth) and the parser for the reply.
 */
public class Request {

	private ServerInterfaceDefinition definition;
	private Map<String, String> paramsMap;
	private BaseParser<?> parser;

	public Request(ServerInterfaceDefinition definition,
			Map<String, String> paramsMap, BaseParser<?> parser) {
		this.definition = definition;
		this.paramsMap = paramsMap;
		this.parser = parser;
	}

	public ServerInterfaceDefinition getDefinition() {
		return definition;
	}

	public Map<String, String> getParamsMap() {
		return paramsMap;
	}

	public BaseParser<?> getParser() {
		return parser;
	}
}
