/*
 * Lets a presenter hand the fragment each new list of faces to show.
 */
package com.tuya.smart.ipc.recognition.view;

import java.util.List;

import unnamed.FaceItem;

public interface IFaceRecognitionFragmentView {
    void updateView(List<FaceItem> faceItems);
}
