/*
 * Holds one menu entry's icon resource id and label. MenuAdapter shows the label but picks icons
 * by position.
 */
package com.brameria.pedometer.main.bean;

import java.io.Serializable;

/**
 * @todo:菜单item实体类
 *
 */
public class MenuBean implements Serializable
{

	private static final long serialVersionUID = 1L;
	public int imgResId;
	public String text;

	public MenuBean(int imgResId, String text)
	{
		super();
		this.imgResId = imgResId;
		this.text = text;
	}

}
