/*
 * Holds the update-check response, which is built from the reply that checkUpdate requests as this
 * class. version and resPath decide what UpdateManager downloads and unzips, status and message
 * supply the no-update text, tip is passed to the outer zip extraction, and resources lists
 * per-package paths, each with an order string.
 */
package app.update.model;

import java.util.List;

public class UpdateInfo {

private String message;
private String status;
private String version;
private String resPath;
private String tip;


public String getTip() {
  return tip;
}

private List<ResourceItem> resources;


public List<ResourceItem> getResources() {
  return resources;
}





public String getMessage() {
  return message;
}



public String getStatus() {
  return status;
}

public String getVersion() {
  return version;
}

public String getResPath() {
  return resPath;
}

public static class ResourceItem {

  private String path;

  /**
   * order is a string but must hold an integer, because unzipResources compares it with
   * Integer.valueOf.
   */
  public String getOrder() {
    return order;
  }

  private String order;

  public String getPath() {
    return path;
  }

}
}
