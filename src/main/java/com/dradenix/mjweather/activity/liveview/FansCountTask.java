package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.parser.XmlParser;

class FansCountTask extends MojiAsyncTask<Void, Void, Boolean>
{
    private final PersonalHomepageActivity activity;

    FansCountTask(PersonalHomepageActivity activity)
    {
        this.activity = activity;
    }

    /**
     * 子线程中执行耗时操作
     */
    @Override
    protected Boolean doInBackground(Void... Void)
    {
        Boolean result = null;
        try
        {
            String resultString = MjServerApiImpl.getInstance().fetchNewFans();
            if ((resultString == null) || resultString.trim().equals(""))
            {
                result = true;
            }
            else
            {
                try
                {
                    int count = XmlParser.getInstance().parseFansCount(resultString);
                    // 将最新粉丝数存入本地缓存
                    if (count > 0)
                    {
                        Gl.saveNewFansCount(String.valueOf(count));

                    }
                    else
                    {
                        Gl.saveNewFansCount("0");
                    }
                    result = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

}
