package com.valdelio.service.online.external.translateback;

/**
 * The server's answer to transback/: {"descr":html}.
 */
public class OnlineDictWordExternalTranslateBackResult {
    /**
     * HTML, not plain text, like the translate answer's descr.
     */
    private String descr;

    public String getDescr() {
        return descr;
    }
}
