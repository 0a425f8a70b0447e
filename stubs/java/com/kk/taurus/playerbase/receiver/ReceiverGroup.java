// Stand-in for PlayerBase (com.kk.taurus.playerbase.receiver): the covers/controllers set on a video view, with their shared GroupValue (no covers are drawn here).
package com.kk.taurus.playerbase.receiver;

public class ReceiverGroup {
    private final GroupValue mGroupValue = new GroupValue();

    public GroupValue getGroupValue() {
        return mGroupValue;
    }
}
