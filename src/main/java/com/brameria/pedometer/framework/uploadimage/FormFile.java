package com.brameria.pedometer.framework.uploadimage;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * File part(s) of a multipart upload: every stream goes out under the same field and file name.
 */
public class FormFile {

	private String parameterName;
	private List<InputStream> inStreams;
	private String fileName;

	public FormFile(String parameterName, InputStream inStream, String fileName) {
		this(parameterName, Collections.singletonList(inStream), fileName);
	}

	public FormFile(String parameterName, List<InputStream> inStreams, String fileName) {
		this.parameterName = parameterName;
		this.inStreams = inStreams;
		this.fileName = fileName;
	}

	public String getParameterName() {
		return parameterName;
	}

	public List<InputStream> getInStreams() {
		return inStreams;
	}

	public String getFileName() {
		return fileName;
	}
}
