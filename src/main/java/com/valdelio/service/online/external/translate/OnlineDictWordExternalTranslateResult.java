package com.valdelio.service.online.external.translate;

/**
 * The server's answer to transext/: {"descr":html,"uidExternal":...}; uidExternal is the key of
 * the translate-back request.
 */
public class OnlineDictWordExternalTranslateResult {
    private String descr;
    /**
     * Kept as text exactly as sent, since it is only handed back as the translate-back key.
     */
    private String uidExternal;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getUidExternal() {
        return uidExternal;
    }
}
