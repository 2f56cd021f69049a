/*
 * View contract that receives parsed post data with its source and hears when the position moves.
 */
package com.drararel.www.module.homepage.iview;

import com.drararel.www.bean.PostData;
import com.drararel.www.mvp.mvp.IView;

public interface IPostView extends IView{

    /**
     * 展示帖子数据
     * @param postData
     */
    void showPostData(PostData postData,int dataSource);

    void onPositionChanged(int lastPosition,int position);

}
