/*
 * Static, process-wide holder for plugin setup: URL policies kept in the order they were added,
 * string parameters, a plugin configuration and the cache type. All callers share it, and each
 * setter replaces the previous value.
 */
package app.registry;

import app.cache.config.CacheType;
import app.cache.config.PluginConfig;
import app.cache.config.UrlPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistry {
  /**
   * Because this is a list, adding the same policy twice keeps both entries.
   */
  private static List<UrlPolicy> handlers = new ArrayList<UrlPolicy>();
  /**
   * A later putParam call with the same key replaces the earlier value.
   */
  private static Map<String,String> params = new HashMap<String, String>();
  private static PluginConfig pluginConfig;
  /** Where the pages' cached resources come from. */
  private static CacheType cacheType;
  
  
  public static void putParam(String key,String value){
    params.put(key, value);
  }
  
  
  public static void addHandler(UrlPolicy policy){
    handlers.add(policy); 
  }
  
  public static void setPluginConfig(PluginConfig config){
    PluginRegistry.pluginConfig = config;
  }

  public static void setCacheType(CacheType type){
    PluginRegistry.cacheType = type;
  }
 
}
