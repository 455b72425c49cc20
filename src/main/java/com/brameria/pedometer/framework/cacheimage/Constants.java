package com.brameria.pedometer.framework.cacheimage;

/**
 * @ClassName: Constants
 * @Description:缓存常量
 */
class Constants {
	/**
	 *  图片缓存的文件夹名称
	 */
	public static final String IMAGE_CACHE_DIR = "com.brameria.pedometer/pic";
	/**
	 * tag，用于显示
	 */
	public static final String TAG = "NetWorkImageView";

	/**
	 *  网络请求超时时间
	 */
	public static final int CONNECT_TIMEOUT = 60;

	/**
	 * 最大线程数
	 */
	public final static int MAX_THREADS = 2;

	/**
	 * 硬引用到达最大容量，放入软引用的最大容量
	 */
	public static final int LEVEL_TWO_CACHE_CAPACITY = 10;

	/**
	 * 用于区分将要下载图片的文件后缀
	 */
	public static final String WHOLESALE_CONV = ".png";

	/**
	 * 调试开关
	 */
	public static final boolean DEBUG = true;

}
