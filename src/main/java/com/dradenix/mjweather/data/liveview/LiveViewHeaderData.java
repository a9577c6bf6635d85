package com.dradenix.mjweather.data.liveview;

public class LiveViewHeaderData {
    public Object headerObject;
    public boolean isThirdAd;



    public LiveViewHeaderData() {
        super();
    }

    public LiveViewHeaderData(Object headerObject) {
        super();
        this.headerObject = headerObject;
    }

    public LiveViewHeaderData(Object headerObject, boolean isThirdAd) {
        super();
        this.headerObject = headerObject;
        this.isThirdAd = isThirdAd;
    }

}
