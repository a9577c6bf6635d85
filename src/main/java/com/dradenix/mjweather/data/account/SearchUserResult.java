package com.dradenix.mjweather.data.account;

import java.util.ArrayList;

/**
 * 查询用户的结果
 * 
 * 
 */
public class SearchUserResult {

    // 数据list
    public ArrayList<SearchUserResultItem> user_list;

}
