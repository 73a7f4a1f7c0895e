/*
 * Keeps a regular-expression string compiled once at construction and gives subclasses a new
 * Matcher over any input string.
 */
package com.nortedor.enview.portalsite.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL pattern matching utility.
 * 
 */
public class AbstractPatternMapping 
{
    private String pattern;
	private Pattern compiledPattern;

	protected AbstractPatternMapping(String pattern)
	{
		this.pattern = pattern;

		compiledPattern = Pattern.compile(pattern);
	}

	protected Matcher getPatternMatcher(String input)
	{
		return compiledPattern.matcher(input);
	}
}
