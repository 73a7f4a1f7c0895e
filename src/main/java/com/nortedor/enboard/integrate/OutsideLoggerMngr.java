/*
 * Resolves the optional OutsideLogger named by board.outsideLogger.class. getInst builds a manager
 * only while no logger is held. An empty setting clears existLogger, after which every call
 * returns null without reading configuration again. A failed class load is logged and leaves both
 * fields unchanged, so the next call tries again.
 */
package com.nortedor.enboard.integrate;

import com.nortedor.enview.Enview;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OutsideLoggerMngr
{
        
    private static boolean existLogger = true;
    private static OutsideLogger m_singleton = null;
    
    private static Log logger = LogFactory.getLog( OutsideLoggerMngr.class );
    
    public OutsideLoggerMngr()
    {
        String classNm = Enview.getConfiguration().getString( "board.outsideLogger.class" );
        
        if ( classNm == null || classNm.length() == 0 )
        {
            existLogger = false;
        }
        else
        {
            try
            {
                m_singleton = (OutsideLogger) Class.forName( classNm )
                                                        .newInstance();
            }
            catch (Exception e)
            {
                logger.error( e.getMessage(), e );
            }
        }
    }
    
    public static OutsideLogger getInst()
    {
        // Example: with the setting unset, the first call sets existLogger to false and returns
        // null. When the setting names a loadable class, the first call stores an instance and
        // later calls return that same object.
        if ( existLogger == true )
        {
            if ( m_singleton == null )
            {
                try
                {
                    synchronized ( OutsideLoggerMngr.class )
                    {
                        new OutsideLoggerMngr();
                    }
                }
                catch (Exception e)
                { 
                    return null;
                }

            }
            return m_singleton;
        }
        else
        {
            return null;
        }
    }
}
