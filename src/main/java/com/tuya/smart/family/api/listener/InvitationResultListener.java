package com.tuya.smart.family.api.listener;

/**
 * How the user answered an invitation to a family, and how the cloud took it.
 */
public interface InvitationResultListener {
    /** The user joined the family, which is now the current home. */
    default void onAcceptSuccess(long homeId) {
    }

    void onAcceptFailed(long homeId);

    void onRejectSuccess(long homeId);

    void onRejectFailed(long homeId);

    /** The user closed the invitation without answering. */
    void onDoNothing();
}
