/*
 * Holds one shareable material item with an id, text, a numeric type and a linked
 * GoodsMaterialDepot; the playing flag is the only value other classes can change.
 */
package com.priretia.base.bean;

public class GoodsMaterialShare extends BaseBean {

    private String id;
    private String context;
    private int materialType;
    private GoodsMaterialDepot goodsMaterialDepot;
    private boolean playing;

    public String getId() {
        return id;
    }

    public String getContext() {
        return context;
    }

    public int getMaterialType() {
        return materialType;
    }

    public GoodsMaterialDepot getGoodsMaterialDepot() {
        return goodsMaterialDepot;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
