package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The reset guide of each link mode, as the cloud's activator guide gave it: texts, guide
 * animation, video and help links, and the steps one by one. A mode without a guide has empty ones.
 */
public class LinkModeInfo {
    private final JSONObject guides = new JSONObject();

    /** Keeps the guides, keyed by link mode. */
    public void setGuides(JSONObject byMode) {
        guides.putAll(byMode);
    }

    private String text(int mode, String key) {
        JSONObject guide = guides.getJSONObject(String.valueOf(mode));
        String value = guide == null ? null : guide.getString(key);
        return value == null ? "" : value;
    }

    public String getStepText(int mode) {
        return text(mode, "stepText");
    }

    public String getGifSource(int mode) {
        return text(mode, "gif");
    }

    public String getConfirmText(int mode) {
        return text(mode, "confirmText");
    }

    public String getVideoUrl(int mode) {
        return text(mode, "videoUrl");
    }

    public String getHelpUrl(int mode) {
        return text(mode, "helpUrl");
    }

    public List<LinkModeStepBean> getSteps(int mode) {
        JSONObject guide = guides.getJSONObject(String.valueOf(mode));
        if (guide == null || guide.getJSONArray("steps") == null) {
            return new ArrayList<>();
        }
        return guide.getJSONArray("steps").toJavaList(LinkModeStepBean.class);
    }
}
