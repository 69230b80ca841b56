/*
 * Theme for a user-supplied background image; DigitalThemeManager builds one per matching file in
 * the custom-theme folder, with the file path as its background.
 */
package mellario.com.digitalclockdomo.theme;

public class CustomDigitalTheme extends DigitalTheme
{
   private DigitalThemeBackground digitalThemeBackground;
    private String digitalThemeBackgroundId;

    public CustomDigitalTheme(String digitalThemeBackgroundId, DigitalThemeBackground digitalThemeBackground)
    {
        this.digitalThemeBackgroundId = digitalThemeBackgroundId;
        this.digitalThemeBackground = digitalThemeBackground;
    }

    @Override
    public int getDigitaColor()
    {
        // Read as an ARGB color int, -1 is 0xFFFFFFFF, opaque white.
        return -1;
    }

    @Override
    public String getDigitaId()
    {
        return digitalThemeBackgroundId;
    }

    @Override
    public DigitalThemeBackground getDigittBackground()
    {
        return digitalThemeBackground;
    }
}
