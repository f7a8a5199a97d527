/*
 * Records class names only after Class.forName has loaded and initialized the class, so a name is
 * kept only if the class exists and a missing class is logged and skipped. A null name loads and
 * records nothing, and a name registered twice is listed twice.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

public class ClassRegistry {
  private static List<String> registeredClasses = new ArrayList<String>();
  
  public static void register(String clazzname){
    try {
      Class clazz = loadClass(clazzname);
      if (null!=clazz) {
        registeredClasses.add(clazzname);
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
  }

  private static Class loadClass(String clazzname) throws ClassNotFoundException {
    return clazzname!=null?Class.forName(clazzname):null;
  }
}
