package stubs.server;

/**
 * Every API class of the stand-in registers its methods here, one line each.
 */
final class Apis {
    private Apis() {
    }

    static void registerAll(StubServer server) {
        ConfigApi.register(server);
        PracticeApi.register(server);
        EssayApi.register(server);
        IndexApi.register(server);
        MineApi.register(server);
        NoticeApi.register(server);
        FeedbackRoute.register(server);
        AccountApi.register(server);
        MemberApi.register(server);
        TestApi.register(server);
        SitesApi.register(server);
        UsesApi.register(server);
        RealTestApi.register(server);
        RankApi.register(server);
        SignInApi.register(server);
        RareWordApi.register(server);
    }
}
