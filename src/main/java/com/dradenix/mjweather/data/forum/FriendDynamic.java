/*
 * Holds one page of friend activity entries and its cursor. Each DynamicBean keeps the raw fields
 * and exposes them through FriendDynamicInterface so it can be shown alongside topic entries.
 * getImgList lazily builds the image list from picturePath.
 */
package com.dradenix.mjweather.data.forum;

import com.dradenix.mjweather.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
*类描述： 好友动态
*/
public class FriendDynamic
{
    public String page_cursor;//游标
    
    public List<DynamicBean> dynamicBeanList = new ArrayList<DynamicBean>();

    /**
     * Non-static inner class: it needs an enclosing FriendDynamic instance to be created.
     */
    public class DynamicBean implements FriendDynamicInterface
    {
        public int dynamicType; //0:活体验， 1:帖子
        public String nick; //昵称

        public String face; //头像

        public long dynamicId; //id

        public long createTime; //创建时间
        
        public String location; //地理位置

        public String picturePath; //图片路径
        
        public ArrayList<String> imgList = new ArrayList<String>(); //帖子图片

        public String praiseNum; //赞数

        public String commentNum; //评论数
        
        public String snsId; //snsid

        public boolean isPraise; //是否赞过

        @Override
        public String getFace()
        {
            return face;
        }

        @Override
        public boolean isPraised()
        {
            return isPraise;
        }

        @Override
        public String getName()
        {            
            return nick;
        }

        @Override
        public FRIEND_DYNAMIC_TYPE getType()
        {        
            // Returns LIVEVIEW for every bean; dynamicType is not read here.
            return FRIEND_DYNAMIC_TYPE.LIVEVIEW;
        }

        @Override
        public long getTime()
        {            
            return createTime;
        }

        @Override
        public String getTitle()
        {        
            // Title and content are null for these entries.
            return null;
        }

        @Override
        public String getContent()
        {        
            return null;
        }

        @Override
        public List<String> getImgList()
        {
        	// Recreates the list if it was set to null, so callers never get null back.
        	if(imgList == null)
        	{
        		imgList = new ArrayList<String>();
        	}
        	
        	// Adds picturePath only while the list is empty and Util.f accepts it. The first call
        	// gives one entry; later calls see size 1 and skip.
        	if(imgList.size() == 0 && Util.f(picturePath))
        	    imgList.add(picturePath);
        	
            // Returns the field itself, so changes made by the caller stay in the bean.
            return imgList;
        }

        @Override
        public String getAddress()
        {        
            return location;
        }

        @Override
        public String getPraiseCount()
        {        
            return praiseNum;
        }

        @Override
        public String getCommentCount()
        {
            return commentNum;
        }

        @Override
        public int getSex()
        {
            // Fixed at 1, since these entries keep no sex field.
            return 1;
        }

        @Override
        public String getSnsID()
        {        
            return snsId;
        }

        @Override
        public long getId()
        {
            return dynamicId;
        }
    }
    
}
