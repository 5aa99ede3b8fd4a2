/*
 * Passes each locale change event unchanged to the wrapped listener; both sides use the
 * com.caltalix.util types, so no wrapping happens.
 */
package com.caltalix.starteam._private_.notify;

import com.caltalix.util.LocaleChangeEvent;
import com.caltalix.util.LocaleChangeListener;

public class LocaleChangeListenerImpl
       implements LocaleChangeListener
{
    com.caltalix.util.LocaleChangeListener  m_proxy = null;

    public LocaleChangeListenerImpl(com.caltalix.util.LocaleChangeListener l)
    {
        m_proxy = l;
    }

    /**
     * @see com.caltalix.util.LocaleChangeListener#localeChanged(LocaleChangeEvent)
     */
    public void localeChanged(LocaleChangeEvent e)
    {
        m_proxy.localeChanged(e);
    }
}
