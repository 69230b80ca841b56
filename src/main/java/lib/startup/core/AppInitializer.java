/*
 * init ignores its level and returns immediately, so calling it at any point has no effect.
 */
package lib.startup.core;

/**
 * 启动初始化：应用没有登记启动时要运行的初始化项，按级别初始化时无事可做
 */
public class AppInitializer {

    public static void init(int level) {
    }
}
