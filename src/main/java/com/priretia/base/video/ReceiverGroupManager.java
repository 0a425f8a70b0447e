/*
 * Singleton factory for playerbase ReceiverGroup objects used by the video controls. Each getter
 * builds a fresh group and stores false under KEY_CONTROLLER_TOP_ENABLE in that group's values, so
 * both variants start with the top bar off and changing one group never touches another.
 */
package com.priretia.base.video;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * 视频控件的 ReceiverGroup。每次返回新的组，每个播放控件各用一个，组内设置互不影响
 */
public class ReceiverGroupManager {

    /**
     * 顶部控制栏开关
     */
    public static final String KEY_CONTROLLER_TOP_ENABLE = "controller_top_enable";

    /**
     * Created eagerly, and the private constructor leaves get() as the only way to obtain it.
     */
    private static final ReceiverGroupManager INSTANCE = new ReceiverGroupManager();

    private ReceiverGroupManager() {
    }

    public static ReceiverGroupManager get() {
        return INSTANCE;
    }

    /**
     * 商品详情轮播中的竖屏播放，顶部控制栏默认关闭
     */
    public ReceiverGroup getPortraitReceiverGroup(Context context) {
        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.getGroupValue().putBoolean(KEY_CONTROLLER_TOP_ENABLE, false);
        return receiverGroup;
    }

    /**
     * 素材列表与素材播放弹窗中的竖屏播放，顶部控制栏默认关闭
     */
    public ReceiverGroup getPortraitMaterialGroup(Context context) {
        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.getGroupValue().putBoolean(KEY_CONTROLLER_TOP_ENABLE, false);
        return receiverGroup;
    }
}
