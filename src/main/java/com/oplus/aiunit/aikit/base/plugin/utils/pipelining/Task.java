/*
 * A pipeline task groups a list of nodes under a name and a sequence id. DefaultImpls gives
 * sequence id 0 and derives the required pool ids from the nodes' target pools.
 */
package com.oplus.aiunit.aikit.base.plugin.utils.pipelining;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public interface Task {
    String getNameId();

    List<Node> getNodes();

    int getSequenceId();

    Set<String> getRequiredPoolIds();

    final class DefaultImpls {
        public static int getSequenceId(Task thiz) {
            return 0;
        }

        public static Set<String> getRequiredPoolIds(Task thiz) {
            List<Node> nodes = thiz.getNodes();
            // LinkedHashSet drops repeated pool ids but keeps first-seen order; for example, nodes
            // on pools A, B, A give [A, B].
            LinkedHashSet<String> requiredPoolIdSet = new LinkedHashSet<>();
            Iterator<Node> it = nodes.iterator();
            while (it.hasNext()) {
                requiredPoolIdSet.add(it.next().getTargetPoolId());
            }
            return requiredPoolIdSet;
        }
    }
}
