/*
 * Supplies one shared manager that reads Cache Agent settings from a CacheAgent.props file and
 * applies them to checkout managers. getCacheAgentCheckoutManager builds a CheckoutManager for a
 * file's view and passes it to setCacheAgentValues, which gets the settings from
 * getCacheAgentProps; it then attaches the checkout options. getCacheAgentProps rereads the file
 * only when its modification time changes. Otherwise it rebuilds the result from fields cached on
 * the instance, so those fields are state shared across calls. A failed read leaves the Cache
 * Agent disabled.
 */
package com.caltalix.starteam.deployer;

import com.caltalix.starteam.CheckoutManager;
import com.caltalix.starteam.CheckoutOptions;
import com.caltalix.starteam.StarTeamClientOptions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This class manages functionality for the StarTeam Cache Agent.
 */
public class CacheAgentManager
{
    /**
     * Declared volatile so the double-checked test in getManager sees a fully constructed instance
     * written by another thread.
     */
    private static volatile CacheAgentManager m_singleton = null;

    private static final Object sync = new Object();

    /**
     * The default port number on which the Cache Agent listens.
     */
    public static int DEFAULT_CA_PORT = 5201;

    String m_testFileDir = null;

    /**
     * These fields cache the last settings read from the props file and are returned while the
     * file stays unchanged.
     */
    String m_caAddress = "";

    int m_caPort = 0;

    boolean m_find = false;

    boolean m_bFetchAll = false;

    short m_numThreads = 1;

    String m_listFileName = null;

    File m_listFile = null;

    BufferedWriter m_listWriter = null;

    String m_serverGUID = "";

    int m_nTestFiles = 0;

    boolean m_enabled = false;

    /**
     * Modification time of the props file at the last read; a different time triggers a reread.
     */
    long m_lastMod = 0;

    /**
     * Construct a new CacheAgentManager object.
     */
    private CacheAgentManager()
    {
    }

    /**
     * Returns the singleton CacheAgentManager object, which manages 
     * all interaction with the Cache Agent.
     * @return CacheAgentManager
     */
    public static CacheAgentManager getManager()
    {
        // The unlocked test skips the lock once the instance exists. The second test inside the
        // lock stops two threads that both saw null from each creating one.
        if (m_singleton == null)
        {
            synchronized (sync)
            {
                if (m_singleton == null)
                {
                    m_singleton = new CacheAgentManager();
                }
            }
        }

        return m_singleton;
    }

    /**
     * Gets the CacheAgentProperties object.
     */
    private CacheAgentProperties getCacheAgentProps()
    {
        // Indexes into the key array below, so CA_PORT selects "port" and CA_NUMTHREADS selects
        // "threads".
        final int CA_ENABLED = 0;
        final int CA_AUTOLOCATE = 1;
        final int CA_ADDRESS = 2;
        final int CA_PORT = 3;
        final int CA_NUMTHREADS = 6;

        Properties caProperties = new Properties();
        String[] properties = { "enabled", "autolocate", "address", "port", "numTestFiles", "fetchall", "threads",
            "testfiledir", "listfile" };

        boolean value = true;
        FileInputStream stream = null;
        String setting = null;
        int port = 0;
        short numThreads;
        File props;
        long crnt;
        try
        {
            CacheAgentProperties ret = new CacheAgentProperties();
            props = getCacheAgentFile();
            // lastModified returns 0 for a missing file, which equals the initial m_lastMod, so
            // before any file has been read the cached state is returned, which is disabled.
            crnt = props.lastModified();

            // m_lastMod is updated before the file is parsed. If parsing then fails, later calls
            // take the cached branch and report disabled until the file is modified again.
            if (crnt != m_lastMod)
            {
                m_lastMod = crnt;
                m_enabled = true;

                stream = new FileInputStream(props);
                caProperties.load(stream);
            }
            else
            {
                if (!m_enabled)
                {
                    return ret;
                }

                ret.setEnabled(m_enabled);
                ret.setFind(m_find);

                // When auto-locating, the result keeps its empty address and zero port.
                if (!m_find)
                {
                    ret.setAddress(m_caAddress);
                    ret.setPort(m_caPort);
                }
                ret.setNumThreads(m_numThreads);
                return ret;
            }

            /*
             * CA enabled?
             */
            try
            {
                setting = caProperties.getProperty(properties[CA_ENABLED]);
                // The Boolean constructor gives true only for "true" in any letter case. A missing
                // key gives null, and so false, which disables the agent.
                Boolean enabled = new Boolean(setting);
                value = enabled.booleanValue();
                if (!value)
                {
                    m_enabled = false;
                    stream.close();
                    return ret;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            ret.setEnabled(m_enabled);

            /*
             * Locate the Cache Agent automatically?
             */
            try
            {
                setting = caProperties.getProperty(properties[CA_AUTOLOCATE]);
                Boolean locate = new Boolean(setting);
                value = locate.booleanValue();
                m_find = value;
                ret.setFind(m_find);
            }
            catch (Exception e)
            {
            }

            /*
             * Address
             */
            if (!m_find)
            {
                m_caAddress = caProperties.getProperty(properties[CA_ADDRESS]);

                /*
                 * Port
                 */
                setting = caProperties.getProperty(properties[CA_PORT]);
                // A missing or non-numeric port throws NumberFormatException, and the outer catch
                // turns it into a disabled result; for example, port=abc leaves the agent off.
                port = Integer.parseInt(setting);
                m_caPort = port;

                ret.setAddress(m_caAddress);
                ret.setPort(m_caPort);
            }

            /*
             * number of threads.
             */
            setting = caProperties.getProperty(properties[CA_NUMTHREADS]);
            // Short.parseShort rejects values outside -32768..32767, so threads=40000 also ends in
            // a disabled result.
            numThreads = Short.parseShort(setting);
            m_numThreads = numThreads;

            ret.setNumThreads(m_numThreads);
            return ret;
        }
        catch (Exception enableException)
        {
            // The disabled state is cached here, so later calls on an unchanged file return it
            // without rereading.
            m_enabled = false;
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException closeException)
                {
                }
            }
        }
        return new CacheAgentProperties();
    }

    /**
     * Returns the Cache Agent file.
     */
    private File getCacheAgentFile()
    {
        File defFile;
        try
        {
            // The props file sits in the same directory as the default client options file. If
            // that lookup throws, the user's home directory is used instead.
            String optionsDir = StarTeamClientOptions.getDefaultFile().getParent();
            defFile = new File(optionsDir + System.getProperty("file.separator") + "CacheAgent.props");
        }
        catch (Exception exc)
        {
            defFile = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "CacheAgent.props");
        }
        return defFile;
    }

    /**
     * 
     * @return com.caltalix.starteam.CheckoutManager
     * @param file com.caltalix.starteam.File
     * @param lockType int
     * @param timeStampNow boolean
     * @param convertEOL boolean
     * @param update boolean
     */
    public CheckoutManager getCacheAgentCheckoutManager(com.caltalix.starteam.File file, int lockType, boolean timeStampNow, boolean convertEOL, boolean update)
    {
        CheckoutManager cm = new CheckoutManager(file.getView());
        try
        {
            // Failures while applying Cache Agent settings are swallowed, so the checkout manager
            // is still returned with its options, just without those settings.
            setCacheAgentValues(cm);
        }
        catch (Exception exc)
        {
        }
        CheckoutOptions options = new CheckoutOptions(file.getView());
        options.setLockType(lockType);
        options.setTimeStampNow(timeStampNow);
        options.setEOLConversionEnabled(convertEOL);
        options.setUpdateStatus(update);
        cm.setOptions(options);
        return cm;
    }

    /**
     * 
     * @param cm com.caltalix.starteam.CheckoutManager
     */
    private void setCacheAgentValues(CheckoutManager cm)
    {
        CacheAgentProperties caProperties = getCacheAgentProps();

        // The enabled flag is always copied. Thread count is pushed only when enabled, and address
        // and port only when also not auto-locating.
        cm.setMPXCacheAgentEnabled(caProperties.isEnabled());
        if (caProperties.isEnabled())
        {
            if (!caProperties.isFind())
            {
                cm.setMPXCacheAgentAddress(caProperties.getAddress());
                cm.setMPXCacheAgentPort(caProperties.getPort());
            }
            cm.setMPXCacheAgentThreadCount(caProperties.getNumThreads());
        }
    }
}
