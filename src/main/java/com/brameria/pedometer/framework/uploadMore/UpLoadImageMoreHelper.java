package com.brameria.pedometer.framework.uploadMore;

import com.brameria.pedometer.framework.uploadimage.UpLoadImageHelper;

/**
 * Multi-image upload of walking-circle posts: the same multipart upload, listener and instance
 * as UpLoadImageHelper.
 */
public class UpLoadImageMoreHelper extends UpLoadImageHelper {
}
