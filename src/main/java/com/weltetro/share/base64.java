/*
 * Holds a single process-wide mutable string, starting empty, that any code can read or replace.
 */
package com.weltetro.share;

public class base64
{
	public static String imag_base64="";
}
