/*
 * A pipeline node runs with a NodeContext on a target pool and has a priority and a millisecond
 * timeout. DefaultImpls gives priority 0 and a timeout of 600000 ms, which is ten minutes.
 */
package com.oplus.aiunit.aikit.base.plugin.utils.pipelining;

public interface Node {
    String getNameId();

    /**
     * @return 当前节点的优先级。
     */
    int getPriority();

    String getTargetPoolId();

    /**
     * @return 该节点的超时时间，单位是毫秒。
     */
    long getTimeout();

    void run(NodeContext context);

    final class DefaultImpls {
        public static long getTimeout(Node thiz) {
            return 600000L;
        }

        public static int getPriority(Node thiz) {
            return 0;
        }
    }
}
