/*
 * A pipeline valve that overrides the preferred media type for each client. It looks up the
 * request's client name in a configured map from client name to media-type name. On a hit, it sets
 * both the capability map's preferred media type and the request's media type, then hands the
 * request to the next valve.
 */
package com.nortedor.enview.capabilities.impl;

import com.nortedor.enview.capabilities.Capabilities;
import com.nortedor.enview.capabilities.CapabilityMap;
import com.nortedor.enview.capabilities.Client;
import com.nortedor.enview.capabilities.MediaType;
import com.nortedor.enview.pipeline.PipelineException;
import com.nortedor.enview.pipeline.valve.AbstractValve;
import com.nortedor.enview.pipeline.valve.ValveContext;
import com.nortedor.enview.request.RequestContext;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CapabilityCustomizerValveImpl extends AbstractValve {

    private static final Logger log = LoggerFactory.getLogger(CapabilityCustomizerValveImpl.class);

    private Capabilities capabilities;
    private Map clientToMediaTypeMap;

    public CapabilityCustomizerValveImpl(Capabilities capabilities, Map clientToMediaTypeMap) {
        this.capabilities = capabilities;
        this.clientToMediaTypeMap = clientToMediaTypeMap;
    }

    public void initialize() throws PipelineException {
    }

    public void invoke(RequestContext request, ValveContext context) throws PipelineException {

        CapabilityMap cm = request.getCapabilityMap();
        // With no capability map or no configured map, the request passes on unchanged.
        if (cm != null && clientToMediaTypeMap != null) {
            Client client = cm.getClient();
            String mediaTypeName = (String) clientToMediaTypeMap.get(client.getName());
            // A client without an entry keeps whatever media type was already chosen; only
            // requests whose client name is a key in the map are changed.
            if (mediaTypeName != null) {
                MediaType mediaType = capabilities.getMediaType(mediaTypeName);
                cm.setPreferredMediaType(mediaType);
                request.setMediaType(mediaTypeName);
            }
        }

        // Reached on every path, including when no override applies, so the rest of the pipeline
        // always runs.
        context.invokeNext(request);

    }

    public String toString() {
        return "CapabilityCustomizerValveImpl";
    }
    
}
