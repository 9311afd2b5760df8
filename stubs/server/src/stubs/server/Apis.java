package stubs.server;

/**
 * Every API class of the stand-in registers its methods here, one line each.
 */
final class Apis {
    private Apis() {
    }

    static void registerAll(StubServer server) {
        ConfigApi.register(server);
        RealTestApi.register(server);
        RankApi.register(server);
        SignInApi.register(server);
        RareWordApi.register(server);
    }
}
