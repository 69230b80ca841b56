/*
 * Singleton that collects the clock's themes from several sources. The constructor parses three
 * bundled JSON resources once into the preset digital, preset image and simulation lists; custom
 * themes are rebuilt from image files in the custom-theme folder, and network themes from a JSON
 * string stored in preferences, each time their getter runs. getAllDigitalThemes joins custom,
 * preset image and network themes in that order. Getters hand out the internal lists themselves,
 * so a later refresh clears and refills lists that callers already hold.
 */
package mellario.com.digitalclockdomo.theme;

import android.graphics.Color;
import android.util.Log;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.FileUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.bean.RemoteClockBgBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数字主题管理
 */
public class DigitalThemeManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile DigitalThemeManager instance;
    /**
     * Themes from preset_digital_themes, with per-theme colours and animation settings read from
     * JSON.
     */
    private List<PresetDigitalTheme> presetTheme = new ArrayList<>();
    /**
     * Image themes from preset_digital_themes_image, all given fixed colour and animation values.
     */
    private List<PresetDigitalTheme> presetDigitalThemes = new ArrayList<>();
    private List<PresetSimulationTheme> presetSimulationThemes = new ArrayList<>();
    /**
     * Both this and the next list are rebuilt in place by getLocationData and getNetworkData; the
     * same list objects are returned to callers.
     */
    private List<CustomDigitalTheme> customDigitalThemes = new ArrayList<>();
    private List<NetworkDigitalTheme> networkDigitalThemes = new ArrayList<>();


    public static DigitalThemeManager getInstance() {
        // The first check skips the lock once created; the second, under the lock, stops two
        // threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (DigitalThemeManager.class) {
                if (instance == null)
                    instance = new DigitalThemeManager();
            }
        }

        return instance;
    }

    private static final String TAG = "DigitalThemeManager";

    public DigitalThemeManager() {


        // 读取预设的数字主题及配置
        String presetTheme = ResourceUtil.readJSON(MyApplication.getContext(), R.raw.preset_digital_themes, "");
        // A JSONException from any entry, such as a missing key, ends this loop; themes added
        // before it remain, and the count below is not written.
        try {
            JSONObject jsonObject = new JSONObject(presetTheme);
            JSONArray jsonArray = jsonObject.getJSONArray("themes");
            for (int i = 0; i < jsonArray.length(); i++) {
                // 主题id
                String presetThemeId = jsonArray.getJSONObject(i).getString("id");
                String mid = jsonArray.getJSONObject(i).getString("mid");
                // 主题背景图片
                String bgImageName = jsonArray.getJSONObject(i).getString("bg_image_name");
                // One name serves as preview, background resource and floating resource, so all
                // three images come from the same drawable.
                DigitalThemeBackground presetThemeBackgroundImagePath = new DigitalThemeBackground(bgImageName, bgImageName, bgImageName);
                // 是否添加阴影
                boolean hasShadow = jsonArray.getJSONObject(i).getBoolean("has_shadow");
                // 是否添加光晕效果
                boolean hasHalo = jsonArray.getJSONObject(i).getBoolean("has_halo");
                // 颜色
                JSONArray colors = jsonArray.getJSONObject(i).getJSONArray("colors");
                //角度
                int angle = jsonArray.getJSONObject(i).getInt("angle");
                //同时存在颜色数量
                int simultaneousColors = jsonArray.getJSONObject(i).getInt("simultaneousColors");
                //动画速度
                int speed = jsonArray.getJSONObject(i).getInt("speed");
                //最大fps
                int maxFPS = jsonArray.getJSONObject(i).getInt("maxFPS");
                //启用动画
                boolean enableAnimation = jsonArray.getJSONObject(i).getBoolean("enableAnimation");
                //渐变模式
                int gradientMode = jsonArray.getJSONObject(i).getInt("gradientMode");
                int[] presetThemeColors = new int[colors.length()];
                for (int j = 0; j < colors.length(); j++) {
                    // Text that Color.parseColor cannot parse raises IllegalArgumentException,
                    // which the JSONException handler does not catch, so it leaves the
                    // constructor.
                    presetThemeColors[j] = Color.parseColor(String.valueOf(colors.get(j)));
                }
                this.presetTheme.add(new PresetDigitalTheme(presetThemeId, presetThemeBackgroundImagePath, hasShadow, hasHalo, presetThemeColors,angle,simultaneousColors,speed,maxFPS,enableAnimation,gradientMode,mid));
            }
            // Stores how many themes parsed; reached only when every entry succeeded.
            SharePreferenceUtil.putInt(Constants.PRESET_THEME_COUNT, this.presetTheme.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String presetDigitalTheme = ResourceUtil.readJSON(MyApplication.getContext(), R.raw.preset_digital_themes_image, "");
        try {
            JSONObject jsonObject = new JSONObject(presetDigitalTheme);
            JSONArray jsonArray = jsonObject.getJSONArray("themes");

            for (int i = 0; i < jsonArray.length(); i++) {
                // 主题id
                String presetThemeId = jsonArray.getJSONObject(i).getString("id");
                // 主题颜色
                String color = jsonArray.getJSONObject(i).getString("color");
                // 预览背景图片
                String previewBgImageName = jsonArray.getJSONObject(i).getString("preview_bg_image_name");
                // 浮动窗口背景图片
                String floatingBgImageName = jsonArray.getJSONObject(i).getString("floating_bg_image_name");
                // 主题背景图片
                String bgImageName = jsonArray.getJSONObject(i).getString("bg_image_name");


                DigitalThemeBackground presetThemeBackgroundImagePath = new DigitalThemeBackground(bgImageName, bgImageName, bgImageName);
                // 是否添加阴影
                boolean hasShadow = true;
                // 是否添加光晕效果
                boolean hasHalo = true;
                // 颜色
                int[] presetThemeColors = new int[1];

                presetThemeColors[0] = Color.parseColor("#2cf4f2");

                // Fixed arguments by position: angle 0, simultaneous colours 7, speed 300, max FPS
                // 30, animation off, gradient mode 151, empty mid.
                this.presetDigitalThemes.add(new PresetDigitalTheme(presetThemeId, presetThemeBackgroundImagePath, hasShadow, hasHalo, presetThemeColors,0,7,300,30,false,151,""));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String digitalSimulationTheme = ResourceUtil.readJSON(MyApplication.getContext(), R.raw.preset_simulation_themes, "");
        try {
            JSONObject jsonObject = new JSONObject(digitalSimulationTheme);
            JSONArray jsonArray = jsonObject.getJSONArray("themes");
            for (int i = 0; i < jsonArray.length(); i++) {
                // 主题颜色
                String color = jsonArray.getJSONObject(i).getString("color");
                // 预览背景图片
                String previewBgImageName = jsonArray.getJSONObject(i).getString("preview_bg_image_name");
                // 主题背景图片
                String bgImageName = jsonArray.getJSONObject(i).getString("bg_image_name");
                String dialog_image_name = jsonArray.getJSONObject(i).getString("dialog_image_name");
                String dialog_hour_name = jsonArray.getJSONObject(i).getString("dialog_hour_name");
                String dialog_minute_name = jsonArray.getJSONObject(i).getString("dialog_minute_name");
                String dialog_second_name = jsonArray.getJSONObject(i).getString("dialog_second_name");
                String dialog_point_name = jsonArray.getJSONObject(i).getString("dialog_point_name");
                // Simulation entries carry no id; the eight strings are passed to
                // PresetSimulationTheme in the order read.
                this.presetSimulationThemes.add(new PresetSimulationTheme(color, previewBgImageName, bgImageName, dialog_image_name, dialog_hour_name, dialog_minute_name, dialog_second_name, dialog_point_name));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the live list, not a copy; callers that modify it change the manager's state.
     */
    public List<PresetDigitalTheme> getPresetTheme() {
        if (presetTheme == null) {
            return null;
        }
        return presetTheme;
    }

    public List<PresetDigitalTheme> getPresetDigitalThemes() {
        if (presetDigitalThemes == null) {
            return null;
        }
        return presetDigitalThemes;
    }

    public List<PresetSimulationTheme> getPresetSimulationThemes() {
        if (presetSimulationThemes == null) {
            return null;
        }
        return presetSimulationThemes;
    }


    private void getLocationData() {
        // Clears the list in place so callers holding it from an earlier call see the refreshed
        // contents.
        customDigitalThemes.removeAll(customDigitalThemes);
        String root = GlobalConfigure.getInstance().getCustomThemeFilePath().getPath();
        // 获取sd卡中对应文件夹内的图片集合
        for (int i = 0; i < FileUtil.getImgListByDir(root).size(); i++) {
            //（过滤图片集合）
            String id = FileUtil.getImgListByDir(root).get(i);
            String name = FileUtil.splitFileName(id);
            // Each entry is a full path; only files whose derived name starts with "Brackground"
            // become themes, keyed by that name, with the path as background.
            if (name.startsWith("Brackground")) {
                CustomDigitalTheme customDigitalTheme = new CustomDigitalTheme(name, new DigitalThemeBackground(id));

                customDigitalThemes.add(customDigitalTheme);
            }
        }
        // Reverses the order in which FileUtil returned the files.
        Collections.reverse(customDigitalThemes);
    }

    private void getNetworkData() {
        // Empties the list first, so a missing or empty clockConfig leaves no network themes.
        networkDigitalThemes.removeAll(networkDigitalThemes);

        String data = SPStaticUtils.getString("clockConfig");
        if (data == null || data.equals("")) {
            return;
        }
        Gson gson = new Gson();
        // Gson maps the stored JSON to RemoteClockBgBean; a malformed string throws
        // JsonSyntaxException from here.
        RemoteClockBgBean remoteClockBgBean = gson.fromJson(data, RemoteClockBgBean.class);
        List<RemoteClockBgBean.BackgroundImgListBean> background_img_list = remoteClockBgBean.getBackground_img_list();

        for (int i = 0; i < background_img_list.size(); i++) {
            // Ids are list positions as strings, "0", "1" and so on; the empty resource name makes
            // the image URL act as the background path.
            NetworkDigitalTheme networkDigitalTheme = new NetworkDigitalTheme(i + "", new DigitalThemeBackground("", background_img_list.get(i).getImgUrl()));

            networkDigitalThemes.add(networkDigitalTheme);
        }
        for (NetworkDigitalTheme theme : networkDigitalThemes) {
            // Logs every network background path at error level under this class's tag.
            Log.e(TAG, "netdataDI--" + theme.getDigittBackground().getBackgroundImagePath());
        }
    }


    /**
     * A fresh list per call; the custom and network parts rescan disk and preferences each time,
     * while the preset_digital_themes list and the simulation themes are not included.
     */
    public List<DigitalTheme> getAllDigitalThemes() {
        List<DigitalTheme> list = new ArrayList<>();
        list.addAll(getCustomDigitalThemes());
        list.addAll(getPresetDigitalThemes());
        list.addAll(getNetworkDigitalThemes());
        return list;
    }

    public List<CustomDigitalTheme> getCustomDigitalThemes() {
        // Refreshes from disk before returning, so each call reflects the folder at that moment.
        getLocationData();
        if (customDigitalThemes == null) {
            return null;
        }
        return customDigitalThemes;
    }

    public List<NetworkDigitalTheme> getNetworkDigitalThemes() {
        // Re-reads clockConfig before returning.
        getNetworkData();
        if (networkDigitalThemes == null) {
            return null;
        }
        return networkDigitalThemes;
    }

}
