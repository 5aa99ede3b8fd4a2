package com.caltalix.util;

import java.util.EventListener;

/**
 * Listeners interested in the locale being changed implement this interface.
 *
 * @see LocaleChangeSupport
 */
public interface LocaleChangeListener extends EventListener
{
    public void localeChanged(LocaleChangeEvent e);
}
