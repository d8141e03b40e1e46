package se.raltelin.primetime;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "se.raltelin.primetime";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sweden";
  public static final int VERSION_CODE = 2009302;
  public static final String VERSION_NAME = "2.9.3";
  public static final String AF_KEY = "YOUR_APPSFLYER_DEV_KEY";
  public static final String AF_ONE_LINK_ID = "YOUR_ONELINK_ID";
  public static final String FEEDBACK_FORM_URL = "http://www.feedback-site.example/android-feedback";
  public static final String GOOGLE_PLAY_LINK = "https://play.google.com/store/apps/details?id=se.raltelin.primetime";
  public static final String DefaultCountryConfiguration = "se";
  public static final String DefaultLanguageCode = "en";
  public static final String FirebaseDynamicLinkDomain = "https://quizapp-links.example";
  public static final String FirebaseDynamicLinkIOSAppStoreId = "YOUR_APP_STORE_ID";
  public static final String FirebaseDynamicLinkIOSBundle = "com.primetime.sweden";
  public static final String FirebaseDynamicLinkAndroidPackage = "se.raltelin.primetime";
  public static final String FirebaseDynamicLink = "https://www.quizapp.example";
}
