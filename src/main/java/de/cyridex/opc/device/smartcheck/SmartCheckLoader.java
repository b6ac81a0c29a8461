/*
 * Loads a device handler from one library URL using child-first lookup: each class name is
 * searched in that library first, and only names it lacks go to the parent loader. The result for
 * each name, including a miss, is cached, so a class is defined at most once per loader.
 * instantiateHandler loads the implementation this way and creates it with its no-argument
 * constructor.
 */
package de.cyridex.opc.device.smartcheck;

import de.cyridex.opc.common.OPCInterface;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmartCheckLoader extends URLClassLoader {

  private static final Logger log = LoggerFactory.getLogger(SmartCheckLoader.class);
  private final String version;
  private final Map<String, Class<?>> classCache = new HashMap<>();

  public SmartCheckLoader(String version, URL libUrl, ClassLoader parent) {
    super(new URL[]{libUrl}, parent);
    this.version = version;
  }

  @SuppressWarnings("unchecked")
  private Class<OPCInterface> getSmartcheckClass() throws ClassNotFoundException {
    return (Class<OPCInterface>) this.loadClass("de.cyridex.opc.device.SmartCheckImpl");
  }

  public OPCInterface instantiateHandler()
  throws InstantiationException, IllegalAccessException, ClassNotFoundException {
    log.debug("instantiate smartcheck handler: " + version);
    return getSmartcheckClass().newInstance();
  }

  @Override
  public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    // Holding the cache lock across findClass stops two threads from defining the same class,
    // which would raise a LinkageError.
    synchronized (this.classCache) {
      if (!this.classCache.containsKey(name)) {
        Class<?> cl = null;
        try {
          cl = findClass(name);
          if (resolve) {
            resolveClass(cl);
          }
        } catch (ClassNotFoundException e) {
          // not in the library; a null entry makes later lookups go to the parent
        }
        this.classCache.put(name, cl);
      }
    }
    Class<?> ret = this.classCache.get(name);
    if (ret != null) {
      return ret;
    }
    // Reached for names cached as null; the parent may still throw ClassNotFoundException.
    return super.loadClass(name, resolve);
  }
}
