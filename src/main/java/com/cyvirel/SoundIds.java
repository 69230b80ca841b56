/*
 * Six int constants, one per sound name; WeatherIds copies all six into its chongmingWeatherIds
 * array.
 */
package com.cyvirel;

public final class SoundIds {
  public static final int chongming = 2131689474;
  
  public static final int dayu = 2131689475;
  
  public static final int haiyang = 2131689476;
  
  public static final int luhuo = 2131689478;
  
  public static final int senlin = 2131689482;
  
  public static final int weifeng = 2131689483;
}
