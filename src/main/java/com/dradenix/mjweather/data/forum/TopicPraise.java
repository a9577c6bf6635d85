/*
 * Holds the count returned after a praise action.
 */
package com.dradenix.mjweather.data.forum;

/**
 *类描述：点赞返回的model
 */
public class TopicPraise
{
	public int count;
}
