/*
 * Reads the header of a compiled class file and prints its major and minor version numbers.
 */
package com.nortedor.enview.test;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class TestClass {

    public TestClass() {
    }
    
    public static void main(String[] args) throws IOException {
        checkClassVersion("알고자 하는 .class파일의 경로");
    }
    
    private static void checkClassVersion(String filename) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(filename));
        int magic = in.readInt();
        if( magic != 0xcafebabe ) {
            System.out.println(filename + " is not a valid class!");
        }
        // After the four-byte magic number the format stores minor then major as big-endian
        // unsigned 16-bit values, so they are read in that order.
        int minor = in.readUnsignedShort();
        int major = in.readUnsignedShort();
        System.out.println(filename + ": " + major + " . " + minor);
        in.close();
    }       

}
