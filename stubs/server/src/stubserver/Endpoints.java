/* The endpoints of the stub server, registered by area. */
package stubserver;

class Endpoints {
    static void register(StubServer s) {
        WeatherApi.register(s);
        Users.register(s);
        Photos.register(s);
        Feeds.register(s);
        Forum.register(s);
        Credits.register(s);
        Ads.register(s);
        Skins.register(s);
        Misc.register(s);
        Shop.register(s);
        Web.register(s);
        Social.register(s);
        Stations.register(s);
        Mall.register(s);
        Weibo.register(s);
        WeChat.register(s);
        Logs.register(s);
    }
}
