/*
 * Declares one callback, publised, which hands its implementer a single boolean flag.
 */
package com.brameria.pedometer.vipserver.activity.share;

public interface ShareListener {
	 void publised(boolean is);
}
