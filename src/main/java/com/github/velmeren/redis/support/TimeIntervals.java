/*
 * Groups common durations as int constants, in milliseconds and in seconds.
 */
package com.github.velmeren.redis.support;

/**
 * 常用时间间隔
 * 
 */
public interface TimeIntervals
{
  public interface Millisecond
  {
    public static int ONE_MINUT = 60 * 1000;
    public static int HALF_HOUR = 30 * 60 * 1000;
    public static int ONE_HOUR = 60 * 60 * 1000;
    /**
     * A day in milliseconds is 86,400,000, well inside int range, but thirty days would overflow
     * an int.
     */
    public static int ONE_DAY = 24 * 60 * 60 * 1000;
  }

  public interface Second
  {
    public static int ONE_MINUT = 60;
    public static int TEN_MINUT = 10 * 60;
    public static int HALF_HOUR = 30 * 60;
    public static int ONE_HOUR = 60 * 60;
    public static int ONE_DAY = 24 * 60 * 60;
  }
}
