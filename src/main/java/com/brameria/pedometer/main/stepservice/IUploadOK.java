/*
 * Reports the outcome of an upload through one of two callbacks.
 */
package com.brameria.pedometer.main.stepservice;

public interface IUploadOK {

	void uploadOk();

	void uploadFail();

}
