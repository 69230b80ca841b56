/*
 * Reads the colour settings from the GlobalConfigure singleton and turns them into the gradient
 * types used to paint the clock text: a colour array, a Gradient.Mode and a full GradientOptions
 * bundle. The getters read the configuration again on every call, so their results follow the
 * latest settings. The only state kept here is the gradient animator in a static field.
 * setGradientAnimator stores a shared Gradient that getGradientAnimator hands back. Until one is
 * stored, each get call builds a fresh GradientSwitcher from getChangeableModeGradientConfig. The
 * class also styles a GradientColorTextView and sends font-change tracking events split by colour
 * mode.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.Typeface;

import app.gradient.GradientOptions;
import app.gradient.impl.Gradient;
import app.gradient.impl.GradientSwitcher;

import com.cysano.gradientcolorview.view.GradientColorTextView;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;

/**
 * 渐变颜色工具类
 */
public class ColorfulUtil {
    private static final String TAG = "ColorfulUtil";
    /**
     * Shared animator set by setGradientAnimator. While it is null, getGradientAnimator builds a
     * new instance on each call. Being static, it outlives any single view and is not cleared in
     * this class.
     */
    private static Gradient gradientAnimator = null;   //渐变文字动画

    //当前的渐变角度
    public static int getChangeableGradientAngle() {
        return GlobalConfigure.getInstance().getGradientAngle();
    }

    /*颜色组
     */
    public static int[] getChangeableGradientColors() {
        int[] globalSkinColorArr;
        // Single mode yields a one-element array: the digital theme uses its one skin colour,
        // otherwise the colour chosen for the currently selected simulation background. Every
        // other tag, including unknown ones, returns the configured multi-colour array as it is.
        if (GlobalConfigure.getInstance().getGradientMode() == Constants.GRADIENTMODE_SINGLE) {
            int skinColor;
            if (GlobalConfigure.getInstance().isDigitalTheme()) {
                skinColor = GlobalConfigure.getInstance().getSkinColor();
            } else {
                int simulationBgPosition = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
                skinColor = GlobalConfigure.getInstance().getSimulationSkinColor(simulationBgPosition);
            }
            globalSkinColorArr = new int[]{skinColor};
        } else {
            globalSkinColorArr = GlobalConfigure.getInstance().getSkinColors();
        }
        return globalSkinColorArr;
    }

    //当前颜色支持动画效果
    public static boolean getChangeableGradientIsEnableanimation() {
        return GlobalConfigure.getInstance().isEnableanimation();
    }

    //当前的渐变模式
    public static Gradient.Mode getChangeableGradientMode() {
        // Starts at SINGLE so that an unrecognised mode tag still maps to a valid mode instead of
        // null; the last SINGLE branch only repeats that default.
        Gradient.Mode gradientMode = Gradient.Mode.SINGLE;
        int selectedColorModeTag = GlobalConfigure.getInstance().getGradientMode();
        if (selectedColorModeTag == Constants.GRADIENTMODE_OVERALL) {
            gradientMode = Gradient.Mode.OVERALL;
        } else if (selectedColorModeTag == Constants.GRADIENTMODE_LINEAR) {
            gradientMode = Gradient.Mode.LINEAR;
        } else if (selectedColorModeTag == Constants.GRADIENTMODE_RADIAL) {
            gradientMode = Gradient.Mode.RADIAL;
        } else if (selectedColorModeTag == Constants.GRADIENTMODE_SWEEP) {
            gradientMode = Gradient.Mode.SWEEP;
        } else if (selectedColorModeTag == Constants.GRADIENTMODE_SINGLE) {
            gradientMode = Gradient.Mode.SINGLE;
        }
        return gradientMode;
    }

    //当前的渐变速度
    public static int getChangeableGradientSpeed() {
        return GlobalConfigure.getInstance().getGradientSpeed();
    }

    /*当前渐变模式下的配置
     */
    public static GradientOptions getChangeableModeGradientConfig() {
        // Unlike getChangeableGradientMode, an unrecognised mode tag here returns null rather than
        // falling back to SINGLE. getGradientAnimator passes this result straight to
        // GradientSwitcher, so an unknown tag reaches it as null.
        GradientOptions options = null;
        int selectedColorModeTag = GlobalConfigure.getInstance().getGradientMode();

        //获取颜色组
        int[] globalSkinColorArr;
        // Same colour selection as getChangeableGradientColors, repeated inline; keep the two in
        // step when changing either.
        if (selectedColorModeTag == Constants.GRADIENTMODE_SINGLE) {
            int skinColor;
            if (GlobalConfigure.getInstance().isDigitalTheme()) {
                skinColor = GlobalConfigure.getInstance().getSkinColor();
            } else {
                int simulationBgPosition = GlobalConfigure.getInstance().getSelectedSimulationBgPosition();
                skinColor = GlobalConfigure.getInstance().getSimulationSkinColor(simulationBgPosition);
            }
            globalSkinColorArr = new int[]{skinColor};
        } else {
            globalSkinColorArr = GlobalConfigure.getInstance().getSkinColors();
        }

        //获取角度
        int currentNgle = GlobalConfigure.getInstance().getGradientAngle();
        //获取速度
        int currentGradientSpeed = GlobalConfigure.getInstance().getGradientSpeed();
        //是否支持动画
        boolean currentIsEnableAnimation = GlobalConfigure.getInstance().isEnableanimation();


        Gradient.Mode mode;
        // All five modes get the same angle and colours. Only SINGLE forces animation off,
        // whatever the stored animation flag says.
        if (selectedColorModeTag == Constants.GRADIENTMODE_OVERALL) {
            mode = Gradient.Mode.OVERALL;
            options = new GradientOptions();
            options.setAngle(currentNgle);
            options.setColors(globalSkinColorArr);
            options.setEnableAnimation(currentIsEnableAnimation);

        } else if (selectedColorModeTag == Constants.GRADIENTMODE_LINEAR) {
            mode = Gradient.Mode.LINEAR;
            options = new GradientOptions();
            options.setAngle(currentNgle);
            options.setColors(globalSkinColorArr);
            options.setEnableAnimation(currentIsEnableAnimation);

        } else if (selectedColorModeTag == Constants.GRADIENTMODE_RADIAL) {
            mode = Gradient.Mode.RADIAL;
            options = new GradientOptions();
            options.setAngle(currentNgle);
            options.setColors(globalSkinColorArr);
            options.setEnableAnimation(currentIsEnableAnimation);

        } else if (selectedColorModeTag == Constants.GRADIENTMODE_SWEEP) {
            mode = Gradient.Mode.SWEEP;
            options = new GradientOptions();
            options.setAngle(currentNgle);
            options.setColors(globalSkinColorArr);
            options.setEnableAnimation(currentIsEnableAnimation);

        } else if (selectedColorModeTag == Constants.GRADIENTMODE_SINGLE) {
            mode = Gradient.Mode.SINGLE;
            options = new GradientOptions();
            options.setAngle(currentNgle);
            options.setColors(globalSkinColorArr);
            options.setEnableAnimation(false);
        } else {
            return null;
        }
        // Settings shared by every mode, applied after the branch: a frame-rate cap of 30, 7
        // simultaneous colours, the configured speed, and MIRROR tiling so the shader reflects
        // past its edge instead of repeating.
        options.setGradientMode(mode);
        options.setMaxFPS(30);
        options.setSimultaneousColors(7);
        options.setSpeed(currentGradientSpeed);
        options.setTileMode(Shader.TileMode.MIRROR);
        return options;
    }

    //获取渐变颜色监听,未设置时返回按当前配置新建的实例
    public static Gradient getGradientAnimator() {
        // Copies the static field into a local before the null check, so the value returned is the
        // one that was tested. A GradientSwitcher built here is not stored, so each call made
        // before setGradientAnimator returns a distinct animator.
        Gradient gradientAnimator = ColorfulUtil.gradientAnimator;
        if (null == gradientAnimator) {
            return new GradientSwitcher(getChangeableModeGradientConfig());
        }
        return gradientAnimator;
    }

    //渐变颜色文字字体配置
    public static void gradientAnimatorTextViewConfiger(GradientColorTextView mTextView, Context context) {
        // A null view is ignored. The context is used only to reach the app assets for the font.
        if (null == mTextView) {
            return;
        }
        // The font is chosen by the italic setting and loaded from the assets as fonts/<name>.ttf.
        String name = GlobalConfigure.getInstance().isItalicTypeface() ? "Digital-7Mono" : "Digital-7Mono-Italic";
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
        mTextView.setTypeface(tf);

        //渐变色才有光环效果
        int selectedColorModeTag = GlobalConfigure.getInstance().getGradientMode();
        // The halo is applied only in OVERALL mode: radius 25 when the halo setting is on, 0 when
        // it is off. In other modes the shadow radius is left untouched, so a halo set earlier in
        // OVERALL mode stays until this runs again in OVERALL mode.
        if (selectedColorModeTag == Constants.GRADIENTMODE_OVERALL) {
            boolean hasHalo = GlobalConfigure.getInstance().hasHalo();
            float shadowRadius = hasHalo ? 25 : 0;
            mTextView.setShadowRadius(shadowRadius);
        }
    }

    //设置渐变颜色文字动画监听
    public static void setGradientAnimator(Gradient gradientAnimator) {
        // Replaces the shared animator. Passing null makes getGradientAnimator go back to building
        // new ones.
        ColorfulUtil.gradientAnimator = gradientAnimator;
    }

    //数据统计:修改字体
    public static void trackChangeFont(Context context) {
        //修改所有的字体事件
        EventTrackingConfigure.ChangeFontEvent.trackChangeFont(context);

        // The generic font event is always sent first, then one event by colour mode. OVERALL has
        // its own event, the three gradient modes share one event tagged linear, radial or sweep,
        // and SINGLE reports the skin colour. An unknown mode sends only the generic event.
        String typeStr = "";
        //按颜色模式统计
        int selectedColorModeTag = GlobalConfigure.getInstance().getGradientMode();
        if (selectedColorModeTag == Constants.GRADIENTMODE_OVERALL) {
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontOverallColor(context);

        } else if (selectedColorModeTag == Constants.GRADIENTMODE_LINEAR) {
            typeStr = "linear";
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontColorfull(context, typeStr);

        } else if (selectedColorModeTag == Constants.GRADIENTMODE_RADIAL) {
            typeStr = "radial";
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontColorfull(context, typeStr);

        } else if (selectedColorModeTag == Constants.GRADIENTMODE_SWEEP) {
            typeStr = "sweep";
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontColorfull(context, typeStr);

        } else if (selectedColorModeTag == Constants.GRADIENTMODE_SINGLE) {
            // The colour is the raw int from getSkinColor, prefixed with two spaces, so -65536 is
            // sent as "  -65536".
            int skinColor = GlobalConfigure.getInstance().getSkinColor();
            EventTrackingConfigure.ChangeFontEvent.trackChangeFontSingleColor(context, "  " + skinColor);
        }
    }
}
