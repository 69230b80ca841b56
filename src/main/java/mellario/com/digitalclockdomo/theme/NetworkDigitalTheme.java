/*
 * Theme for a background supplied from the network, keyed by a caller-given id. Only the id,
 * background and image URL have getters; the title, file name, size, upload date and free-flag
 * fields are stored by the longer constructor and not read here.
 */
package mellario.com.digitalclockdomo.theme;

public class NetworkDigitalTheme extends DigitalTheme
{

    private DigitalThemeBackground digitalThemeBackground;

    private String digitalThemeBackgroundId;
    private String digitalThemeBackgroundTitle;
    private String digitalThemeBackgroundFileName;
    private String digitalThemeBackgroundFileSize;
    private String digitalThemeBackgroundUploadDate;
    private String digitalThemeBackgroundFree;
    private String imgUrl;


    /**
     * Sets only id and URL, so getDigittBackground returns null for themes built this way.
     */
    public NetworkDigitalTheme(String digitalThemeBackgroundId, String imgUrl){
this.digitalThemeBackgroundId=digitalThemeBackgroundId;
this.imgUrl=imgUrl;
    }
    public NetworkDigitalTheme(String digitalThemeBackgroundId, String digitalThemeBackgroundTitle, String digitalThemeBackgroundFileName, String digitalThemeBackgroundFileSize, String digitalThemeBackgroundUploadDate, String digitalThemeBackgroundFree, DigitalThemeBackground digitalThemeBackground)
    {
        this.digitalThemeBackground = digitalThemeBackground;
        this.digitalThemeBackgroundId = digitalThemeBackgroundId;
        this.digitalThemeBackgroundTitle = digitalThemeBackgroundTitle;
        this.digitalThemeBackgroundFileName = digitalThemeBackgroundFileName;
        this.digitalThemeBackgroundFileSize = digitalThemeBackgroundFileSize;
        this.digitalThemeBackgroundUploadDate = digitalThemeBackgroundUploadDate;
        this.digitalThemeBackgroundFree = digitalThemeBackgroundFree;
    }

    /**
     * The form DigitalThemeManager uses, pairing a list index id with a background whose path
     * holds the image URL.
     */
    public NetworkDigitalTheme(String digitalThemeBackgroundId, DigitalThemeBackground digitalThemeBackground)
    {
        this.digitalThemeBackground = digitalThemeBackground;
        this.digitalThemeBackgroundId = digitalThemeBackgroundId;
    }

    @Override
    public int getDigitaColor()
    {
        // Same -1 as custom themes: opaque white when read as an ARGB color int.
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

    /**
     * Set only by the two-string constructor; null otherwise.
     */
    public String getImgUrl() {
        return imgUrl;
    }
}
