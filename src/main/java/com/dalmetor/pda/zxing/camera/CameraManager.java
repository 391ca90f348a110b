package com.dalmetor.pda.zxing.camera;

/**
 * Stand-in for the camera device, which these machines lack. It drives no camera: whoever plays
 * the camera (the start command or a test) hands decoded codes to ScanActivity.handleDecode.
 */
public class CameraManager {
}
