package lib.startup.core;

/**
 * 启动初始化：记录启动级别，只生效一次
 */
public class AppInitializer {

    private static int sLevel = -1;

    public static void init(int level) {
        if (sLevel < 0) {
            sLevel = level;
        }
    }
}
