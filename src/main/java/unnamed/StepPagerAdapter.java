/*
 * Supplies a ViewPager with one StepPageFragment per entry of the step list, passing each the
 * shared video link and the list size so each page knows its position.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean;

import java.util.List;

/**
 * The reset steps of a link mode, one page a step.
 */
public class StepPagerAdapter extends FragmentPagerAdapter {
    private final List<LinkModeStepBean> steps;
    private final String videoUrl;

    public StepPagerAdapter(FragmentManager fm, List<LinkModeStepBean> steps, String videoUrl, int linkModeType) {
        super(fm);
        this.steps = steps;
        this.videoUrl = videoUrl;
    }

    @Override
    public Fragment getItem(int position) {
        // The list is held as passed in, so its size when a page is created sets that page's
        // count.
        return StepPageFragment.newInstance(position, steps.size(), steps.get(position), videoUrl);
    }

    @Override
    public int getCount() {
        return steps.size();
    }
}
