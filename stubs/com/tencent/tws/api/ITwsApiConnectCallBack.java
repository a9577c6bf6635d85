// Stands in for the TWS watch SDK's ITwsApiConnectCallBack (not published on any registry): the in-process listener
// that TwsApiConnector tells about its connection to the watch companion's API service.
package com.tencent.tws.api;

public interface ITwsApiConnectCallBack {

    void onConnect(TwsApiConnector connector);

    void onConnected();

    void onDisconnected();
}
