/*
 * Renders the system message list for SysMsgAct. Row 0 is always drawn as the official-message
 * entry whatever its type, opening BaisiMsgAct when it has a body; other rows show the sender's
 * avatar and name with a type prefix, and on click open either the parent comment's detail or the
 * post detail with this comment. The list comes only through setMessages, which replaces the
 * reference and redraws. Rows that reach the end of onBindViewHolder get a date shown as a time
 * for today or as month and day otherwise.
 */
package com.drararel.www.module.my.ui;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararel.www.R;
import com.drararel.www.bean.ChildrenInfo;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.CommentUser;
import com.drararel.www.bean.Msg;
import com.drararel.www.net.util.LogUtil;
import com.drararel.www.utils.DateUtil;
import com.drararel.www.utils.ListUtils;
import com.drararel.www.utils.PostUtil;
import com.drararel.www.utils.image.GlideUtil;

import java.util.List;

public class SysMsgAdapter extends RecyclerView.Adapter<SysMsgAdapter.ViewHolder> {

    private List<Msg> messages;
    private Context context;
    private String tag = "SysMsgAdapter";

    public SysMsgAdapter(Context context) {
        this.context = context;
    }

    /**
     * No copy is made: the caller's list is kept, so the activity's later edits to it show on the
     * next notify.
     */
    public void setMessages(List<Msg> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sys_msg, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogUtil.info(tag, "onBindViewHolder：" + position);

        final Msg msg = messages.get(position);
        // Position, not the message type, selects the official layout, so the caller must put the
        // official message first.
        if(position == 0) {
            GlideUtil.loadImageResource(context, R.mipmap.icon_new, holder.head);
            holder.username.setText("官方消息");
            // Holders are recycled, so this red must be undone for other rows; the else branch
            // resets the color first.
            holder.username.setTextColor(context.getResources().getColor(R.color.color_ff2d55));
            String info = TextUtils.isEmpty(msg.body) ? "暂无消息" : msg.body;
            holder.msg.setText(info);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty body gives the placeholder text above and a click that does
                    // nothing.
                    if(TextUtils.isEmpty(msg.body)) return;
                    Intent intent = new Intent(context, BaisiMsgAct.class);
                    context.startActivity(intent);
                }
            });
        } else {
            // Reset before any return below, so a holder reused from row 0 doesn't keep its red
            // name.
            int color = context.getResources().getColor(R.color.color_333333);
            holder.username.setTextColor(color);
            // Rows without a sender are blanked field by field and lose their click listener, so
            // nothing from the holder's previous use stays; the date is cleared here because the
            // return skips the date step at the end.
            if (msg == null || msg.r_cinfo == null || msg.r_cinfo.user == null) {
                GlideUtil.loadImageResource(context, R.mipmap.icon_new, holder.head);
                holder.msg.setText("");
                holder.username.setText("");
                holder.itemView.setOnClickListener(null);
                holder.date.setText("");
                return;
            }

            GlideUtil.loadImage(context, msg.header, holder.head);
            holder.username.setText(msg.r_cinfo.user.username);
            String info = "";
            // Only post and replay get a prefix; another type, or empty content, leaves info empty
            // so the recycled text is still overwritten.
            if(!TextUtils.isEmpty(msg.type) && msg.r_cinfo != null && !TextUtils.isEmpty(msg.r_cinfo.content)) {
                switch (msg.type) {
                    case "post":
                        info = "评论该帖：" + msg.r_cinfo.content;
                        break;
                    case "replay":
                        info = "回复了你：" + msg.r_cinfo.content;
                        break;
                }
            }
            holder.msg.setText(info);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //评论中有评论则跳转评论->否则跳转帖子详情
                    final ChildrenInfo childrenInfo = msg.r_cinfo;
                    // A parent comment that has an id and a delete flag of 0 leads to its comment
                    // detail; otherwise the post detail opens with this comment built from
                    // r_cinfo. For example, parent.id set with delete 1 takes the else path.
                    if(msg.parent.id != null && msg.parent.delete == 0) {
                        PostUtil.openCommentDetail(context, msg.pinfo.id, msg.parent.id, msg.r_cinfo, false);
                    } else {
                        // Without the post there is no id to open, so the click does nothing.
                        if(msg.pinfo == null) return;
                        // openPostDetailWithComment takes a CommentItem, so the fields of r_cinfo
                        // and its user are copied across one by one.
                        CommentItem commentItem = new CommentItem();
                        commentItem.id = childrenInfo.id;
                        commentItem.status = childrenInfo.status;
                        commentItem.ctime = childrenInfo.ctime;
                        commentItem.hate_count = childrenInfo.hate_count;
                        commentItem.like_count = childrenInfo.like_count;
                        commentItem.data_id = childrenInfo.data_id;
                        commentItem.content = childrenInfo.content;

                        CommentUser user = new CommentUser();
                        user.id = childrenInfo.user.id;
                        user.username = childrenInfo.user.username;
                        user.qq_uid = childrenInfo.user.qq_uid;
                        user.weibo_uid = childrenInfo.user.weibo_uid;
                        user.profile_image = childrenInfo.user.profile_image;
                        user.personal_page = childrenInfo.user.personal_page;
                        user.room_name = childrenInfo.user.room_name;
                        user.room_role = childrenInfo.user.room_role;
                        // Concatenating with an empty string stores the count in its String form.
                        user.total_cmt_like_count = "" + childrenInfo.user.total_cmt_like_count;
                        user.is_vip = childrenInfo.user.is_vip;
                        user.room_url = childrenInfo.user.room_url;
                        user.qzone_uid = childrenInfo.user.qzone_uid;
                        user.sex = childrenInfo.user.sex;
                        user.room_icon = childrenInfo.user.room_icon;
                        commentItem.user = user;

                        commentItem.type = childrenInfo.type;
                        commentItem.image = childrenInfo.image;
                        commentItem.gif = childrenInfo.gif;
                        commentItem.video = childrenInfo.video;
                        PostUtil.openPostDetailWithComment(context, msg.pinfo.id, commentItem);
                    }
                }
            });
        }

        String date = "";
        // Today's messages show only the time, older ones month and day, using formats from
        // DateUtil.
        if(DateUtil.isToday(msg.ctime)) {
            date = DateUtil.convertFormat(msg.ctime, DateUtil.timeFormat);
        } else {
            date = DateUtil.convertFormat(msg.ctime, DateUtil.monthDayFormat);
        }
        holder.date.setText(date);
    }


    @Override
    public int getItemCount() {
        return ListUtils.size(messages);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView username;
        TextView msg;
        TextView date;

        public ViewHolder(View itemView) {
            super(itemView);
            this.head = itemView.findViewById(R.id.iv_head);
            this.username = itemView.findViewById(R.id.tv_username);
            this.msg = itemView.findViewById(R.id.tv_msg);
            this.date = itemView.findViewById(R.id.tv_date);
        }
    }
}
