/*
 * Rewrites a request path into a mapped path when the server name, the content type and the
 * pattern kept by AbstractPatternMapping all accept the request. It returns null when any of these
 * checks fails.
 */
package com.nortedor.enview.portalsite.impl;

import java.util.regex.Matcher;

public class RequestPathMapping extends AbstractPatternMapping {

    private String serverName;
    private String contentType;
    private String mappedPath;

    public RequestPathMapping(String pattern, String mappedPath) {
        this(null, pattern, mappedPath);
    }

    public RequestPathMapping(String contentType, String pattern,
            String mappedPath) {
        this(null, contentType, pattern, mappedPath);
    }
    
    /**
     * A null serverName or contentType here matches any request, and so does a contentType of "*".
     * A null value passed to map also skips that check.
     */
    public RequestPathMapping(String serverName, String contentType, String pattern,
            String mappedPath) {
        super(pattern);
        this.serverName = serverName;
        this.contentType = contentType;
        this.mappedPath = mappedPath;
    }

    
    public String map(String serverName, String contentType, String path)
    {
        // check server
        if (this.serverName != null && serverName != null
                && !this.serverName.equals(serverName)) {
            if (!this.serverName.startsWith(".") || !serverName.endsWith(this.serverName)) {
                return null;
            }
        }

        // check content type
        if (this.contentType != null && !this.contentType.equals("*") && contentType != null
                && !this.contentType.equals(contentType))
            return null;

        Matcher patternMatcher = getPatternMatcher(path);
        if (patternMatcher.find()) {
            // replaceAll rewrites every match of the pattern, and group references such as $1 in
            // mappedPath take the captured text.
            return patternMatcher.replaceAll(this.mappedPath);
        }

        return null;
    }

}
