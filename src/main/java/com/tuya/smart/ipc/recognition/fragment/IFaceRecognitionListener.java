package com.tuya.smart.ipc.recognition.fragment;

import java.util.List;

import unnamed.FaceItem;

/**
 * The host of a FaceRecognitionFragment: receives each list of faces the fragment shows.
 */
public interface IFaceRecognitionListener {
    void getFaceDetectItems(List<FaceItem> faceItems, int faceType);
}
