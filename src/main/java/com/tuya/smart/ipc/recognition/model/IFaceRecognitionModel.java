package com.tuya.smart.ipc.recognition.model;

public interface IFaceRecognitionModel {
    /** Loads the faces and posts them to the presenter's handler. */
    void loadFaces();
}
