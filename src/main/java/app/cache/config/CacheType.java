/*
 * Lists the three cache kinds that the policy loader can select from its XML resource.
 */
package app.cache.config;

public enum CacheType {
    ASSETS,SQLITE,COMMON
}
