package com.kernal.plateid;

/**
 * Stand-in for the plate OCR SDK's RecogService (a device SDK these machines lack): only its mode
 * flag, true for real-time recognition from the camera's preview, which MemoryCameraActivity reports.
 */
public class RecogService {
    public static boolean recogModel;
}
