/*
 * xUtils-mapped record of a user's standard step count, keyed by user id.
 */
package com.brameria.pedometer.db;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Local implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	public String userid;
	public int standardSteps;

}
