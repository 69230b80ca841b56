/*
 * Common contract for themes: a digit color, an id and a background.
 */
package mellario.com.digitalclockdomo.theme;

public abstract class DigitalTheme
{

    public abstract int getDigitaColor();

    public abstract String getDigitaId();

    public abstract DigitalThemeBackground getDigittBackground();


}
