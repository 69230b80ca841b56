package mellario.com.digitalclockdomo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sampledev.LCDWatch";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googlePlay";
  public static final int VERSION_CODE = 117;
  public static final String VERSION_NAME = "3.5.3";
  public static final String bannerAdName = "facebook";
  public static final String nativeSAdName = "facebook";
  public static final String splashAdName = "facebook";
  public static final String interstitialAdName = "facebook";
  public static final String floatAdName = "";
  public static final String vedioAdName = "";
  public static final String nativeMAdName = "";
  public static final String nativeLAdName = "";
  public static final boolean shouldComfirmBeforeDownloadAppOnOtherAdViewClick = false;
  public static final boolean showComfirmBeforeDownloadAppOnSplashAdClick = false;
  public static final boolean showComfirmBeforeDownloadAppOnBannerViewClick = false;
  public static final String SIGN_MD5 = "56:08:9B:16:FD:50:F3:12:4A:3F:9C:0E:3F:CD:2E:13";
}
