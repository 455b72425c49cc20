/*
 * Serializable holder for the image string of one carousel picture.
 */
package com.brameria.pedometer.vipserver.bean;

import java.io.Serializable;

public class CarouselPictureBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String img;
}
