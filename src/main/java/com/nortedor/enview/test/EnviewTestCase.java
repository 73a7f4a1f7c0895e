/*
 * Base JUnit 3 test case that can wrap a test class in a suite with optional setup and teardown
 * tests around it, and that resolves a base directory for test files.
 */
package com.nortedor.enview.test;

import java.util.Enumeration;

import junit.framework.TestCase;
import junit.framework.TestSuite;

public class EnviewTestCase extends TestCase
{
    private String baseDir;
  
    /**
     * Because the fixtures are made with TestSuite.createTest, firstTest runs before every test
     * that TestSuite finds in testClass and lastTest runs after them; a null name adds nothing.
     */
    public static TestSuite createFixturedTestSuite( Class testClass, 
                                                     String firstTest, 
                                                     String lastTest ) 
    {
        TestSuite tmp = new TestSuite( testClass );
        Enumeration e = tmp.tests();
        TestSuite ts = new TestSuite();
      
        if( firstTest != null ) {
            ts.addTest( TestSuite.createTest( testClass, firstTest ) );
        }
      
        while ( e.hasMoreElements() ) {
            // fully qualified: this package has its own Test class
            ts.addTest( (junit.framework.Test)e.nextElement() );
        }
      
        if ( lastTest != null ) {
            ts.addTest( TestSuite.createTest( testClass, lastTest ) );
        }
      
        return ts;                            
    }
  
    public EnviewTestCase()
    {
    }
  
    public EnviewTestCase( String name )
    {
        super( name );
    }
    
    public String getBaseDir()
    {
        // Computed once and cached, so later changes to the basedir property are not seen; an
        // unset or empty property gives "./".
        if ( baseDir == null )
        {
        baseDir = System.getProperty( "basedir" );
        if ( baseDir == null || baseDir.length() == 0 )
        {
          baseDir = ".";
        }
    
        baseDir = new StringBuilder(String.valueOf(baseDir)).append("/").toString();
        }
        return baseDir;
    }
}
