/*
 * Builds and shows a dialog offering a family invitation, then sends the user's answer to the home
 * SDK and reports the outcome to an optional listener. The chained setters must all run before
 * build, which reads the activity, family name and home id; answer needs the dialog that build
 * made. When the cloud confirms an accepted invitation, that home becomes the current home before
 * the listener hears of it. Accept and reject close the dialog themselves, while a cancel only
 * tells the listener that nothing was done.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.home.sdk.HomeManagerInstance;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Shows the user's invitation to a family: accept joins it (and makes it the current home), reject
 * declines it, closing the dialog answers nothing. The listener hears the outcome until release().
 */
public class InvitationDialogBuilder {
    private Activity mActivity;
    private long mHomeId;
    private String mFamilyName;
    private InvitationResultListener mListener;
    private Dialog mDialog;

    public static InvitationDialogBuilder builder() {
        return new InvitationDialogBuilder();
    }

    public InvitationDialogBuilder with(Activity activity) {
        mActivity = activity;
        return this;
    }

    public InvitationDialogBuilder setHomeId(long homeId) {
        mHomeId = homeId;
        return this;
    }

    public InvitationDialogBuilder setFamilyName(String familyName) {
        mFamilyName = familyName;
        return this;
    }

    public InvitationDialogBuilder setListener(InvitationResultListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows the dialog. */
    public InvitationDialogBuilder build() {
        // Each call makes a fresh dialog, so after a second build mDialog holds only the latest
        // and release dismisses just that one.
        mDialog = new Dialog(mActivity);
        mDialog.setContentView(R.layout.family_dialog_invitation);
        ((TextView) mDialog.findViewById(R.id.tv_invitation)).setText(mActivity.getString(R.string.family_invitation, mFamilyName));
        mDialog.findViewById(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        mDialog.findViewById(R.id.btn_reject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
        // The dismiss in answer does not fire this listener, so only a cancel by the user reaches
        // onDoNothing.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDoNothing();
                }
            }
        });
        mDialog.show();
        return this;
    }

    private void answer(final boolean accept) {
        // The dialog closes before the request starts, so its buttons are gone while the request
        // runs.
        mDialog.dismiss();
        TuyaHomeSdk.getHomeManagerInstance().processInvitation(mHomeId, accept, new HomeManagerInstance.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (accept) {
                    // The home is made current even when the listener has already been released.
                    HomeManager.getInstance().setHomeId(mHomeId);
                }
                if (mListener == null) {
                    return;
                }
                if (accept) {
                    mListener.onAcceptSuccess(mHomeId);
                } else {
                    mListener.onRejectSuccess(mHomeId);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // A failure leaves the current home as it was.
                if (mListener == null) {
                    return;
                }
                if (accept) {
                    mListener.onAcceptFailed(mHomeId);
                } else {
                    mListener.onRejectFailed(mHomeId);
                }
            }
        });
    }

    /** Closes the dialog; the listener hears nothing more. */
    public void release() {
        // Cleared first, so a request still running reports to no one.
        mListener = null;
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
