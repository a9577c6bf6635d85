/* The endpoints of the stub server, registered by area. */
package stubserver;

class Endpoints {
    static void register(StubServer s) {
        WeatherApi.register(s);
        Users.register(s);
        Photos.register(s);
        Feeds.register(s);
    }
}
