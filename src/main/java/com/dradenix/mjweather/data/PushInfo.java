/*
 * Keeps a list of weather domains, each scored from 0 to 3, along with a default domain.
 * createWeatherDomain returns a new domain without adding it to weatherDomains. sortDomains orders
 * the list highest score first, and setScore clamps a score and saves it through
 * Gl.saveDomainScore.
 */
package com.dradenix.mjweather.data;

import com.dradenix.mjweather.Gl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PushInfo implements Serializable
{

	private static final long serialVersionUID = 1L;

	public  final ArrayList<WeatherDomain> weatherDomains = new ArrayList<PushInfo.WeatherDomain>();

	public String defaultDemain;

	public WeatherDomain createWeatherDomain()
	{
		return new WeatherDomain();
	}

	/**
	 * 按分数从高到低排序
	 */
	public void sortDomains()
	{
		if (!weatherDomains.isEmpty())
		{
			Collections.sort(weatherDomains, new ComparatorDomain());
		}
	}

	static class ComparatorDomain implements Comparator<WeatherDomain>
	{
		@Override
		public int compare(WeatherDomain o, WeatherDomain o2)
		{
			// Returns 1 when the first score is lower, which puts higher scores first. For
			// example, scores 1, 3, 2 sort to 3, 2, 1, and equal scores keep their order because
			// Collections.sort is stable.
			if (o.score < o2.score)
			{
				return  1;
			} else if (o.score == o2.score)
			{
				return 0;
			} else
			{
				return -1;
			}
		}
	}

	public static class WeatherDomain implements Serializable
	{

		public String domain = null;
		/**
		 * 分数，在0-3 之间
		 */
		public int score;

		public void setScore(int score)
		{
			// Clamps before storing, so 5 becomes 3, -2 becomes 0 and 2 stays 2; the clamped value
			// is also the one saved for this domain.
			if (score > 3)
			{
				score = 3;
			} else if (score < 0)
			{
				score = 0;
			}
			this.score = score;

			Gl.saveDomainScore(domain, score);
		}

	}
}
