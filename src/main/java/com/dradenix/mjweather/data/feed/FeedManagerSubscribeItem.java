/*
 * Describes one card in the subscription manager by its position, id, time, status, name,
 * category, display type and new flag, and can produce a field-by-field copy of itself.
 */
package com.dradenix.mjweather.data.feed;

public class FeedManagerSubscribeItem {
    public int position;
    public int id;// int 卡片ID
    public long createTime;//create_time
    public int status;// int	 1：订阅卡片 2：热词卡片  3：未订阅卡片
    public String name;// String 卡片名
    public long categoryId;// 类目ID
    public int type;// int 标示卡片展示内容（0表示普通，1表示取消订阅，2表示删除）
    public int isNew;

    /**
     * Returns a new object with all eight fields assigned from this one; changing a field on the
     * copy leaves the original unchanged.
     */
    public FeedManagerSubscribeItem reproduce() {
        FeedManagerSubscribeItem itemReproduce = new FeedManagerSubscribeItem();
        itemReproduce.position = position;
        itemReproduce.id = id;
        itemReproduce.createTime = createTime;
        itemReproduce.status = status;
        itemReproduce.name = name;
        itemReproduce.categoryId = categoryId;
        itemReproduce.type = type;
        itemReproduce.isNew = isNew;
        return itemReproduce;
    }
}
