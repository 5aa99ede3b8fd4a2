package com.caltalix.toolbar;

/**
 * Utility for accessing the Windows registry. Used by the Caltalix Toolbar.
 */
public class RegistryUtil {
    static {
        // Loaded once at class initialization. If the library is missing, the first use of this
        // class throws an Error, which is why callers catch Throwable.
        System.loadLibrary("SBTBJavaUtils");
    }
    /**
     * These codes are handed to native code to choose the root key.
     */
    public static final int HKEY_CLASSES_ROOT  = 1;
    public static final int HKEY_CURRENT_USER  = 2;
    public static final int HKEY_LOCAL_MACHINE = 3;

    /**
     * Get a string value from the Windows registry.
     *
     * @param regBase the registry base (e.g., HKEY_LOCAL_MACHINE).
     * @param keyPath the name of the key under the base.
     * @param keyName the key under the key path.
     * @return the string value of the key.
     */
    public static String getStringKey(int regBase, String keyPath, String keyName) {
        // A temporary instance is created only because the native method is an instance method.
        return (new RegistryUtil()).getStringKeyImpl(regBase, keyPath, keyName);
    }

    /**
     * Native implementation of getStringKey.
     */
    public native String getStringKeyImpl(int regBase, String keyPath,
                                          String keyName);
}
