/*
 * Prints the results of a few string and regex checks to standard output.
 */
package com.nortedor.enview.test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Test {

    public Test() {
    }
    
    public static void main(String[] args) {
        
        String t = "NNNNNNNNNNNN";
        System.out.println( "########## t=" + t.substring(11, 12));
        
        String t2 = "/enview/*.*";
        // Each * becomes a capture group whose class holds the range . to /, so the groups also
        // match slashes.
        System.out.println( "########## t=" + t2.replaceAll("\\*", "([_0-9a-zA-Z.-/]+)") );
        
        
        Pattern p = Pattern.compile("/user/([_0-9a-zA-Z.-/]+).admin");
        Matcher m = p.matcher("/user/totalPagePermission/listForAjax.admin");
        System.out.println( "########## t1=" + m.find() );
        
        Pattern p2 = Pattern.compile("/user/*.admin");
        Matcher m2 = p2.matcher("/user/totalPagePermission/sss.admin");
        System.out.println( "########## t2=" + m2.find() );
        
        Pattern p3 = Pattern.compile("/decorations/.*");
        Matcher m3 = p3.matcher("/enview/decorations/layout/admin/script/text_menu.js");
        System.out.println( "########## t3=" + m3.find() );
        
        String path="/admin";
        // lastIndexOf returns 0 for /admin, so substring(0, 0) is empty.
        System.out.println( "######## path=" + path.substring(0, path.lastIndexOf("/")) + "=" );
        
    }

}
