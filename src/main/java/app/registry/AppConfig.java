/*
 * Process-wide static settings. Each setter overwrites the previous value, putValue replaces any
 * earlier value for the same key, and getAppId returns null until setAppId has run.
 */
package app.registry;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
  private static String  baseUrl;
  private static String  appId;
  private static Map<String, String> values = new HashMap<String, String>();
  
  
  public static void setBaseUrl(String baseUrl) {
    AppConfig.baseUrl = baseUrl;
  }
  
  public static void setAppId(String id) {
    AppConfig.appId = id;
  }
  
  public static String getAppId() {
    return appId;
  }

  public static void putValue(String key,String value){
    AppConfig.values.put(key, value);
  }
}
