/*
 * Popup as wide as the window that plays a video from a URL string or a Uri. initView takes a
 * receiver group from ReceiverGroupManager, turns on its top controller flag, registers this class
 * as player event listener, sets the data source and starts playback at once. It then installs an
 * event handler that turns assist events into resume, pause and start calls. onDismiss stops the
 * player and drops the reference, which is why the handler checks videoView for null. The setters
 * must run before the popup is shown.
 */
package com.priretia.base.popup;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.priretia.base.R;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.video.ReceiverGroupManager;
import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

public class PlayVideoPopup extends CenterPopupView implements OnPlayerEventListener{
    private String videoUrl;
    private Uri uri;
    private BaseVideoView videoView;
    public PlayVideoPopup(@NonNull Context context ) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_play_video;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView(){
        videoView = findViewById(R.id.video_popup_play_video);
        ReceiverGroup receiverGroup = ReceiverGroupManager.get().getPortraitMaterialGroup(getContext());
        // Puts controller_top_enable as true in the group's values before the group is attached to
        // the view.
        receiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        videoView.setReceiverGroup(receiverGroup);
        videoView.setOnPlayerEventListener(this);
        if (!StringUtils.isEmpty(videoUrl)){
            DataSource ds = new DataSource(videoUrl);
            videoView.setDataSource(ds);
        }
        // When both sources are set, the Uri source is set last, just before start.
        if (uri!=null){
            DataSource ds = new DataSource();
            ds.setUri(uri);
            videoView.setDataSource(ds);
        }
        // start runs even when neither a URL nor a Uri was given.
        videoView.start();
        findViewById(R.id.iv_back_popup_play_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        OnVideoViewEventHandler videoViewEventHandler = new OnVideoViewEventHandler(){
            @Override
            public void onAssistHandle(BaseVideoView bsv, int eventCode, Bundle bundle) {
                super.onAssistHandle(bsv, eventCode, bundle);
                // Codes not listed fall to default and get only the superclass handling.
                switch (eventCode){
                    //恢复播放
                    case -66003:
                        if (videoView!=null) {
                            videoView.resume();
                        }
                        break;
                    //暂停播放
                    case -66001:
                        if (videoView!=null) {
                            videoView.pause();
                        }
                        break;
                    //开始播放
                    case -66013:
                        if (videoView!=null) {
                            videoView.start();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void requestRetry(BaseVideoView videoView, Bundle bundle) {
                super.requestRetry(videoView, bundle);
            }
        };
        videoView.setEventHandler(videoViewEventHandler);

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {

    }

    public PlayVideoPopup setVideoUrl(String videoUrl){
        this.videoUrl = videoUrl;
        return this;
    }

    public PlayVideoPopup setUri(Uri uri){
        this.uri = uri;
        return this;
    }

    @Override
    protected int getMaxWidth() {
        // Returning the window width lets the popup be as wide as the screen.
        return XPopupUtils.getWindowWidth(getContext());
    }
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Nulling the field after stop makes the event handler's null checks skip any later assist
        // events.
        videoView.stop();
        videoView = null;
    }
}
