package com.priretia.user.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priretia.base.bean.MessageList;
import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.user.R;

import java.text.ParseException;
import java.util.List;

/**
 * Binds one message row: a type icon, an unread dot, title, summary, date, and an optional remote
 * picture that replaces the type icon.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageList.Message, BaseViewHolder> {


    public MessageAdapter(int layoutResId, @Nullable List<MessageList.Message> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageList.Message item) {
        if(item == null ){
            return;
        }
        ImageView iconView = helper.getView(R.id.iv_icon_message);
        // The type is compared as a string, so numeric codes from the server must arrive as text;
        // any unknown code falls back to the system icon.
        switch (item.getMessageType()){
            case "0"://其他
                iconView.setImageResource(R.drawable.icon_message_other);
                break;
            case "1": //用户通知
                iconView.setImageResource(R.drawable.icon_message_user);
                break;
            case "2": //订单通知
                iconView.setImageResource(R.drawable.icon_message_order);
                break;
            case "3": //退款通知
                iconView.setImageResource(R.drawable.icon_message_refund);
                break;
            case "4"://优惠券通知
                iconView.setImageResource(R.drawable.icon_message_coupon);
                break;
            case "5": //系统消息
                iconView.setImageResource(R.drawable.icon_message_system);
                break;
            case "6"://物流通知
                iconView.setImageResource(R.drawable.icon_message_logistics);
                break;
            default:
                iconView.setImageResource(R.drawable.icon_message_system);
                break;
        }
        // The red dot shows only when the read flag is exactly 0; every other value counts as
        // read.
        helper.setVisible(R.id.iv_icon_message_red_point, item.getReadFlag()==0);
        helper.setText(R.id.tv_title_message, StringUtils.getString(item.getTitle()));
        helper.setText(R.id.tv_context_message, StringUtils.getString(item.getSummary()));
        // A push time that fails to parse leaves the recycled view's previous date text in place,
        // because the text is only set on success.
        try {
            helper.setText(R.id.tv_time_message, DateUtil.formatDateString(item.getPushTime(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The picture load runs after the switch so it overrides the type icon; on a load error
        // the system icon is shown instead.
        if(!StringUtils.isEmpty(item.getPicUrl())){
            Glide.with(mContext)
                    .load(item.getPicUrl())
                    .apply(new RequestOptions().error(R.drawable.icon_message_system)
                            .transform(new RoundedCorners(DpUtil.dip2px(mContext,4.5f))))
                    .into(iconView);
        }

    }
}
