package com.caltalix.starteam.gui.basic;

/**
 * Keeps the editor factories of the client: the default one, registered by the client itself,
 * and one an extension may register in its place.
 */
public class EditorManager {

    private static EditorFactory defaultFactory = null;

    private static EditorFactory factory = null;


    private EditorManager() {
    }


    /**
     * Registers the factory used in place of the default one.
     */
    public static synchronized void registerEditorFactory(EditorFactory editorFactory) {
        factory = editorFactory;
    }


    /**
     * Registers the client's own factory.
     */
    public static synchronized void registerDefaultEditorFactory(EditorFactory editorFactory) {
        defaultFactory = editorFactory;
    }


    /**
     * @return the client's own factory, or null if none is registered.
     */
    public static synchronized EditorFactory getDefaultEditorFactory() {
        return defaultFactory;
    }


    /**
     * @return the factory registered in place of the default one, else the default one.
     */
    public static synchronized EditorFactory getEditorFactory() {
        return (factory != null ? factory : defaultFactory);
    }


} // class EditorManager
