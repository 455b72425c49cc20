package com.brameria.pedometer.contant;

/**
 * Flags of the share currently under way.
 */
public class Constants {

	public static boolean isShowShare = false;

	public static boolean isWalkShare = false;
}
