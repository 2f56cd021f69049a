/*
 * Feeds a RecyclerView that shows one post followed by its comments, where row 0 is the post and
 * row n (n ≥ 1) is comment n−1. getItemCount and getItemViewType derive the rows from three pieces
 * of state: the post, the comment list and the loading flag. onCreateViewHolder turns each
 * view-type number into a layout and holder. updatePost and updateComments replace that state and
 * notify the list, and comment item rows forward taps and long presses to the registered
 * listeners.
 */
package com.drararel.www.module.homepage.ui.postdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drararel.www.R;
import com.drararel.www.bean.CommentItem;
import com.drararel.www.bean.PostItem;
import com.drararel.www.module.homepage.ui.postdetail.viewholder.CommentADViewHolder;
import com.drararel.www.module.homepage.ui.postdetail.viewholder.CommentEmptyViewHolder;
import com.drararel.www.module.homepage.ui.postdetail.viewholder.CommentExemprionViewHolder;
import com.drararel.www.module.homepage.ui.postdetail.viewholder.CommentItemHeaderViewHolder;
import com.drararel.www.module.homepage.ui.postdetail.viewholder.CommentItemViewHolder;
import com.drararel.www.module.homepage.ui.postdetail.viewholder.CommentLoadingHolder;
import com.drararel.www.module.homepage.ui.postdetail.viewholder.PostDetailItemViewHolder;
import com.drararel.www.utils.ToastUtil;
import com.drararel.www.utils.ViewUtils;

import java.util.List;

/**
 * The view-type numbers are 0 post, 1 plain comment, 2 ad comment, 3 header, 4 exemption, 5 empty
 * and 6 loading, and getItemViewType, onCreateViewHolder and onBindViewHolder must agree on them.
 */
public class PostDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private PostItem post;
    /**
     * Stays null until updateComments receives a non-null list, and a later null argument keeps
     * the previous list.
     */
    private List<CommentItem> comments;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * Starts true so that, before the first updateComments call, a missing comment list shows a
     * loading row after the post.
     */
    private boolean loading = true;

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, CommentItem items);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, CommentItem items);
    }

    private static String TAG = "PostDetailAdapter";


    public PostDetailAdapter(PostItem post, Context context) {
        this.context = context;
        this.post = post;
    }

    public void updatePost(PostItem post) {
        // A null post is ignored, which keeps the current one instead of switching row 0 to the
        // empty view.
        if (post == null) {
            return;
        }
        this.post = post;
        notifyItemChanged(0);
    }

    public void updateComments(List comments) {
        // Cleared even when no list is held, so getItemCount then drops the loading row and only
        // the post row remains.
        loading = false;
        if (comments != null) {
            this.comments = comments;
        }
        // Notifies from row 1 onward so the post row is not rebound.
        notifyItemRangeChanged(1, this.comments.size() + 1);
    }

    /**
     * Inflates the layout for the number chosen by getItemViewType, and a type outside 0–6 leaves
     * holder null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.post_detail_image_item, parent, false);
                holder = new PostDetailItemViewHolder(view);
                break;
            case 1:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_post_detail_comment, parent, false);
                holder = new CommentItemViewHolder(view1);
                break;
            case 2:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_comment_ad_image_layout, parent, false);
                holder = new CommentADViewHolder(view2);
                break;
            case 3:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_comment_new_header, parent, false);
                holder = new CommentItemHeaderViewHolder(view3);
                break;
            case 4:
                View view4 = LayoutInflater.from(context).inflate(R.layout.item_comment_exemption_layout, parent, false);
                holder = new CommentExemprionViewHolder(view4);
                break;
            case 5:
                View view5 = LayoutInflater.from(context).inflate(R.layout.layout_comment_empty, parent, false);
                holder = new CommentEmptyViewHolder(view5);
                break;
            case 6:
                View view6 = LayoutInflater.from(context).inflate(R.layout.layout_comment_data_loading, parent, false);
                holder = new CommentLoadingHolder(view6);
                break;
        }
        return holder;
    }

    /**
     * Handed to the post row's position on every bind of row 0.
     */
    public int positionOffset = 0;

    /**
     * Comment rows read comments at position − 1. Header, ad and item types come from
     * getItemViewType only while a list is held, so comments is non-null on those branches. Empty
     * and loading holders match no branch and get no binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // When post is null, row 0 holds the empty holder, so this check skips binding.
            if (holder instanceof PostDetailItemViewHolder) {
                PostDetailItemViewHolder viewHolder = (PostDetailItemViewHolder) holder;
                viewHolder.position = positionOffset;
                viewHolder.bind(post, context);
            }
        } else {
            int commentPosition = position - 1;
            if (holder instanceof CommentExemprionViewHolder) {
                // exemption rows need no binding
            } else if (holder instanceof CommentItemHeaderViewHolder) {
                CommentItem item = this.comments.get(commentPosition);
                ((CommentItemHeaderViewHolder) holder).bind(item, context);
            } else if (holder instanceof CommentItemViewHolder) {
                if (comments == null || comments.size() <= 0) {
                    return;
                }
                CommentItem comment = this.comments.get(commentPosition);
                ((CommentItemViewHolder) holder).bind(comment, context);
                ((CommentItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ViewUtils.isFastClick reports as too rapid are dropped before
                        // they reach the listener.
                        if (ViewUtils.isFastClick()) {
                            return;
                        }
                        if (itemClickListener != null) {
                            // comment was captured at this bind, and both listeners are set again
                            // on every bind, so a recycled holder reports the comment it currently
                            // shows.
                            itemClickListener.onItemClick(holder.itemView, comment);
                        }
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemLongClickListener != null) {
                            itemLongClickListener.onItemLongClick(holder.itemView, comment);
                        }
                        // Returning true consumes the long press, so the click listener does not
                        // also fire for it.
                        return true;
                    }
                });

            } else if (holder instanceof CommentADViewHolder) {
                CommentItem item = this.comments.get(commentPosition);
                ((CommentADViewHolder) holder).bind(item, context);
            }
        }
    }

    /**
     * A null post gives 1 (the empty row). With no list, the count is 2 while loading (post plus
     * loading row) and 1 afterwards. Otherwise it is one post row plus each comment, so 3 comments
     * give 4.
     */
    @Override
    public int getItemCount() {
        if (post == null) {
            return 1;
        } else {
            if (comments == null) {
                if (loading) {
                    return 2;
                } else {
                    return 1;
                }
            } else {
                return comments.size() + 1;
            }
        }
    }


    /**
     * Row 0 is the post, or the empty view when post is null, and without a list row 1 is the
     * loading view while loading.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (post == null) {
                return 5;//空view
            }
            return 0;
        }
        if (comments == null) {
            if (loading) {
                return 6;//正在刷新
            }
            return 5;
        }
        // Otherwise the type string of comment position − 1 selects the type, so position 3 reads
        // comments.get(2), and unknown strings become 1, a plain comment.
        int commentIndex = position - 1;
        CommentItem comment = comments.get(commentIndex);
        String type = comment.type;

        try {
            if (type.equals("exemption")) {
                return 4;
            }

            if (type.equals("comment_header")) {
                return 3;
            }

            if (type.equals("comment_ad_image")) {
                return 2;
            }
        } catch (Exception e) {
            // A failing comparison, such as one on a null type, shows the comment's text in a
            // toast and falls through to type 1.
            ToastUtil.showCustom(comment.toString(), 1);
        }

        return 1;
    }
}
