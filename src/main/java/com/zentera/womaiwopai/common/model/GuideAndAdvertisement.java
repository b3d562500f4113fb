/*
 * Keeps one shared set of startup values: an init flag, invite and advert starting at -1,
 * advertpic and adverturl starting as empty strings, and addrversion starting at 1. Callers read
 * and write them through plain getters and setters with no validation or persistence, so the
 * values last only as long as the process.
 */
package com.zentera.womaiwopai.common.model;

public class GuideAndAdvertisement {
    private static GuideAndAdvertisement instance;

    private boolean isInit = false;
    private int invite = -1;
    private int advert = -1;
    private String advertpic = "";
    private String adverturl = "";
    private int addrversion = 1;


    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static GuideAndAdvertisement getInstance() {
        if (instance == null) {
            instance = new GuideAndAdvertisement();
        }

        return instance;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public int getAdvert() {
        return advert;
    }

    public void setAdvert(int advert) {
        this.advert = advert;
    }

    public String getAdvertpic() {
        return advertpic;
    }

    public void setAdvertpic(String advertpic) {
        this.advertpic = advertpic;
    }

    public String getAdverturl() {
        return adverturl;
    }

    public void setAdverturl(String adverturl) {
        this.adverturl = adverturl;
    }

    public int getAddrversion() {
        return addrversion;
    }

    public void setAddrversion(int addrversion) {
        this.addrversion = addrversion;
    }
}
