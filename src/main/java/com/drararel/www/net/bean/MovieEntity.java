/*
 * Holds one page of a movie list: page size, start offset, total count and the untyped subjects,
 * with a toString for logging.
 */
package com.drararel.www.net.bean;

public class MovieEntity {

  public int count;
  public int start;
  public int total;
  public Object subjects;

  @Override
  public String toString() {
    return "MovieEntity{" +
        "count=" + count +
        ", start=" + start +
        ", total=" + total +
        ", subjects='" + subjects + '\'' +
        '}';
  }
}
