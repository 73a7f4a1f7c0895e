package com.nortedor.enview.tools.deploy;

import org.w3c.dom.Document;

public class EnviewWebApplicationRewriterFactory {

    /**
     * Factory method for returning a Enview WebApplicationRewriter given a
     * particular input document object model.
     * 
     * @param doc
     *            input XML document object model
     * @return an ENview WebApplicationRewriter for the version of the web.xml
     * @throws Exception
     *             if {@link Double#parseDouble(String)} fails
     */
    public EnviewWebApplicationRewriter getInstance(Document doc) throws Exception {
        return getInstance(doc, null, null);
    }

    /**
     * Factory method for returning a Enview WebApplicationRewriter given a
     * particular input document object model.
     * 
     * @param doc
     *            input XML document object model
     * @param portletApplication
     *            the outward facing name of the application.
     * @return an ENview WebApplicationRewriter for the version of the web.xml
     * @throws Exception
     *             if {@link Double#parseDouble(String)} fails
     */
    public EnviewWebApplicationRewriter getInstance(Document doc, String portletApplication) throws Exception {
        return getInstance(doc, portletApplication, null);
    }

    /**
     * Factory method for returning a ENVIEW WebApplicationRewriter given a
     * particular input document object model and an optional force version.
     * 
     * @param doc
     *            input XML document object model
     * @param portletApplication
     *            the outward facing name of the application.
     * @param forcedVersion
     *            if non-null, will return an instance of the
     *            EnviewWebApplicationRewriterN that corresponds to the passed
     *            in forced version
     * @return an ENVIEW WebApplicationRewriter for the version of the web.xml
     * @throws Exception
     *             if {@link Double#parseDouble(String)} fails
     */
    public EnviewWebApplicationRewriter getInstance(Document doc,
                                                    String portletApplication,
                                                    String forcedVersion) throws Exception {
        String version = forcedVersion;

        // A forced version skips reading the document. A missing root version attribute reads as
        // "" and is treated as 2.3, since web.xml 2.3 declares none.
        if (version == null) {

            version = doc.getDocumentElement().getAttribute("version");

            if (version.equals("")) {
              version = "2.3";
            }
        }

        // This parse only checks that the string is numeric. The value is discarded, and the
        // choice below compares strings.
        try {
            Double.parseDouble(version);
        } catch (NumberFormatException e) {
          throw new Exception("Unable to create EnviewWebApplicationRewriter for version " + version, e);
        }

        if (version.equals("2.3")) {
            return new EnviewWebApplicationRewriter2_3(doc, portletApplication);
        } else if (version.compareTo("2.4") >= 0) {
            return new EnviewWebApplicationRewriter2_4(doc, portletApplication);
        }
        
        // Reached for every version sorting below "2.4" other than exactly "2.3", e.g. "2.2".
        throw new Exception("Unable to create EnviewWebApplicationRewriter for version " + version);
    }

}
