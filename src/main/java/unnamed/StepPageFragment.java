/*
 * Builds one page of the reset guide from arguments packed by newInstance: its position, the total
 * count, the step's text and animation source, and an optional video link. onCreateView reads them
 * back, shows the position as n of count, starts the animation and wires the buttons. Previous and
 * Next call into the enclosing ResetDeviceMutiStepFragment, so the page works only as a child of
 * that fragment. On the final page, Next hands control to ActivityRouter instead.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean;
import com.tuya.smart.deviceconfig.base.activity.ConfigPlayVideoActivity;
import com.tuya.smart.deviceconfig.base.fragment.ResetDeviceMutiStepFragment;
import com.tuya.smart.deviceconfig.viewutil.GifPlayView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

/**
 * One reset step of the step-by-step guide: its text and animation, Previous and Next. Next on the
 * last step goes on to the Wi-Fi page.
 */
public class StepPageFragment extends BaseFragment {

    /**
     * Everything the page needs goes into the arguments Bundle rather than fields, so a recreated
     * fragment shows the same content; step must be non-null because its text and gif are read
     * here.
     */
    public static StepPageFragment newInstance(int index, int count, LinkModeStepBean step, String videoUrl) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("count", count);
        args.putString("text", step.getText());
        args.putString("gif", step.getGif());
        args.putString("videoUrl", videoUrl);
        StepPageFragment fragment = new StepPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_fragment_reset_step, container, false);
        final Bundle args = getArguments();
        final int index = args.getInt("index");
        // The last page is index count - 1: with 2 steps, index 1 is last, and its label reads 2
        // of 2 because it shows index + 1.
        final boolean last = index == args.getInt("count") - 1;
        ((TextView) view.findViewById(R.id.tvStepIndex)).setText(getString(R.string.config_step_index, index + 1, args.getInt("count")));
        ((TextView) view.findViewById(R.id.tvStepText)).setText(args.getString("text"));
        final GifPlayView gifView = (GifPlayView) view.findViewById(R.id.gifStep);
        gifView.setSource(args.getString("gif"));
        gifView.start();
        View video = view.findViewById(R.id.ivStepVideo);
        // An empty or null link hides the video icon, so its click handler only runs when a link
        // exists.
        video.setVisibility(TextUtils.isEmpty(args.getString("videoUrl")) ? View.GONE : View.VISIBLE);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigPlayVideoActivity.Companion.start(getActivity(), args.getString("videoUrl"), gifView);
            }
        });
        View previous = view.findViewById(R.id.tvStepPrevious);
        // INVISIBLE rather than GONE keeps the button's space in the layout on the first page.
        previous.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ResetDeviceMutiStepFragment) getParentFragment()).showPreviousStep();
            }
        });
        view.findViewById(R.id.tvStepNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // last is fixed when the view is built, so each page's Next behaviour depends only
                // on its index and count at creation.
                if (last) {
                    ActivityRouter.route(getActivity(), 4);
                } else {
                    ((ResetDeviceMutiStepFragment) getParentFragment()).showNextStep();
                }
            }
        });
        return view;
    }
}
