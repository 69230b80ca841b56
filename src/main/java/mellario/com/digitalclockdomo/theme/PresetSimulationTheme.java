/*
 * Holds the color string and resource names for a preset analog-style theme, and supplies a
 * built-in fallback for any value left empty. The constructor stores all eight values as given.
 * Each getter checks its field with TextUtils.isEmpty, so null and "" both produce the fallback.
 * Most getters return a resource name for the caller to resolve. getPreviewBackgroundImageId
 * resolves its own name through BitmapUtil, and getSimulationColor parses its string into a color
 * int.
 */
package mellario.com.digitalclockdomo.theme;

import android.graphics.Color;
import android.text.TextUtils;

import mellario.com.digitalclockdomo.utils.BitmapUtil;

public class PresetSimulationTheme {
    /**
     * Despite the name, getSimulationColor passes this value to Color.parseColor. A non-empty
     * value must therefore be a color string that method accepts, such as "#RRGGBB", or the getter
     * throws IllegalArgumentException.
     */
    private String simulationColorResourceId;//颜色 id
    private String previewBackgroundImageName;//背景图片预览图资源文件名称
    private String backgroundImageResourceName;//背景图片资源名称
    private String simulationDialogImageName;//表盘图片
    private String simulationDialogHourName;//时针
    private String simulationDialogMinuteName;//分针
    private String simulationDialogSecondName;//秒针
    private String simulationDialogPointName;//中心点

    /**
     * No defaults are applied here. Empty or null arguments are kept as they are and replaced only
     * when a getter reads them.
     */
    public PresetSimulationTheme(String simulationColorResourceId, String previewBackgroundImageName, String backgroundImageResourceName, String simulationDialogImageName, String simulationDialogHourName, String simulationDialogMinuteName, String simulationDialogSecondName, String simulationDialogPointName) {
        this.simulationColorResourceId = simulationColorResourceId;
        this.previewBackgroundImageName = previewBackgroundImageName;
        this.backgroundImageResourceName = backgroundImageResourceName;
        this.simulationDialogImageName = simulationDialogImageName;
        this.simulationDialogHourName = simulationDialogHourName;
        this.simulationDialogMinuteName = simulationDialogMinuteName;
        this.simulationDialogSecondName = simulationDialogSecondName;
        this.simulationDialogPointName = simulationDialogPointName;
    }

    /**
     * The class has no setter, so the result is fixed for the object's lifetime: the stored name,
     * or "ic_theme_preset_bg" when that is null or "".
     */
    public String getBackgroundImageResourceName() {
        if (TextUtils.isEmpty(backgroundImageResourceName)) {
            return "ic_theme_preset_bg";
        } else {
            return backgroundImageResourceName;
        }
    }

    /**
     * Resolves the same name that getPreviewBackgroundImageName returns. The fallback literal is
     * repeated in both methods and must be changed in both to keep them in agreement.
     */
    public int getPreviewBackgroundImageId() {
        return BitmapUtil.getResourceByDrawable(TextUtils.isEmpty(previewBackgroundImageName) ? "ic_clock_skin_simulation_gray_one" : previewBackgroundImageName);
    }

    public String getPreviewBackgroundImageName() {
        return TextUtils.isEmpty(previewBackgroundImageName) ? "ic_clock_skin_simulation_gray_one" : previewBackgroundImageName;
    }

    /**
     * Example: a field of "#FF0000" is parsed to that color's int, while null or "" parses the
     * fallback "#16617E" instead.
     */
    public int getSimulationColor() {
        return Color.parseColor(TextUtils.isEmpty(simulationColorResourceId) ? "#16617E" : simulationColorResourceId);
    }

    public String getSimulationDialogHourName() {
        return TextUtils.isEmpty(simulationDialogHourName) ? "ic_clock_simulation_hour" : simulationDialogHourName;
    }

    public String getSimulationDialogImageName() {
        return TextUtils.isEmpty(simulationDialogImageName) ? "ic_clock_simulation_number_nine" : simulationDialogImageName;
    }

    public String getSimulationDialogMinuteName() {
        return TextUtils.isEmpty(simulationDialogMinuteName) ? "ic_clock_simulation_minute" : simulationDialogMinuteName;
    }

    public String getSimulationDialogPointName() {
        return TextUtils.isEmpty(simulationDialogPointName) ? "ic_clock_simulation_nut" : simulationDialogPointName;
    }

    public String getSimulationDialogSecondName() {
        return TextUtils.isEmpty(simulationDialogSecondName) ? "ic_clock_simulation_second" : simulationDialogSecondName;
    }

    /**
     * Prints the raw fields, so an empty value shows as null or '' here even though its getter
     * returns a fallback.
     */
    @Override
    public String toString() {
        return "PresetSimulationTheme{" +
                "simulationColorResourceId='" + simulationColorResourceId + '\'' +
                ", previewBackgroundImageName='" + previewBackgroundImageName + '\'' +
                ", backgroundImageResourceName='" + backgroundImageResourceName + '\'' +
                ", simulationDialogImageName='" + simulationDialogImageName + '\'' +
                ", simulationDialogHourName='" + simulationDialogHourName + '\'' +
                ", simulationDialogMinuteName='" + simulationDialogMinuteName + '\'' +
                ", simulationDialogSecondName='" + simulationDialogSecondName + '\'' +
                ", simulationDialogPointName='" + simulationDialogPointName + '\'' +
                '}';
    }
}
