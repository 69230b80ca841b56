/*
 * Holds one preset theme's display settings: background, shadow and halo flags, colour list and
 * animation parameters. DigitalThemeManager builds these either from per-theme JSON values or, for
 * image themes, from fixed values. Of the fields, only mid has a setter.
 */
package mellario.com.digitalclockdomo.theme;

public class PresetDigitalTheme extends DigitalTheme
{

    private String presetThemeId;
    private DigitalThemeBackground presetThemeBackground;
    private boolean presetThemeHasShadow;
    private boolean presetThemeHasHalo;
    /**
     * Stored as given, not copied; getPresetThemeColors hands back this same array, so writes
     * through it change the theme.
     */
    private int[] presetThemeColors;
    private int presetThemeAngle;
   private int presetThemeSimultaneousColors;
   private int presetThemeSpeed;
    private int presetThemeMaxFPS;
    private boolean presetThemeEnableAnimation;
    private int presetThemeGradientMode;
    /**
     * Read from the JSON "mid" key for preset_digital_themes entries; image themes get an empty
     * string.
     */
    private String mid;

    /**
     * Argument order matters: callers pass eleven values positionally after the id, and the
     * adjacent ints can be swapped without a compile error.
     */
    public PresetDigitalTheme(String presetThemeId, DigitalThemeBackground presetThemeBackground, boolean presetThemeHasShadow, boolean presetThemeHasHalo, int[] presetThemeColors,
                              int presetThemeAngle,int presetThemeSimultaneousColors,int presetThemeSpeed,int presetThemeMaxFPS,boolean presetThemeEnableAnimation,int presetThemeGradientMode,String mid)
    {
        this.presetThemeId = presetThemeId;
        this.presetThemeBackground = presetThemeBackground;
        this.presetThemeHasShadow = presetThemeHasShadow;
        this.presetThemeHasHalo = presetThemeHasHalo;
        this.presetThemeColors = presetThemeColors;
        this.presetThemeAngle = presetThemeAngle;
        this.presetThemeSimultaneousColors = presetThemeSimultaneousColors;
        this.presetThemeSpeed = presetThemeSpeed;
        this.presetThemeMaxFPS = presetThemeMaxFPS;
        this.presetThemeEnableAnimation = presetThemeEnableAnimation;
        this.presetThemeGradientMode = presetThemeGradientMode;
        this.mid=mid;
    }


    public String getPresetThemeId()
    {
        return presetThemeId;
    }

    public DigitalThemeBackground getPresetThemeBackground()
    {
        return presetThemeBackground;
    }

    public boolean isPresetThemeHasShadow()
    {
        return presetThemeHasShadow;
    }

    public boolean isPresetThemeHasHalo()
    {
        return presetThemeHasHalo;
    }

    public int[] getPresetThemeColors()
    {
        return presetThemeColors;
    }



    @Override
    public int getDigitaColor()
    {
        // Uses the first colour as the digit colour; an empty colour array, such as a JSON theme
        // with "colors": [], makes this throw ArrayIndexOutOfBoundsException.
        return presetThemeColors[0];
    }

    @Override
    public String getDigitaId()
    {
        return presetThemeId;
    }

    @Override
    public DigitalThemeBackground getDigittBackground()
    {
        return presetThemeBackground;
    }

    /**
     * Value from the JSON "angle" key, or 0 for image themes.
     */
    public int getPresetThemeAngle() {
        return presetThemeAngle;
    }

    public int getPresetThemeSimultaneousColors() {
        return presetThemeSimultaneousColors;
    }

    /**
     * Value from "speed", or 300 for image themes.
     */
    public int getPresetThemeSpeed() {
        return presetThemeSpeed;
    }

    public int getPresetThemeMaxFPS() {
        return presetThemeMaxFPS;
    }

    public boolean isPresetThemeEnableAnimation() {
        return presetThemeEnableAnimation;
    }

    public int getPresetThemeGradientMode() {
        return presetThemeGradientMode;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
