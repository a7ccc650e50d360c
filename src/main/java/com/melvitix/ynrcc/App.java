/*
 * Prints a fixed greeting to standard output when run.
 */
package com.melvitix.ynrcc;

/**
 * Hello world!
 *
 */
public class App 
{
    public static void main( String[] args )
    {
        System.out.println( "Hello World!" );
    }
}
